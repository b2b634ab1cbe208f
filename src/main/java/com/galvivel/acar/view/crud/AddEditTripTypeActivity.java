/*
 * Lets the user create or edit a trip type, with a name, a default tax deduction rate and notes.
 * onCreate picks the entity and fills the form from it: it reuses one already set, makes a new one
 * when inserting, or loads one by the intent's id when editing. captureEntityFromScreen copies the
 * form back into that same entity, and checkRules validates the entity. Both of these use
 * getEntity(), so they rely on onCreate having set it.
 */
package com.galvivel.acar.view.crud;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.Utils;

import java.util.EnumSet;

/**
 * The UI to add or edit {@link TripType}-s: a unique name, the default tax deduction rate per
 * distance unit and notes.
 */
public class AddEditTripTypeActivity extends AbstractModifyEntityActivity<TripType> {

	@Override
	protected void captureEntityFromScreen() {
		TripType tripType = getEntity();

		tripType.setName(FormReadWriteUtils.getStringValue(this, R.id.edt_trip_type_name));
		tripType.setDefaultTaxDeductionRate(FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_type_tax_deduction_rate));

		// Hidden notes are left as they were.
		if (Preferences.isNotesVisible()) {
			tripType.setNotes(FormReadWriteUtils.getStringValue(this, R.id.edt_trip_type_notes));
		}
	}

	@Override
	protected void checkRules() {
		TripType tripType = getEntity();

		// An empty name is reported first, and the else keeps the database lookup from running on
		// an empty name.
		if (Utils.isEmpty(tripType.getName())) {
			addError(R.id.edt_trip_type_name, R.string.error_empty);
		}
		else if (!DatabaseHelper.getInstance().getTripTypeDao().isTripTypeNameUnique(tripType.getName(),
				isEditMode() ? tripType.getId() : -1)) {
			addError(R.id.edt_trip_type_name, R.string.error_not_unique);
		}
	}

	@Override
	protected int getAddNotificationResourceId() {
		return R.string.notification_trip_type_added;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.add_edit_trip_type;
	}

	@Override
	protected AbstractEntityDao<TripType> getDao() {
		return DatabaseHelper.getInstance().getTripTypeDao();
	}

	@Override
	protected int getUpdateNotificationResourceId() {
		return R.string.notification_trip_type_updated;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());

		TripType tripType = getEntity();

		if (isInsertMode()) {
			getWindowActionBar().setTitleText(R.string.add_trip_type);

			// A new trip type is made only when no entity is set yet; an entity that is already
			// set is kept as it is.
			if (tripType == null) {
				tripType = new TripType();
			}
		}
		else if (isEditMode()) {
			getWindowActionBar().setTitleText(R.string.edit_trip_type);

			if (tripType == null) {
				// If the intent has no id, -1 is looked up; when findById finds nothing, the null
				// check below leaves the form empty.
				tripType = DatabaseHelper.getInstance().getTripTypeDao().findById(
					getIntent().getLongExtra(IntentConstants.PARAM_ENTITY_ID, -1));
			}
		}

		if (tripType != null) {
			setEntity(tripType);

			FormReadWriteUtils.setStringValue(this, R.id.edt_trip_type_name, tripType.getName());
			FormReadWriteUtils.setRateValue(this, R.id.edt_trip_type_tax_deduction_rate, tripType.getDefaultTaxDeductionRate(),
				Preferences.getCountry(), EnumSet.of(NumberFormatStyle.BYPASS_ZERO));

			if (Preferences.isNotesVisible()) {
				FormReadWriteUtils.setStringValue(this, R.id.edt_trip_type_notes, tripType.getNotes());
			}
		}

		// The rate field is set up by the same helper as fuel price inputs, using the user's
		// country.
		setupFuelPriceInput(R.id.edt_trip_type_tax_deduction_rate, R.id.lbl_trip_type_tax_deduction_rate,
			Preferences.getCountry(), 2, null);
	}
}
