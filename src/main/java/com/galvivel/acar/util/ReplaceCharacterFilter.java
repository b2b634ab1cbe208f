package com.galvivel.acar.util;

/**
 * A filter which includes only the given valid characters, but it's capable of 
 * replacing certain characters with other valid characters.
 * 
 */
public class ReplaceCharacterFilter extends IncludeCharacterFilter {


	// =========================================================================
	// Instance Variables
	// =========================================================================

	private String sourceReplaceCharacters = "";
	/**
	 * The two strings pair up by position: the character at index i of the source becomes the one
	 * at index i of the destination. The destination must be at least as long as the source, or
	 * charAt throws.
	 */
	private String destinationReplaceCharacters = "";
	
	
	// =========================================================================
	// Constructors
	// =========================================================================

	/**
	 * Constructor.
	 * 
	 * @param validCharacters A string of valid characters.
	 * @param sourceReplaceCharacters The characters that should be replaced.
	 * @param destinationReplaceCharacters The character with which it should be
	 *   replaced.
	 */
	public ReplaceCharacterFilter(String validCharacters,
			                      String sourceReplaceCharacters,
			                      String destinationReplaceCharacters) {
		// Replacement runs only after filter finds a character outside validCharacters. A
		// character meant to be replaced should therefore be left out of validCharacters.
		super(validCharacters);
		
		this.sourceReplaceCharacters = sourceReplaceCharacters;
		this.destinationReplaceCharacters = destinationReplaceCharacters;
	}
	
	
	// =========================================================================
	// Instance Methods
	// =========================================================================

	@Override
	protected CharSequence removeInvalidCharacters(CharSequence source) {
		String result = "";
		
		for (int i = 0; i < source.length(); i++) {
			char ch = source.charAt(i);
			
			if (isCharacterToBeReplaced(ch)) {
				result += replaceCharacter(ch);
			} else {
				result += ch;
			}
		}
		
		// Replacement happens before the valid-character pass, so a destination character that is
		// not valid is removed as well. For example, ',' mapped to '.' survives only if '.' is
		// valid.
		return super.removeInvalidCharacters(result);
	}
	
	
	private boolean isCharacterToBeReplaced(char ch) {
		return sourceReplaceCharacters.indexOf(ch) != -1;
	}
	
	
	private char replaceCharacter(char ch) {
		// indexOf returns the first occurrence, so a character listed twice in the source always
		// uses its first mapping.
		return destinationReplaceCharacters.charAt(sourceReplaceCharacters.indexOf(ch));
	}
	
	
}
