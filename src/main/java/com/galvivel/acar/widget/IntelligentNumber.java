/*
 * Keeps the number being typed on a popup keypad as three pieces (sign, integral digits and
 * decimal digits) and renders them as a localized, grouped string. The constructor validates the
 * mode flags and parses the initial string. appendDigit, appendDecimalSign, delete,
 * toggleNegativeSign and reset then edit those pieces, and getNumberToDisplay and getFinalNumber
 * format them. In intelligent-decimal mode digits enter from the right and shift through a fixed
 * number of decimal places, so the separator is always shown. Otherwise digits go to whichever
 * part the separator toggle selects.
 */
package com.galvivel.acar.widget;

import com.galvivel.acar.util.NumberUtils;

final class IntelligentNumber {
	
	public static final String MINUS_SIGN = "-";
	public static final String DIGIT_ZERO = Integer.toString(0);
	public static final String DIGIT_NINE = Integer.toString(9);
	
	/**
	 * Sentinel length meaning no limit; NumericKeypadDialog exposes the same -1 value to its
	 * callers.
	 */
	private static int MAX_LENGTH_NO_LIMIT = -1;
	
	////////////////////////////////////////////////////////////////
	// Section - Attributes
	////////////////////////////////////////////////////////////////
	
	private String initialNumber;
	private boolean minusSign = false;
	/**
	 * True once the separator is typed or present in the initial string; in intelligent-decimal
	 * mode it is set from the start and reset keeps it set.
	 */
	private boolean decimalSeparatorSign = false;
	/**
	 * Holds digits only, without sign or grouping separators; appendDigit and appendDecimalSign
	 * strip its leading zeros, and an empty value is shown as 0.
	 */
	private String integralPart = "";
	private String decimalPart = "";
	/**
	 * Either a positive limit or MAX_LENGTH_NO_LIMIT, as the constructor checks.
	 */
	private int maxIntegralPartLength;
	/**
	 * One less than the requested length when autoAddDot9 is set, because getNumberToDisplay
	 * appends that extra digit itself; a requested 3 leaves 2 typed decimal places.
	 */
	private int maxDecimalPartLength;
	private boolean decimalSupport;
	private boolean negativeSupport;
	private boolean intelligentDecimal;
	private boolean autoAddNineTenthDecimalDigit;
	
	
	////////////////////////////////////////////////////////////////
	// Section - Construction
	////////////////////////////////////////////////////////////////
	
	/**
	 * The constructor.
	 * 
	 * @param initialNumber
	 * @param maxIntegralPartLength
	 * @param decimalSupport
	 * @param maxDecimalPartLength
	 * @param negativeSupport
	 * @param intelligentDecimal
	 * @param autoAddDot9
	 */
	IntelligentNumber(String initialNumber, int maxIntegralPartLength, boolean decimalSupport, int maxDecimalPartLength, boolean negativeSupport, boolean intelligentDecimal, boolean autoAddDot9) {
		super();
		
		// Intelligent-decimal mode needs decimal support and at least one decimal place, and the
		// auto-added digit is allowed only in that mode; any other combination throws
		// IllegalArgumentException.
		if (intelligentDecimal) {
			if (!decimalSupport) {
				throw new IllegalArgumentException();
			}
			if (maxDecimalPartLength < 1) {
				throw new IllegalArgumentException();
			}
		} else {
			if (autoAddDot9) {
				throw new IllegalArgumentException();
			}
		}
		
		if (maxIntegralPartLength != MAX_LENGTH_NO_LIMIT && maxIntegralPartLength < 1) {
			throw new IllegalArgumentException();
		}
		if (maxDecimalPartLength != MAX_LENGTH_NO_LIMIT && maxDecimalPartLength < 1) {
			throw new IllegalArgumentException();
		}
		
		this.maxIntegralPartLength = maxIntegralPartLength;
		this.decimalSupport = decimalSupport;
		this.maxDecimalPartLength = autoAddDot9 ? (maxDecimalPartLength - 1) : maxDecimalPartLength;
		this.negativeSupport = negativeSupport;
		this.intelligentDecimal = intelligentDecimal;
		this.autoAddNineTenthDecimalDigit = autoAddDot9;
		
		setInitialNumber(initialNumber);
	}
	
	private static String getDecimalSeparatorString() {
		return Character.toString(NumberUtils.getDecimalSeparator());
	}
	
	private static String getGroupingSeparatorString() {
		return Character.toString(NumberUtils.getGroupingSeparator());
	}
	
	/**
	 * Returns true when any character is something other than zero, minus or the decimal
	 * separator, so "-0.00" counts as zero while any other digit or a grouping separator counts as
	 * non-zero.
	 */
	private boolean isNonZeroNumber(String s) {
		for (char c : s.toCharArray()) {
			if (c != DIGIT_ZERO.charAt(0) && c != MINUS_SIGN.charAt(0) && c != NumberUtils.getDecimalSeparator()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Parses a string such as "-1,234.5" (',' grouping, '.' decimal) into minusSign true,
	 * integralPart "1234" and decimalPart "5". Null is treated as empty, and the unmodified string
	 * is kept for getInitialNumber.
	 */
	private void setInitialNumber(String initialNumber) {
		if (initialNumber == null) {
			initialNumber = "";
		}
		
		this.initialNumber = initialNumber;
		
		if (initialNumber.startsWith(MINUS_SIGN)) {
			this.minusSign = true;
			initialNumber = initialNumber.substring(1);
		}
		
		// The separator is escaped because replaceAll takes a regular expression, where a
		// separator such as '.' would otherwise match any character.
		String initialNumberWithoutGroupingSeparator = initialNumber.replaceAll("\\" + getGroupingSeparatorString(), ""); 
		int indexOfDot = initialNumberWithoutGroupingSeparator.indexOf(getDecimalSeparatorString());
		
		this.decimalSeparatorSign = indexOfDot != -1 || intelligentDecimal;
		
		if (indexOfDot != -1) {
			if (!decimalSupport) {
				// An initial value containing a decimal separator is rejected on a keypad without
				// decimal support.
				throw new IllegalStateException();
			}
			
			if (indexOfDot > 0) {
				this.integralPart = initialNumberWithoutGroupingSeparator.substring(0, indexOfDot);
			}
			if (indexOfDot < this.initialNumber.length() - 1) {
				this.decimalPart = initialNumberWithoutGroupingSeparator.substring(indexOfDot + 1);
			}
		} else {
			this.integralPart = initialNumberWithoutGroupingSeparator;
		}
		
		// Over-long parts are cut from the right, keeping the leading digits: with a limit of 3,
		// "12345" becomes "123".
		if (MAX_LENGTH_NO_LIMIT != this.maxIntegralPartLength) {
			if (this.integralPart.length() > this.maxIntegralPartLength) {
				this.integralPart = this.integralPart.substring(0, this.maxIntegralPartLength);
			}
		}
		if (MAX_LENGTH_NO_LIMIT != this.maxDecimalPartLength) {
			if (this.decimalPart.length() > this.maxDecimalPartLength) {
				this.decimalPart = this.decimalPart.substring(0, this.maxDecimalPartLength);
			}
		}
	}
	
	
	////////////////////////////////////////////////////////////////
	// Section - Keypad events
	////////////////////////////////////////////////////////////////
	
	/**
	 * Handles the event of dot sign of the popup keypad.
	 */
	void appendDecimalSign() {
		if (!decimalSupport) {
			return;
		}
		
		// Moves all typed digits into the integral part, so integral "12" and decimal "34" become
		// "1234" with an empty decimal part; if that exceeds the limit, the leftmost digits are
		// dropped.
		if (intelligentDecimal) {
			decimalSeparatorSign = true;
			integralPart = integralPart + decimalPart;
			decimalPart = "";
			
			if (MAX_LENGTH_NO_LIMIT != maxIntegralPartLength) {
				if (integralPart.length() > maxIntegralPartLength) {
					integralPart = integralPart.substring(integralPart.length() - maxIntegralPartLength);
				}
			}
			
			while (integralPart.startsWith(DIGIT_ZERO)) {
				integralPart = integralPart.substring(1);
			}
		} else {
			// Without intelligent decimals the key toggles the separator; decimalPart is kept, but
			// it is hidden and new digits go to the integral part until the separator is toggled
			// back on.
			decimalSeparatorSign = !decimalSeparatorSign;
		}
	}
	
	/**
	 * Handles the event of a pressed digit in the keypad.
	 * 
	 * @param digit The pressed digit by the user.
	 */
	void appendDigit(int digit) {
		if (digit < 0 || digit > 9) {
			throw new IllegalArgumentException("The digit must be between 0 and 9!");
		}
		
		if (decimalSupport) {
			if (intelligentDecimal) {
				// Digits shift in from the right: with 2 places, decimal "12" plus 3 gives "123",
				// whose first digit moves to the integral part, leaving "23". An integral part
				// past its limit loses its leftmost digit.
				decimalPart = decimalPart + Integer.toString(digit);
				
				if (decimalPart.length() > maxDecimalPartLength) {
					integralPart = integralPart + decimalPart.charAt(0);
					decimalPart = decimalPart.substring(1);
					
					if (MAX_LENGTH_NO_LIMIT != maxIntegralPartLength) {
						if (integralPart.length() > maxIntegralPartLength) {
							integralPart = integralPart.substring(1);
						}
					}
				}
			} else {
				if (decimalSeparatorSign) {
					if (MAX_LENGTH_NO_LIMIT != maxDecimalPartLength) {
						// When the part is full, the new digit replaces the last one: with a limit
						// of 3, "123" plus 4 gives "124".
						if (decimalPart.length() == maxDecimalPartLength) {
							decimalPart = decimalPart.substring(0, maxDecimalPartLength - 1);
						}
					}
					
					decimalPart = decimalPart + Integer.toString(digit);
				} else {
					if (MAX_LENGTH_NO_LIMIT != maxIntegralPartLength) {
						if (integralPart.length() == maxIntegralPartLength) {
							integralPart = integralPart.substring(0, maxIntegralPartLength - 1);
						}
					}
					
					integralPart = integralPart + Integer.toString(digit);
				}
			}
		} else {
			if (MAX_LENGTH_NO_LIMIT != maxIntegralPartLength) {
				if (integralPart.length() == maxIntegralPartLength) {
					integralPart = integralPart.substring(0, maxIntegralPartLength - 1);
				}
			}
			
			integralPart = integralPart + Integer.toString(digit);
		}
		
		// Keeps integralPart free of leading zeros, so a zero typed first takes no length and the
		// display shows a single 0.
		while (integralPart.startsWith(DIGIT_ZERO)) {
			integralPart = integralPart.substring(1);
		}		
	}
	
	/**
	 * Handles the event of a back space of the popup keypad.
	 */
	void delete() {
		if (decimalSupport) {
			if (intelligentDecimal) {
				if (decimalPart.length() > 0) {
					// Reverses appendDigit's shift: with 2 places, integral "12" and decimal "34"
					// become "1" and "234", and dropping the last digit leaves "1" and "23", shown
					// as 1.23.
					if ((decimalPart.length() == maxDecimalPartLength) && (integralPart.length() > 0)) {
						decimalPart = integralPart.charAt(integralPart.length() - 1) + decimalPart;
						integralPart = integralPart.substring(0, integralPart.length() - 1);
					}
					
					decimalPart = decimalPart.substring(0, decimalPart.length() - 1);
				} else {
					if (integralPart.length() > 0) {
						integralPart = integralPart.substring(0, integralPart.length() - 1);
					}
				}
			} else {
				// Deletes decimal digits first, then the separator itself, then integral digits.
				if (decimalSeparatorSign && decimalPart.length() > 0) {
					decimalPart = decimalPart.substring(0, decimalPart.length() - 1);
				} else {
					if (decimalSeparatorSign) {
						decimalSeparatorSign = false;
					} else {
						if (integralPart.length() > 0) {
							integralPart = integralPart.substring(0, integralPart.length() - 1);
						}
					}
				}
			}
		} else {
			if (integralPart.length() > 0) {
				integralPart = integralPart.substring(0, integralPart.length() - 1);
			}
		}
	}
	
	/**
	 * Builds the value handed to the listener: the display string without a trailing separator, or
	 * an empty string whenever NumberUtils parses it as zero, so "-0" or "0.00" both yield "".
	 */
	String getFinalNumber() {
		String rc = getNumberToDisplay();
		
		if (!isNonZeroNumber(rc)) {
			if (intelligentDecimal) {
				rc = DIGIT_ZERO + getDecimalSeparatorString();
				
				for (int i = 0; i < maxDecimalPartLength; i++) {
					rc += DIGIT_ZERO;
				}
			} else {
				rc = DIGIT_ZERO;
			}
		}
		
		if (rc.endsWith(getDecimalSeparatorString())) {
			rc = rc.substring(0, rc.length() - 1);
		}
		
		boolean isZero;
		
		if (decimalSupport) {
			double value = NumberUtils.parseFormattedLocalizedDouble(rc, 0.0);
			isZero = (value == 0.0);
		} else {
			long value = NumberUtils.parseFormattedLocalizedLong(rc, 0L);
			isZero = (value == 0L);
		}
		
		if (isZero) {
			rc = "";
		}
		
		return rc;
	}
	
	String getInitialNumber() {
		return initialNumber;
	}
	
	/**
	 * Groups integral digits in threes from the right, so "1234567" shows as 1,234,567 when the
	 * grouping separator is ','.
	 */
	String getNumberToDisplay() {
		String rc = minusSign ? MINUS_SIGN : "";
		
		if (integralPart.equals("")) {
			rc += DIGIT_ZERO;
		} else {
			String aux = "";
			
			for (int i = 0; i < integralPart.length(); i++) {
				if ((i > 0) && (((i % 3) == 0))) {
					aux = IntelligentNumber.getGroupingSeparatorString() + aux; 
				}
				
				aux = integralPart.charAt(integralPart.length() - i - 1) + aux;
			}
			
			rc = rc + aux;
		}
		
		if (decimalSeparatorSign) {
			rc += getDecimalSeparatorString();
			
			// With integral digits present, the decimal digits come before the zero padding ("12"
			// and "3" with 2 places show 12.30). With none, they come after it ("5" shows 0.05),
			// which is how digits entering from the right appear.
			if (integralPart.length() > 0) {
				rc = rc + decimalPart;
			}
			
			if (intelligentDecimal && (decimalPart.length() < maxDecimalPartLength)) {
				for (int i = 0; i < maxDecimalPartLength - decimalPart.length(); i++) {
					rc += DIGIT_ZERO;
				}
			}
			
			if (integralPart.length() == 0) {
				rc = rc + decimalPart;
			}
			
			// The extra digit is 9 for a non-zero value and 0 otherwise, so 1.23 shows as 1.239
			// and 0.00 as 0.000.
			if (autoAddNineTenthDecimalDigit) {
				rc += isNonZeroNumber(rc) ? DIGIT_NINE : DIGIT_ZERO;
			}
		}
		
		return rc;
	}
	
	boolean hasDecimalSupport() {
		return decimalSupport;
	}
	
	boolean hasNegativeSupport() {
		return negativeSupport;
	}
	
	void reset() {
		minusSign = false;
		integralPart = "";
		decimalPart = "";
		
		// In intelligent-decimal mode the separator stays shown, as it is after construction.
		if (!intelligentDecimal) {
			decimalSeparatorSign = false;
		}
	}
	
	/**
	 * Handles the event of the toggle minus sign button of the popup keypad.
	 */
	void toggleNegativeSign() {
		// Does nothing without negative support, which also covers the hardware minus key reaching
		// this with the button disabled.
		if (negativeSupport) {
			minusSign = !minusSign;
		}	
	}
}
