package com.galvivel.acar.view.crud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.entity.ClientEntity;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.WindowActionBar;
import com.galvivel.acar.view.chooser.EntryChooserActivity;
import com.galvivel.acar.widget.NumericKeypadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the screens that add an entity (intent action {@link Intent#ACTION_INSERT}) or edit one
 * (action {@link Intent#ACTION_EDIT}, id in {@link IntentConstants#PARAM_ENTITY_ID}). Saving reads the
 * fields into the entity, checks the rules, and stores the entity only when no rule failed; the
 * failed rules show their errors on their fields.
 */
public abstract class AbstractModifyEntityActivity<T extends ClientEntity> extends AbstractActivity {

	private static final String STATE_ENTITY = "entity";

	private T entity;

	/** The errors found by the last {@link #checkRules()}: field id and message. */
	private final List<FieldError> errors = new ArrayList<FieldError>();

	/**
	 * Reads the fields of the screen into {@link #getEntity()}.
	 */
	protected abstract void captureEntityFromScreen();

	/**
	 * Checks the captured entity and calls {@link #addError(int, int)} for each rule it breaks.
	 */
	protected abstract void checkRules();

	protected abstract int getAddNotificationResourceId();

	protected abstract int getUpdateNotificationResourceId();

	protected abstract AbstractEntityDao<T> getDao();

	protected void addError(int viewId, int messageResId) {
		errors.add(new FieldError(viewId, getString(messageResId)));
	}

	protected void addError(int viewId, int messageResId, String[] formatArgs) {
		errors.add(new FieldError(viewId, getString(messageResId, (Object[]) formatArgs)));
	}

	@Override
	protected WindowActionBar createWindowActionBar() {
		return new ModifyEntityActionBar(this);
	}

	public T getEntity() {
		return entity;
	}

	protected boolean isEditMode() {
		return Intent.ACTION_EDIT.equals(getIntent().getAction());
	}

	protected boolean isInsertMode() {
		return Intent.ACTION_INSERT.equals(getIntent().getAction());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A recreated screen gets back the entity it was working on; subclasses build or load one
		// only when none is set.
		if (savedInstanceState != null) {
			entity = (T) savedInstanceState.getSerializable(STATE_ENTITY);
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (!isFinishing()) {
			onScreenCustomized();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable(STATE_ENTITY, entity);
	}

	/**
	 * Called once the screen is built, to show or hide its fields as the settings say.
	 */
	protected void onScreenCustomized() {
	}

	/**
	 * Saves the entity from the screen. On success the screen closes with {@link #RESULT_OK} and
	 * the saved entity's id, the other screens learn of the change through an {@link AppEvent},
	 * and the widgets and the cloud sync are told.
	 *
	 * @return <code>true</code> if the entity was saved
	 */
	protected boolean save() {
		for (FieldError error : errors) {
			((TextView) findViewById(error.viewId)).setError(null);
		}
		errors.clear();

		captureEntityFromScreen();
		checkRules();

		if (!errors.isEmpty()) {
			for (FieldError error : errors) {
				((TextView) findViewById(error.viewId)).setError(error.message);
			}
			findViewById(errors.get(0).viewId).requestFocus();
			return false;
		}

		boolean inserting = isInsertMode();

		entity = saveEntity(entity);

		Utils.toastShortDurationText(this, inserting ? getAddNotificationResourceId() : getUpdateNotificationResourceId());
		Utils.updateWidgets(this);
		BackgroundServiceUtils.immediatelyExecuteAutomaticCloudSyncService(this);

		AppEventQueue.getInstance().postEvent(this, new AppEvent(inserting ? Intent.ACTION_INSERT : Intent.ACTION_EDIT,
			entity.getClass(), IntentConstants.PARAM_ENTITY_ID, entity.getId()));

		Intent result = new Intent(inserting ? Intent.ACTION_INSERT : Intent.ACTION_EDIT);
		result.putExtra(IntentConstants.PARAM_ENTITY_ID, entity.getId());
		setResult(RESULT_OK, result);
		finish();

		return true;
	}

	/**
	 * Stores the entity (insert or update) and returns it with its id.
	 */
	protected T saveEntity(T entity) {
		return getDao().save(entity);
	}

	protected void setEntity(T entity) {
		this.entity = entity;
	}

	//=============================================================
	// KEYPAD INPUTS
	//
	// A field set up below is not typed into: a click opens the
	// numeric keypad, titled with the label's text, and the number
	// entered there goes into the field and to the listener.
	//=============================================================

	protected void setupCurrencyInput(int editTextId, int labelId, Country country, int maxIntegralPartLength,
			boolean negativeSupport, NumericKeypadDialog.OnNumberEnteredListener listener) {
		setupKeypadInput(editTextId, labelId, true, maxIntegralPartLength, country.getCurrencyFractionDigits(),
			negativeSupport, false, false, listener);
	}

	protected void setupDistanceInput(int editTextId, int labelId, int maxIntegralPartLength,
			NumericKeypadDialog.OnNumberEnteredListener listener) {
		setupKeypadInput(editTextId, labelId, true, maxIntegralPartLength, 1, false, false, false, listener);
	}

	protected void setupFuelPriceInput(int editTextId, int labelId, Country country, int maxIntegralPartLength,
			NumericKeypadDialog.OnNumberEnteredListener listener) {
		setupKeypadInput(editTextId, labelId, true, maxIntegralPartLength, country.getRateFractionDigits(),
			false, false, false, listener);
	}

	protected void setupIntegerInput(int editTextId, int labelId, int maxIntegralPartLength, boolean negativeSupport,
			NumericKeypadDialog.OnNumberEnteredListener listener) {
		setupKeypadInput(editTextId, labelId, false, maxIntegralPartLength, NumericKeypadDialog.MAX_LENGTH_NO_LIMIT,
			negativeSupport, false, false, listener);
	}

	protected void setupVolumeInput(int editTextId, int labelId, int maxIntegralPartLength, boolean intelligentDecimalSupport,
			NumericKeypadDialog.OnNumberEnteredListener listener) {
		setupKeypadInput(editTextId, labelId, true, maxIntegralPartLength, 3, false, intelligentDecimalSupport, false, listener);
	}

	private void setupKeypadInput(final int editTextId, final int labelId, final boolean decimal,
			final int maxIntegralPartLength, final int maxDecimalPartLength, final boolean negativeSupport,
			final boolean intelligentDecimalSupport, final boolean autoAddNineTenthDecimalDigit,
			final NumericKeypadDialog.OnNumberEnteredListener listener) {
		final TextView field = (TextView) findViewById(editTextId);

		field.setFocusable(false);
		field.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String title = ((TextView) findViewById(labelId)).getText().toString();
				String initialNumber = field.getText().toString();

				NumericKeypadDialog.OnNumberEnteredListener fieldListener = new NumericKeypadDialog.OnNumberEnteredListener() {
					public void onNumberEntered(String number) {
						field.setText(number);
						field.setError(null);

						if (listener != null) {
							listener.onNumberEntered(number);
						}
					}
				};

				Activity activity = AbstractModifyEntityActivity.this;
				NumericKeypadDialog keypad = decimal ?
					NumericKeypadDialog.createDecimalKeypad(activity, title, initialNumber, maxIntegralPartLength,
						maxDecimalPartLength, negativeSupport, intelligentDecimalSupport, autoAddNineTenthDecimalDigit,
						fieldListener) :
					NumericKeypadDialog.createIntegerKeypad(activity, title, initialNumber, maxIntegralPartLength,
						negativeSupport, fieldListener);

				keypad.show();
			}
		});
	}

	//=============================================================
	// ENTRY CHOOSERS
	//
	// A field set up below is not typed into: a click opens the
	// entry chooser with the texts used before, and the text picked
	// there (or the ticked texts, joined with commas) goes into the
	// field. The request code of each chooser is its field's id.
	//=============================================================

	private final Map<Integer, Boolean> entryFields = new HashMap<Integer, Boolean>();

	protected void setupSingleChoiceEntry(int buttonId, int titleResId, EntryChooserActivity.NewEntryType newEntryType,
			List<String> entries) {
		setupEntry(buttonId, titleResId, newEntryType, entries, false);
	}

	protected void setupMultipleChoiceEntry(int buttonId, int titleResId, EntryChooserActivity.NewEntryType newEntryType,
			List<String> entries) {
		setupEntry(buttonId, titleResId, newEntryType, entries, true);
	}

	private void setupEntry(final int buttonId, final int titleResId, final EntryChooserActivity.NewEntryType newEntryType,
			final List<String> entries, final boolean multipleChoice) {
		entryFields.put(buttonId, multipleChoice);

		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String value = ((TextView) view).getText().toString().trim();

				Intent intent = new Intent(AbstractModifyEntityActivity.this, EntryChooserActivity.class);
				intent.putExtra(IntentConstants.PARAM_CHOICE_MODE,
					multipleChoice ? IntentConstants.PARAM_CHOICE_MODE_MULTIPLE : IntentConstants.PARAM_CHOICE_MODE_SINGLE);
				intent.putExtra(IntentConstants.PARAM_SUBTITLE_RESOURCE_ID, titleResId);
				intent.putExtra(IntentConstants.PARAM_NEW_ITEM_TYPE, newEntryType);
				intent.putExtra(IntentConstants.PARAM_AVAILABLE_ITEMS, entries.toArray(new String[entries.size()]));

				if (multipleChoice) {
					intent.putExtra(IntentConstants.PARAM_SELECTED_ITEMS, value.split("\\s*,\\s*"));
				} else {
					intent.putExtra(IntentConstants.PARAM_SELECTED_ITEM, value);
				}

				startActivityForResult(intent, buttonId);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Boolean multipleChoice = entryFields.get(requestCode);

		if (multipleChoice != null && resultCode == RESULT_OK && data != null) {
			TextView field = (TextView) findViewById(requestCode);

			field.setText(multipleChoice ? TextUtils.join(", ", data.getStringArrayExtra(IntentConstants.PARAM_SELECTED_ITEMS))
				: data.getStringExtra(IntentConstants.PARAM_SELECTED_ITEM));
			field.setError(null);
		}
	}

	//=============================================================
	// INNER CLASSES
	//=============================================================

	/**
	 * The action bar of an add/edit screen: the main icon cancels, the check mark saves.
	 */
	protected class ModifyEntityActionBar extends WindowActionBar {

		public ModifyEntityActionBar(Activity activity) {
			super(activity);

			setMainIcon(R.drawable.cancel_actionbar, new View.OnClickListener() {
				public void onClick(View view) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});

			addAction(R.drawable.checkmark_actionbar, new View.OnClickListener() {
				public void onClick(View view) {
					save();
				}
			});
		}
	}

	private static final class FieldError {
		private final int viewId;
		private final String message;

		private FieldError(int viewId, String message) {
			this.viewId = viewId;
			this.message = message;
		}
	}
}
