/*
 * Supplies the hooks of the generic entity chooser for trip types: single choice, a title, an
 * empty-list text, the editor that adds a trip type, and an adapter that loads every trip type
 * from the database and labels each row by its name.
 */
package com.galvivel.acar.view.chooser;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.util.ActivityUtils;

import java.util.List;

/**
 * Activity used to pick one trip type; its id comes back in {@link IntentConstants#PARAM_SELECTED_ITEM}.
 */
public class TripTypeChooserActivity extends AbstractEntityChooserActivity {

	@Override
	protected String getChoiceMode() {
		return IntentConstants.PARAM_CHOICE_MODE_SINGLE;
	}

	@Override
	protected int getTitleResId() {
		return R.string.trip_record_type;
	}

	@Override
	protected int getEmptyMessageResId() {
		return R.string.no_trip_type_defined;
	}

	@Override
	protected void openEntityEditor() {
		ActivityUtils.showAddTripType(this);
	}

	@Override
	protected EntityChooserAdapter<TripType> createEntityAdapter() {
		return new TripTypeChooserAdapter(this);
	}

	/**
	 * Lists the trip types by name.
	 */
	private static class TripTypeChooserAdapter extends EntityChooserAdapter<TripType> {

		private TripTypeChooserAdapter(Context context) {
			// Each row uses this layout, with the name set in android.R.id.text1.
			super(context, R.layout.trip_type_chooser_list_item, android.R.id.text1);
		}

		@Override
		protected String getStringRepresentation(TripType tripType) {
			return tripType.getName();
		}

		@Override
		protected List<TripType> loadEntities() {
			// No filter here, unlike the fuel type chooser, so all trip types are offered.
			return DatabaseHelper.getInstance().getTripTypeDao().findAll();
		}
	}
}
