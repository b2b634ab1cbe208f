/*
 * Supplies the hooks of the generic entity chooser for fuel types: single choice, a title, an
 * empty-list text, the editor that adds a fuel type, and an adapter. The adapter loads from the
 * database only the types of the category read from the intent extra, and labels each row with
 * StringRepresentationUtils.
 */
package com.galvivel.acar.view.chooser;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.StringRepresentationUtils;

import java.util.List;

/**
 * Activity used to pick one fuel type of the category in the "fuel-category" extra.
 */
public class FuelTypeChooserActivity extends AbstractEntityChooserActivity {

	private FuelCategory getFuelCategory() {
		// Read from the intent on each call; a missing extra gives null, which goes unchanged to
		// the adapter and its DAO query.
		return (FuelCategory) getIntent().getSerializableExtra(IntentConstants.PARAM_FUEL_CATEGORY);
	}

	@Override
	protected String getChoiceMode() {
		return IntentConstants.PARAM_CHOICE_MODE_SINGLE;
	}

	@Override
	protected int getTitleResId() {
		return R.string.widget_configure_select_fuel_type;
	}

	@Override
	protected int getEmptyMessageResId() {
		return R.string.no_fuel_type_defined;
	}

	@Override
	protected void openEntityEditor() {
		ActivityUtils.showAddFuelType(this);
	}

	@Override
	protected EntityChooserAdapter<FuelType> createEntityAdapter() {
		// The category is read once here, and the adapter keeps it for every later load.
		return new FuelTypeChooserAdapter(this, getFuelCategory());
	}

	/**
	 * Lists the fuel types of one category, each by its name and rating.
	 */
	private static class FuelTypeChooserAdapter extends EntityChooserAdapter<FuelType> {

		private final FuelCategory fuelCategory;

		private FuelTypeChooserAdapter(Context context, FuelCategory fuelCategory) {
			// Each row uses this layout, with its label set in android.R.id.text1.
			super(context, R.layout.fuel_type_chooser_list_item, android.R.id.text1);
			this.fuelCategory = fuelCategory;
		}

		@Override
		protected String getStringRepresentation(FuelType fuelType) {
			return StringRepresentationUtils.getDisplayableName(fuelType);
		}

		@Override
		protected List<FuelType> loadEntities() {
			return DatabaseHelper.getInstance().getFuelTypeDao().findByCategory(fuelCategory);
		}
	}
}
