package com.galvivel.acar.view.crud;

import android.content.Intent;

import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.entity.AbstractCostBasedRecord;

/**
 * A base implementation for the cost based record viewer Activity.
 *
 */
public abstract class ViewAbstractCostBasedRecordActivity<T extends AbstractCostBasedRecord> extends ViewAbstractVehicleDependentEntityActivity<T>
{
	protected void onLocationTrackingChanged() {
		// child classes can override
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The editor's request code. Both its save and cancel intents may carry the
		// "location-tracking-changed" flag.
		if (requestCode == IntentConstants.REQUEST_CODE_DEFAULT) {
			if (// The location tracking was changed
				data != null && data.getBooleanExtra("location-tracking-changed", false)
			) {
				onLocationTrackingChanged();
			}
		}
	}
	
}
