/*
 * Android input filter that keeps only the characters listed in a whitelist string. filter checks
 * the incoming range with isValid and, if any character is disallowed, rebuilds that range through
 * removeInvalidCharacters. ReplaceCharacterFilter overrides that method to substitute characters
 * before removal. Accepted input yields null, so the framework keeps it unchanged.
 */
package com.galvivel.acar.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * A filter which includes only the given valid characters.
 * 
 */
public class IncludeCharacterFilter implements InputFilter {


	// =========================================================================
	// Instance Variables
	// =========================================================================

	private String validCharacters = "";
	
	
	// =========================================================================
	// Constructors
	// =========================================================================

	/**
	 * Constructor.
	 * 
	 * @param validCharacters A string of valid characters.
	 */
	public IncludeCharacterFilter(String validCharacters) {
		this.validCharacters = validCharacters;
	}
	
	
	// =========================================================================
	// Instance Methods
	// =========================================================================

	@Override
	public CharSequence filter(CharSequence source, 
			                   int start, 
			                   int end, 
			                   Spanned dest, 
			                   int dstart, 
			                   int dend) {
		CharSequence result = null;
		
		// Only the inserted range is checked; text already in dest is not re-validated.
		if (!isValid(source, start, end)) {
			// Remove all invalid characters.
			result = removeInvalidCharacters(source.subSequence(start, end));
			
            // Spans covering the first result.length() characters of the source range are copied
            // onto the filtered text at the same offsets.
            if ( source instanceof Spanned ) {
                SpannableString spannableResult = new SpannableString(result);
                
                TextUtils.copySpansFrom((Spanned) source, 
                                        start, 
                                        start + result.length(), 
                                        null, 
                                        spannableResult, 
                                        0);
                
                result = spannableResult;
            }
		}
		
		return result;
	}
	
	
	/**
	 * Removes the invalid characters from the given text.
	 * 
	 * @param source The text to be post-processed.
	 * @return The clean text.
	 */
	protected CharSequence removeInvalidCharacters(CharSequence source) {
		// Keeps valid characters in their original order. Example: the whitelist "0123456789."
		// turns "1,5a" into "15".
		String result = "";
		
		for (int i = 0; i < source.length(); i++) {
			char ch = source.charAt(i);
			
			if (isValidCharacter(ch)) {
				result += ch;
			}
		}
		
		return result;
	}
	
	
	/**
	 * An empty range returns true, so deletions always pass through unfiltered.
	 */
	protected boolean isValid(CharSequence source, int start, int end) {
		boolean result = true;
		
		for (int i = start; i < end; i++) {
			if (!isValidCharacter(source.charAt(i)))  {
				result = false;
				
				break;
			}
		}
		
		return result;
	}
	
	
	/**
	 * Case-sensitive; an empty whitelist rejects every character.
	 */
	private boolean isValidCharacter(char ch) {
		return validCharacters.indexOf(ch) != -1;
	}
	
	
}
