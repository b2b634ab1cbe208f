/*
 * Android input filter that deletes a fixed set of characters from text as it is typed or pasted
 * into a field. The constructor builds parallel lookup arrays that map each excluded character to
 * an empty string. filter first scans the incoming range, and only if an excluded character is
 * present does it rebuild that range through TextUtils.replace. Returning null leaves the input
 * unchanged, per the InputFilter contract.
 */
package com.galvivel.acar.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * A filter which excludes the given invalid characters.
 * 
 */
public class ExcludeCharacterFilter implements InputFilter {


    // =========================================================================
    // Instance Variables
    // =========================================================================

    private char[] invalidCharacters = null;
    
    /**
     * Parallel to destinationStrings: entry i is the one-character string for
     * invalidCharacters[i], and its counterpart is always empty, so replacing it means deleting
     * it.
     */
    private String[] sourceInvalidStrings = null;
    private String[] destinationStrings = null;

	
    // =========================================================================
    // Constructors
    // =========================================================================
    
    public ExcludeCharacterFilter(char[] chars) {
        // chars must not be null; an empty array yields a filter that never changes input.
        invalidCharacters = chars;
        sourceInvalidStrings = new String[ chars.length ];
        destinationStrings = new String[ chars.length ];
        
        for ( int i = 0; i < chars.length; i++ ) {
        	sourceInvalidStrings[ i ] = Character.toString(chars[ i ]);
        	destinationStrings[ i ] = "";
        }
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
		
		if (containInvalidCharacters(source, start, end)) {
			// Only the source range start..end is rewritten, and dest, dstart and dend are
			// ignored, so the result depends only on the new text. Example: with '/' excluded,
			// pasting "a/b" yields "ab".
			result = TextUtils.replace(source.subSequence(start, end), sourceInvalidStrings, destinationStrings);
			
            // Spans from the source range, with offsets already shifted by the replacement, are
            // copied onto the filtered text so styled input keeps its styling.
            if ( source instanceof Spanned ) {
                SpannableString spannableResult = new SpannableString(result);
                TextUtils.copySpansFrom((Spanned) result, 
                                        0, 
                                        result.length(), 
                                        null, 
                                        spannableResult, 
                                        0);
                result = spannableResult;
            }	
		}
		
		// Null when nothing was excluded, which tells the framework to keep the source as it is.
		return result;
	}
	
	
    /**
     * Stops at the first excluded character; an empty range (start == end, as on a deletion)
     * returns false, so deletions pass unfiltered.
     */
    private boolean containInvalidCharacters(CharSequence source, 
    		                                 int start, 
    		                                 int end) {
    	boolean result = false;
    	
        for (int i = start; i < end; i++) {
            if (isInvalidCharacter(source.charAt(i)))  {
                result = true;
                
            	break;
            }
        }
        
        return result;
    }
    
    
    /**
     * Linear scan over the array, compared by exact char value and therefore case-sensitive.
     */
    private boolean isInvalidCharacter(char charCode) {
    	boolean result = false;
    	
        for ( char invalidCharacter : invalidCharacters ) {
            if (charCode == invalidCharacter)   {
                result = true;
                
            	break;
            }
        }
        
        return result;
    }
    

}
