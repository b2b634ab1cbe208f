package com.galvivel.acar.view.cloud;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.VehicleDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.view.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vehicles that the cloud cannot classify yet (the ones found when the screen opens).
 * "Classify" opens the vehicle's edit screen; a vehicle that has been classified shows so. The
 * screen finishes with RESULT_OK once all of them are.
 */
public class VehiclesClassificationActivity extends AbstractActivity {

	/** The vehicles to classify, found when the screen opened. */
	private long[] vehicleIds;

	/** The ones still unclassified. */
	private long[] unclassifiedVehicleIds;

	@Override
	protected int getContentViewId() {
		return R.layout.vehicles_classification;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.vehicles_classification);

		vehicleIds = DatabaseHelper.getInstance().getVehicleDao().getFuellyUnclassifiedIds();
	}

	/**
	 * Reloads the vehicles, also after their edit screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		final VehicleDao vehicleDao = DatabaseHelper.getInstance().getVehicleDao();
		unclassifiedVehicleIds = vehicleDao.getFuellyUnclassifiedIds();

		if (unclassifiedVehicleIds.length == 0) {
			setResult(RESULT_OK);
			finish();
			return;
		}

		final List<BriefEntity> vehicles = new ArrayList<BriefEntity>();
		for (long vehicleId : vehicleIds) {
			final BriefEntity vehicle = vehicleDao.getBrief(vehicleId);
			if (vehicle != null) {
				vehicles.add(vehicle);
			}
		}

		((ListView) findViewById(R.id.lst_vehicles)).setAdapter(new VehicleAdapter(vehicles));
	}

	private boolean isUnclassified(final long vehicleId) {
		for (long unclassifiedVehicleId : unclassifiedVehicleIds) {
			if (unclassifiedVehicleId == vehicleId) {
				return true;
			}
		}
		return false;
	}

	private class VehicleAdapter extends ArrayAdapter<BriefEntity> {

		private VehicleAdapter(final List<BriefEntity> vehicles) {
			super(VehiclesClassificationActivity.this, R.layout.vehicles_classification_item, vehicles);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// A new row each time, so no row keeps the colour of another vehicle's state.
			final View view = getLayoutInflater().inflate(R.layout.vehicles_classification_item, parent, false);
			final BriefEntity vehicle = getItem(position);
			final boolean unclassified = isUnclassified(vehicle.getId());
			final Button classifyButton = (Button) view.findViewById(R.id.btn_classify_vehicle);

			FormReadWriteUtils.setStringValue(view, R.id.txt_vehicle_name, vehicle.getName());
			classifyButton.setText(unclassified ? R.string.classify_vehicle : R.string.vehicle_classified);
			classifyButton.setEnabled(unclassified);
			if (!unclassified) {
				classifyButton.setTextColor(getResources().getColor(R.color.acar_vehicle_classified));
			}
			classifyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					ActivityUtils.showEditVehicle(VehiclesClassificationActivity.this, vehicle.getId());
				}
			});

			return view;
		}
	}
}
