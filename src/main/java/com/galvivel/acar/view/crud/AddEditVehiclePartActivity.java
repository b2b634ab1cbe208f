/*
 * Lets the user create a part for a vehicle or change an existing one, through the hooks of the
 * base modify-entity activity. onCreate keeps an entity the base already holds; otherwise it
 * builds a new part tied to the vehicle ID in the intent (insert mode) or loads one by the entity
 * ID (edit mode), then writes its values into the form. captureEntityFromScreen copies the form
 * back into that same entity, turning empty number fields into null. checkRules then reads the
 * entity as captured and requires a non-empty name that no other part of the same vehicle uses.
 * The colour and notes rows follow preferences: a hidden row is neither shown nor read back.
 */
package com.galvivel.acar.view.crud;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.Utils;

import java.util.EnumSet;

/**
 * The UI to add a {@link VehiclePart} to the vehicle given by {@link IntentConstants#PARAM_VEHICLE_ID}, or to edit
 * one: a name unique within the vehicle, type, brand, part number, size, colour, volume, pressure, quantity and
 * notes. An empty number field leaves that value unset.
 */
public class AddEditVehiclePartActivity extends AbstractModifyEntityActivity<VehiclePart> {

	@Override
	protected void captureEntityFromScreen() {
		// Writes into the entity the base class holds, which onCreate set through setEntity; no
		// new object is made here.
		VehiclePart vehiclePart = getEntity();

		vehiclePart.setName(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_part_name));
		vehiclePart.setType(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_part_type));
		vehiclePart.setBrand(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_part_brand));
		vehiclePart.setPartNumber(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_part_number));
		vehiclePart.setSize(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_part_size));
		// An empty volume or pressure field becomes null rather than 0, so the part keeps no
		// value; see getOptionalFloat.
		vehiclePart.setVolume(getOptionalFloat(R.id.edt_vehicle_part_volume));
		vehiclePart.setPressure(getOptionalFloat(R.id.edt_vehicle_part_pressure));
		// Quantity uses the same rule inline: the text is tested first and parsed only when it has
		// some, so an empty field stores null.
		vehiclePart.setQuantity(Utils.hasText(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_part_quantity))
			? Integer.valueOf(FormReadWriteUtils.getIntegerValue(this, R.id.edt_vehicle_part_quantity)) : null);

		// Hidden fields are left as they were.
		if (Preferences.isColorVisible()) {
			vehiclePart.setColor(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_part_color));
		}
		if (Preferences.isNotesVisible()) {
			vehiclePart.setNotes(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_part_notes));
		}
	}

	@Override
	protected void checkRules() {
		VehiclePart vehiclePart = getEntity();

		// An empty name ends the checks at once, so the uniqueness query never runs with an empty
		// name and the field shows only one error.
		if (Utils.isEmpty(vehiclePart.getName())) {
			addError(R.id.edt_vehicle_part_name, R.string.error_empty);
			return;
		}

		// The lookup is limited to the part's own vehicle, so two vehicles may each have a part
		// with the same name.
		VehiclePart namesake = DatabaseHelper.getInstance().getVehiclePartDao().findByName(vehiclePart.getVehicleId(),
			vehiclePart.getName());

		// A match with the same ID is the edited part finding itself, which is allowed; any other
		// match means the name is taken. Example: editing part 7 named Oil finds part 7 and
		// passes, while finding part 9 named Oil fails.
		if (namesake != null && namesake.getId() != vehiclePart.getId()) {
			addError(R.id.edt_vehicle_part_name, R.string.error_not_unique);
		}
	}

	@Override
	protected int getAddNotificationResourceId() {
		return R.string.notification_vehicle_part_added;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.add_edit_vehicle_part;
	}

	@Override
	protected AbstractEntityDao<VehiclePart> getDao() {
		return DatabaseHelper.getInstance().getVehiclePartDao();
	}

	@Override
	protected int getUpdateNotificationResourceId() {
		return R.string.notification_vehicle_part_updated;
	}

	@Override
	protected void onScreenCustomized() {
		FormUtils.setVisibility(this, R.id.layout_color_line, Preferences.isColorVisible());
		FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An entity the base already holds is kept, so it is neither rebuilt from the intent nor
		// reloaded from the database.
		VehiclePart vehiclePart = getEntity();

		if (isInsertMode()) {
			getWindowActionBar().setTitleText(R.string.add_vehicle_part);

			if (vehiclePart == null) {
				vehiclePart = new VehiclePart();
				// The vehicle ID comes from the intent and falls back to -1 when the extra is
				// missing.
				vehiclePart.setVehicleId(getIntent().getLongExtra(IntentConstants.PARAM_VEHICLE_ID, -1));
			}
		}
		else if (isEditMode()) {
			getWindowActionBar().setTitleText(R.string.edit_vehicle_part);

			if (vehiclePart == null) {
				// The part is read by the entity ID extra, with -1 when the extra is missing.
				vehiclePart = DatabaseHelper.getInstance().getVehiclePartDao().findById(
					getIntent().getLongExtra(IntentConstants.PARAM_ENTITY_ID, -1));
			}
		}

		// The form is filled only when a part was built or found; otherwise the fields keep their
		// layout defaults.
		if (vehiclePart != null) {
			setEntity(vehiclePart);

			EnumSet<NumberFormatStyle> styles = EnumSet.of(NumberFormatStyle.BYPASS_ZERO);

			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_part_name, vehiclePart.getName());
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_part_type, vehiclePart.getType());
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_part_brand, vehiclePart.getBrand());
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_part_number, vehiclePart.getPartNumber());
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_part_size, vehiclePart.getSize());
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_part_color, vehiclePart.getColor());
			// Null numbers are not written, so an unset volume, pressure or quantity leaves its
			// field empty, which captureEntityFromScreen reads back as null.
			if (vehiclePart.getVolume() != null) {
				FormReadWriteUtils.setVolumeValue(this, R.id.edt_vehicle_part_volume, vehiclePart.getVolume(), null, styles);
			}
			if (vehiclePart.getPressure() != null) {
				FormReadWriteUtils.setPressureValue(this, R.id.edt_vehicle_part_pressure, vehiclePart.getPressure(), styles);
			}
			if (vehiclePart.getQuantity() != null) {
				FormReadWriteUtils.setIntegerValue(this, R.id.edt_vehicle_part_quantity, vehiclePart.getQuantity());
			}
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_part_notes, vehiclePart.getNotes());
		}

		// The three numeric inputs are set up after the values are written, in both modes and even
		// when no part was loaded.
		setupVolumeInput(R.id.edt_vehicle_part_volume, R.id.lbl_vehicle_part_volume, 4, false, null);
		setupDistanceInput(R.id.edt_vehicle_part_pressure, R.id.lbl_vehicle_part_pressure, 4, null);
		setupIntegerInput(R.id.edt_vehicle_part_quantity, R.id.lbl_vehicle_part_quantity, 4, false, null);
	}

	/**
	 * @return the number in the field, or <code>null</code> when the field is empty
	 */
	private Float getOptionalFloat(int viewId) {
		// The raw text is checked before parsing, so only a field that has text is turned into a
		// Float.
		return Utils.hasText(FormReadWriteUtils.getStringValue(this, viewId))
			? Float.valueOf(FormReadWriteUtils.getFloatValue(this, viewId)) : null;
	}
}
