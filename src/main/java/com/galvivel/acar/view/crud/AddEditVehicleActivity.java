/*
 * Lets the user create or edit a vehicle. onCreate fills the spinners and picks the entity: it
 * reuses one already set, makes a new one with the units of the user's country, or loads one by
 * the intent's id. It then writes the entity's fields into the widgets and wires the year, make,
 * model and colour buttons. Picking a country refills the region spinner. captureEntityFromScreen
 * reads every widget back into the entity, but it reads each optional field only when the
 * preference that onScreenCustomized uses to show that field's row is on. checkRules requires a
 * non-empty name that the vehicle DAO reports as unique.
 */
package com.galvivel.acar.view.crud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.api.Region;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.core.CountryAdapter;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.EnumSet;
import java.util.List;

/**
 * The UI to add or edit {@link Vehicle}-s: a unique name, year, make, model, units, licence plate, VIN, insurance
 * policy, fuel tank capacity, colour and notes, and the type, country, region and city that the cloud sync classifies
 * it by. A new vehicle takes the units and the country of the user's country.
 */
public class AddEditVehicleActivity extends AbstractModifyEntityActivity<Vehicle> {

	@Override
	protected void captureEntityFromScreen() {
		Vehicle vehicle = getEntity();

		vehicle.setName(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_name));
		// Year, make and model are stored as the text of their buttons, which setupTextButton
		// dialogs set.
		vehicle.setYear(FormReadWriteUtils.getShortValue(this, R.id.btn_vehicle_year));
		vehicle.setMake(FormReadWriteUtils.getStringValue(this, R.id.btn_vehicle_make));
		vehicle.setModel(FormReadWriteUtils.getStringValue(this, R.id.btn_vehicle_model));
		// The spinner position is used as an index into DistanceUnit.values(), and onCreate
		// selects the unit by ordinal(). The order of R.array.distance_units must therefore match
		// the order of the enum.
		vehicle.setDistanceUnit(DistanceUnit.values()[((Spinner) findViewById(R.id.spn_vehicle_distance_unit)).getSelectedItemPosition()]);
		vehicle.setVolumeUnit((VolumeUnit) FormReadWriteUtils.getSelectedObject(this, R.id.spn_vehicle_volume_unit));
		vehicle.setType((VehicleType) FormReadWriteUtils.getSelectedObject(this, R.id.spn_vehicle_type));
		Country country = (Country) FormReadWriteUtils.getSelectedObject(this, R.id.spn_vehicle_country);
		vehicle.setCountryId(country.countryId);
		vehicle.setCountryName(country.country);
		// The top row of the region spinner stands for no region; it is drawn for a null item.
		// When it is picked, both the region id and the region name become null.
		Region region = (Region) FormReadWriteUtils.getSelectedObject(this, R.id.spn_vehicle_region);
		vehicle.setRegionId(region != null ? region.regionId : null);
		vehicle.setRegionName(region != null ? region.region : null);
		vehicle.setCityName(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_city));

		// Hidden fields are left as they were.
		if (Preferences.isVehicleLicensePlateVisible()) {
			vehicle.setLicensePlate(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_license_plate));
		}
		if (Preferences.isVehicleVinVisible()) {
			vehicle.setVin(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_vin));
		}
		if (Preferences.isVehicleInsurancePolicyVisible()) {
			vehicle.setInsurancePolicy(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_insurance));
		}
		if (Preferences.isVehicleFuelTankCapacityVisible()) {
			vehicle.setFuelTankCapacity(FormReadWriteUtils.getFloatValue(this, R.id.edt_vehicle_fuel_tank_capacity));
		}
		if (Preferences.isColorVisible()) {
			vehicle.setColor(FormReadWriteUtils.getStringValue(this, R.id.btn_vehicle_color));
		}
		if (Preferences.isNotesVisible()) {
			vehicle.setNotes(FormReadWriteUtils.getStringValue(this, R.id.edt_vehicle_notes));
		}
	}

	@Override
	protected void checkRules() {
		Vehicle vehicle = getEntity();

		if (Utils.isEmpty(vehicle.getName())) {
			addError(R.id.edt_vehicle_name, R.string.error_empty);
		}
		else if (!DatabaseHelper.getInstance().getVehicleDao().isVehicleNameUnique(vehicle.getName(),
				isEditMode() ? vehicle.getId() : -1)) {
			addError(R.id.edt_vehicle_name, R.string.error_not_unique);
		}
	}

	@Override
	protected int getAddNotificationResourceId() {
		return R.string.notification_vehicle_added;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.add_edit_vehicle;
	}

	@Override
	protected AbstractEntityDao<Vehicle> getDao() {
		return DatabaseHelper.getInstance().getVehicleDao();
	}

	@Override
	protected int getUpdateNotificationResourceId() {
		return R.string.notification_vehicle_updated;
	}

	@Override
	protected void onScreenCustomized() {
		FormUtils.setVisibility(this, R.id.layout_license_plate_line, Preferences.isVehicleLicensePlateVisible());
		FormUtils.setVisibility(this, R.id.layout_vin_line, Preferences.isVehicleVinVisible());
		FormUtils.setVisibility(this, R.id.layout_insurance_policy_line, Preferences.isVehicleInsurancePolicyVisible());
		FormUtils.setVisibility(this, R.id.layout_fuel_tank_capacity_line, Preferences.isVehicleFuelTankCapacityVisible());
		FormUtils.setVisibility(this, R.id.layout_color_line, Preferences.isColorVisible());
		FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The distance spinner is filled from a string array, not from the enum, so a position
		// maps to an enum value only by order.
		ArrayAdapter<CharSequence> distanceUnitAdapter = ArrayAdapter.createFromResource(this, R.array.distance_units,
			android.R.layout.simple_spinner_item);
		distanceUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(R.id.spn_vehicle_distance_unit)).setAdapter(distanceUnitAdapter);
		((Spinner) findViewById(R.id.spn_vehicle_volume_unit)).setAdapter(new VolumeUnitAdapter(this));

		// The type starts unset (the row above the types), as the cloud sync wants it picked.
		FastArrayAdapter<VehicleType> typeAdapter = new FastArrayAdapter<VehicleType>(this, android.R.layout.simple_spinner_item,
				android.R.id.text1, VehicleType.values()) {
			@Override
			protected String getStringRepresentation(VehicleType type) {
				return type != null ? StringRepresentationUtils.getDisplayableName(getContext(), type) : "--------";
			}
		};
		// One extra row sits above the types, and it is drawn with dashes for a null type. A
		// vehicle with no type therefore shows that row.
		typeAdapter.setSpecialNoteItemsCountAtTop(1);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(R.id.spn_vehicle_type)).setAdapter(typeAdapter);

		// The regions are those of the picked country, with "none" above them.
		final Spinner regionSpinner = (Spinner) findViewById(R.id.spn_vehicle_region);
		// The region list starts empty and is filled when a country is picked or when onCreate
		// loads the vehicle's country.
		final FastArrayAdapter<Region> regionAdapter = new FastArrayAdapter<Region>(this, android.R.layout.simple_spinner_item,
				android.R.id.text1, new Region[0]) {
			@Override
			protected String getStringRepresentation(Region region) {
				return region != null ? region.region : "--------";
			}
		};
		regionAdapter.setSpecialNoteItemsCountAtTop(1);
		regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		regionSpinner.setAdapter(regionAdapter);
		((Spinner) findViewById(R.id.spn_vehicle_country)).setAdapter(new CountryAdapter(this));
		((Spinner) findViewById(R.id.spn_vehicle_country)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The picked region stays if it is one of the country's.
				Object region = regionSpinner.getSelectedItem();
				// The region list is replaced with the new country's regions.
				List<Region> regions = ((Country) parent.getItemAtPosition(position)).regions;
				regionAdapter.set(regions);
				// indexOf gives -1 when the earlier region is not in the new list, and -1 + 1
				// selects the top "none" row. For example, a match at index 2 selects row 3,
				// because row 0 is the extra row.
				regionSpinner.setSelection(regions.indexOf(region) + 1);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Vehicle vehicle = getEntity();

		if (isInsertMode()) {
			getWindowActionBar().setTitleText(R.string.add_vehicle);

			if (vehicle == null) {
				vehicle = new Vehicle();
				// A new vehicle starts with the distance and volume units of the country set in
				// preferences.
				vehicle.setDistanceUnit(Preferences.getCountry().getDistanceUnit());
				vehicle.setVolumeUnit(Preferences.getCountry().getVolumeUnit());
			}
		}
		else if (isEditMode()) {
			getWindowActionBar().setTitleText(R.string.edit_vehicle);

			if (vehicle == null) {
				vehicle = DatabaseHelper.getInstance().getVehicleDao().findById(
					getIntent().getLongExtra(IntentConstants.PARAM_ENTITY_ID, -1));
			}
		}

		if (vehicle != null) {
			setEntity(vehicle);

			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_name, vehicle.getName());
			// A year of zero or less is shown as empty text rather than "0".
			FormReadWriteUtils.setStringValue(this, R.id.btn_vehicle_year, vehicle.getYear() > 0 ? Short.toString(vehicle.getYear()) : "");
			FormReadWriteUtils.setStringValue(this, R.id.btn_vehicle_make, vehicle.getMake());
			FormReadWriteUtils.setStringValue(this, R.id.btn_vehicle_model, vehicle.getModel());
			if (vehicle.getDistanceUnit() != null) {
				((Spinner) findViewById(R.id.spn_vehicle_distance_unit)).setSelection(vehicle.getDistanceUnit().ordinal());
			}
			FormReadWriteUtils.setSelectedObject(this, R.id.spn_vehicle_volume_unit, vehicle.getVolumeUnit());
			FormReadWriteUtils.setSelectedObject(this, R.id.spn_vehicle_type, vehicle.getType());
			// A vehicle whose country id matches no known country is shown with the country set in
			// preferences.
			Country country = LocationUtils.findCountryByFuellyId(this, vehicle.getCountryId());
			country = country != null ? country : Preferences.getCountry();
			FormReadWriteUtils.setSelectedObject(this, R.id.spn_vehicle_country, country);
			// The region list is filled straight from the chosen country here, and the vehicle's
			// region is then selected. Each match goes to list index + 1 because of the top row.
			// When there is no match, the current selection is left unchanged, and equals() on a
			// null region id of the vehicle never matches.
			regionAdapter.set(country.regions);
			for (int i = 0; i < country.regions.size(); i++) {
				if (country.regions.get(i).regionId.equals(vehicle.getRegionId())) {
					regionSpinner.setSelection(i + 1);
				}
			}
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_city, vehicle.getCityName());
			// Optional fields are written even when their rows are hidden; they are read back only
			// when their rows are visible.
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_license_plate, vehicle.getLicensePlate());
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_vin, vehicle.getVin());
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_insurance, vehicle.getInsurancePolicy());
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_fuel_tank_capacity, NumberUtils.formatVolumeNumber(
				vehicle.getFuelTankCapacity(), null, EnumSet.of(NumberFormatStyle.BYPASS_ZERO)));
			FormReadWriteUtils.setStringValue(this, R.id.btn_vehicle_color, vehicle.getColor());
			FormReadWriteUtils.setStringValue(this, R.id.edt_vehicle_notes, vehicle.getNotes());
		}

		// The fuel tank capacity field is set up as a volume input.
		setupVolumeInput(R.id.edt_vehicle_fuel_tank_capacity, R.id.lbl_vehicle_fuel_tank_capacity, 4, false, null);

		// Year takes digits only, up to 4 characters; make and model take words with capitals, up
		// to 50 characters.
		setupTextButton(R.id.btn_vehicle_year, R.string.vehicle_year, InputType.TYPE_CLASS_NUMBER, 4);
		setupTextButton(R.id.btn_vehicle_make, R.string.vehicle_make, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, 50);
		setupTextButton(R.id.btn_vehicle_model, R.string.vehicle_model, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, 50);

		findViewById(R.id.btn_vehicle_color).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The dialog lists the same string array, so the picked index which names the
				// colour whose text is put on the button. The colour is stored as that text.
				final String[] colors = getResources().getStringArray(R.array.vehicle_colors);

				DialogUtils.createSelectionDialog(AddEditVehicleActivity.this, R.string.vehicle_color, R.array.vehicle_colors,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							FormReadWriteUtils.setStringValue(AddEditVehicleActivity.this, R.id.btn_vehicle_color, colors[which]);
						}
					}).show();
			}
		});
	}

	/**
	 * A click on the button opens a dialog where its text is typed; OK puts the text on the button.
	 */
	private void setupTextButton(final int buttonId, final int titleResId, final int inputType, final int maxLength) {
		// The button is treated as a TextView because its text is the value that
		// captureEntityFromScreen reads for this field.
		final TextView button = (TextView) findViewById(buttonId);

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final EditText input = new EditText(AddEditVehicleActivity.this);
				input.setInputType(inputType);
				// The length filter stops typing past maxLength, so the button text never exceeds
				// it.
				input.setFilters(new android.text.InputFilter[] { new android.text.InputFilter.LengthFilter(maxLength) });
				// The dialog opens with the button's current text, so editing starts from the
				// stored value.
				input.setText(button.getText());

				new AlertDialog.Builder(AddEditVehicleActivity.this)
					.setTitle(titleResId)
					.setView(input)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The typed text is trimmed before it is placed on the button; Cancel
							// leaves the button unchanged.
							button.setText(input.getText().toString().trim());
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
			}
		});
	}
}
