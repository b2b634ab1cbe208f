/*
 * Shows a popup numeric keypad and reports the entered number through OnNumberEnteredListener. The
 * factory methods configure an IntelligentNumber that holds all typing state. On-screen buttons
 * (through onClick) and hardware keys (through onKeyDown) call the same small handlers, each of
 * which edits that number and rewrites the edt_number text with its display string. onStart builds
 * the layout and wires the buttons each time the dialog is shown. The OK button, the Enter key and
 * cancelling all end in confirmResult, which notifies the listener only when the final string
 * differs from the initial one, then dismisses.
 */
package com.galvivel.acar.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.util.NumberUtils;

public class NumericKeypadDialog extends Dialog implements View.OnClickListener {
	
	////////////////////////////////////////////////////////////////
	// Section - Constants
	////////////////////////////////////////////////////////////////
	
	public static int MAX_LENGTH_NO_LIMIT = -1;
	
	
	////////////////////////////////////////////////////////////////
	// Section - Attributes
	////////////////////////////////////////////////////////////////
	
	private IntelligentNumber number;
	private OnNumberEnteredListener onNumberEnteredListener;
	private String title;
	
	
	////////////////////////////////////////////////////////////////
	// Section - Construction
	//
	// The constructor is private because creation of the
	// dialog is done through the factory methods.
	////////////////////////////////////////////////////////////////
	
	/**
	 * The constructor.
	 * 
	 * @param activity
	 * @param title
	 * @param initialNumber
	 * @param maxIntegralPartLength
	 * @param decimalSupport
	 * @param maxDecimalPartLength
	 * @param negativeSupport
	 * @param intelligentDecimalSupport
	 * @param autoAddNineTenthDecimalDigit
	 * @param onNumberEnteredListener
	 */
	private NumericKeypadDialog(Activity activity, String title, String initialNumber, int maxIntegralPartLength, boolean decimalSupport, int maxDecimalPartLength, boolean negativeSupport, boolean intelligentDecimalSupport, boolean autoAddNineTenthDecimalDigit, OnNumberEnteredListener onNumberEnteredListener) {
		super(activity);
		
		// Runs here, before setContentView in onStart, because a window feature cannot be
		// requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		
		// Invalid option combinations throw here, from IntelligentNumber's constructor, before the
		// dialog is ever shown.
		this.number = new IntelligentNumber(initialNumber, maxIntegralPartLength, decimalSupport, maxDecimalPartLength, negativeSupport, intelligentDecimalSupport, autoAddNineTenthDecimalDigit);
		this.onNumberEnteredListener = onNumberEnteredListener;
		this.title = title;
	}
	
	/**
	 * Throws IllegalArgumentException when intelligentDecimalSupport is set with fewer than one
	 * decimal place, or when autoAddNineTenthDecimalDigit is set without
	 * intelligentDecimalSupport.
	 */
	public static NumericKeypadDialog createDecimalKeypad(Activity activity, String title, String initialNumber, int maxIntegralPartLength, int maxDecimalPartLength, boolean negativeSupport, boolean intelligentDecimalSupport, boolean autoAddNineTenthDecimalDigit, OnNumberEnteredListener onNumberEnteredListener) {
		return new NumericKeypadDialog(activity, title, initialNumber, maxIntegralPartLength, true, maxDecimalPartLength, negativeSupport, intelligentDecimalSupport, autoAddNineTenthDecimalDigit, onNumberEnteredListener);
	}
	
	public static NumericKeypadDialog createIntegerKeypad(Activity activity, String title, String initialNumber, int maxIntegralPartLength, boolean negativeSupport, OnNumberEnteredListener onNumberEnteredListener) {
		// Decimal length is unlimited and intelligent decimals are off; an initial number
		// containing the decimal separator throws IllegalStateException.
		return new NumericKeypadDialog(activity, title, initialNumber, maxIntegralPartLength, false, MAX_LENGTH_NO_LIMIT, negativeSupport, false, false, onNumberEnteredListener);
	}
	
	
	////////////////////////////////////////////////////////////////
	// Section - Calculator buttons click events
	////////////////////////////////////////////////////////////////
	
	private void confirmResult() {
		// Compares against the raw initial string, so confirming an unchanged "1,234.50" fires no
		// callback. An initial "0" confirmed as zero becomes "", which differs and is reported.
		String result = number.getFinalNumber();
		
		if (!result.equals(number.getInitialNumber())) {
			onNumberEnteredListener.onNumberEntered(result);
		}
		
		dismiss();
	}
	
	private void onDecimalSign() {
		// Each handler edits the number first and then redraws the full display string, so the
		// shown text always matches the number's state.
		number.appendDecimalSign();
		
		TextView edtNumber = (TextView) findViewById(R.id.edt_number);
		edtNumber.setText(number.getNumberToDisplay());
	}
	
	private void onDelete() {
		number.delete();
		
		TextView edtNumber = (TextView) findViewById(R.id.edt_number);
		edtNumber.setText(number.getNumberToDisplay());
	}
	
	private void onDigit(int digit) {
		number.appendDigit(digit);
		
		TextView edtNumber = (TextView) findViewById(R.id.edt_number);
		edtNumber.setText(number.getNumberToDisplay());
	}
	
	private void onMinusSign() {
		number.toggleNegativeSign();
		
		TextView edtNumber = (TextView) findViewById(R.id.edt_number);
		edtNumber.setText(number.getNumberToDisplay());
	}
	
	private void onReset() {
		number.reset();
		
		TextView edtNumber = (TextView) findViewById(R.id.edt_number);
		edtNumber.setText(number.getNumberToDisplay());
	}
	
	/**
	 * Handles the click event of the popup keypad.
	 */
	public void onClick(View v) {
		// FLAG_IGNORE_VIEW_SETTING makes the key vibrate even if the view has haptic feedback
		// turned off. Ids with no case here, such as btn_ok, which has its own listener, do
		// nothing.
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		
		switch (v.getId()) {
			case R.id.btn_decimal_sign : onDecimalSign(); break;
			case R.id.btn_delete       : onDelete();      break;
			case R.id.btn_eight        : onDigit(8);      break;
			case R.id.btn_five         : onDigit(5);      break;
			case R.id.btn_four         : onDigit(4);      break;
			case R.id.btn_minus_sign   : onMinusSign();   break;
			case R.id.btn_nine         : onDigit(9);      break;
			case R.id.btn_one          : onDigit(1);      break;
			case R.id.btn_reset        : onReset();       break;
			case R.id.btn_seven        : onDigit(7);      break;
			case R.id.btn_six          : onDigit(6);      break;
			case R.id.btn_three        : onDigit(3);      break;
			case R.id.btn_two          : onDigit(2);      break;
			case R.id.btn_zero         : onDigit(0);      break;
		}
	}
	
	
	////////////////////////////////////////////////////////////////
	// Section - Physical keyboard redirection
	////////////////////////////////////////////////////////////////
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware keys reach the handlers even when the decimal or minus button is disabled;
		// IntelligentNumber ignores those keys itself when the mode is unsupported.
		if (keyCode == KeyEvent.KEYCODE_0) {
			onDigit(0);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_1) {
			onDigit(1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_2) {
			onDigit(2);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_3) {
			onDigit(3);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_4) {
			onDigit(4);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_5) {
			onDigit(5);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_6) {
			onDigit(6);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_7) {
			onDigit(7);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_8) {
			onDigit(8);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_9) {
			onDigit(9);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MINUS) {
			onMinusSign();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {
			onDelete();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_COMMA) || (keyCode == KeyEvent.KEYCODE_NUMPAD_COMMA)) {
			// A comma or period key acts only when it matches the locale's decimal separator;
			// otherwise it falls through to the default handling.
			if (NumberUtils.getDecimalSeparator() == ',') {
				onDecimalSign();
				return true;
			}
		} else if ((keyCode == KeyEvent.KEYCODE_PERIOD) || (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)) {
			if (NumberUtils.getDecimalSeparator() == '.') {
				onDecimalSign();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			confirmResult();
			return true;
		}
		
		// Unhandled keys, such as back, go to Dialog, so cancelling still works.
		return super.onKeyDown(keyCode, event);
	}
	
	
	////////////////////////////////////////////////////////////////
	// Section - Dialog lifecycle events
	////////////////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// The content is set on every start, so the views are recreated and their listeners
		// rewired each time the dialog is shown.
		setContentView(R.layout.numeric_keypad);
		
		TextView txtTitle = (TextView) findViewById(R.id.lbl_title);
		txtTitle.setText(title);
		
		TextView edtNumber = (TextView) findViewById(R.id.edt_number);
		edtNumber.setText(number.getNumberToDisplay());
		
		TextView button = (TextView) findViewById(R.id.btn_decimal_sign);
		// The key shows the locale's separator, matching what getNumberToDisplay writes.
		button.setText(Character.toString(NumberUtils.getDecimalSeparator()));
		
		findViewById(R.id.btn_one).setOnClickListener(this);
		findViewById(R.id.btn_two).setOnClickListener(this);
		findViewById(R.id.btn_three).setOnClickListener(this);
		findViewById(R.id.btn_four).setOnClickListener(this);
		findViewById(R.id.btn_five).setOnClickListener(this);
		findViewById(R.id.btn_six).setOnClickListener(this);
		findViewById(R.id.btn_seven).setOnClickListener(this);
		findViewById(R.id.btn_eight).setOnClickListener(this);
		findViewById(R.id.btn_nine).setOnClickListener(this);
		findViewById(R.id.btn_zero).setOnClickListener(this);
		findViewById(R.id.btn_reset).setOnClickListener(this);
		// Unsupported decimal and minus buttons get no listener and are disabled instead.
		if (number.hasDecimalSupport()) {
			findViewById(R.id.btn_decimal_sign).setOnClickListener(this);
		} else {
			findViewById(R.id.btn_decimal_sign).setEnabled(false);
		}
		findViewById(R.id.btn_delete).setOnClickListener(this);
		if (number.hasNegativeSupport()) {
			findViewById(R.id.btn_minus_sign).setOnClickListener(this);
		} else {
			findViewById(R.id.btn_minus_sign).setEnabled(false);
		}
		
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmResult();
			}
		});
		
		// Cancelling with back or a touch outside still commits the typed number through
		// confirmResult rather than discarding it.
		setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				confirmResult();
			}
		});
	}
	
	
	////////////////////////////////////////////////////////////////
	// Section - Nested classes
	////////////////////////////////////////////////////////////////
	
	public interface OnNumberEnteredListener {
		/**
		 * Receives the string from getFinalNumber, which is empty when the entered value is zero.
		 */
		public void onNumberEntered(String formattedEnteredNumber);
	}
}
