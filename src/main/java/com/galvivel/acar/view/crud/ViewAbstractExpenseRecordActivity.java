package com.galvivel.acar.view.crud;

import android.content.Intent;

import com.galvivel.acar.view.Presenter;

/**
 * A base implementation for the expense record viewer Activity.
 *
 */
public abstract class ViewAbstractExpenseRecordActivity extends AbstractViewEntityActivity
{
	@Override
	protected Presenter createPresenter() {
		return new ViewRecordPresenter(this);
	}
	
	protected void onLocationTrackingChanged() {
		// child classes can override
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 1 is the editor's result. Both its save and cancel intents carry the
		// "location-tracking-changed" flag.
		if (requestCode == 1) {
			if (// The location tracking was changed
				data.getBooleanExtra("location-tracking-changed", false)
			) {
				onLocationTrackingChanged();
			}
		}
	}
	
}
