/*
 * A tab inside a RecordManagementActivity (getParent() is cast to it) that works on its own clone
 * of the parent's search criteria. broadcastSearchCriteriaChanged stores a clone in the parent and
 * broadcasts another within the app. The other tabs' receivers only set a dirty flag, and their
 * onResume then reloads from the parent and calls onSearchCriteriaChanged.
 */
package com.galvivel.acar.view.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.view.AbstractAdvertisementSupportedActivity;

/**
 * Base class for the record management tab activities. It keeps a copy of the parent activity's search
 * criteria and refreshes it on resume when another tab has changed it.
 */
public abstract class RecordManagementChildActivity extends AbstractAdvertisementSupportedActivity {
	
	private SearchCriteria searchCriteria = null;
	private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
	/**
	 * Set by the receiver and cleared whenever the field is reloaded; it is read only in onResume,
	 * so a hidden tab reloads once when it is shown rather than on each broadcast.
	 */
	private boolean searchCriteriaDirty = false;
	
	/**
	 * Expects the criteria to be loaded already, because a null field fails on the first clone.
	 */
	protected void broadcastSearchCriteriaChanged() {
		((RecordManagementActivity) getParent()).setSearchCriteria(searchCriteria.clone());
		
		Intent intent = new Intent(IntentConstants.ACTION_SEARCH_CRITERIA_CHANGED);
		intent.setPackage(getPackageName());
		intent.putExtra(SearchCriteria.class.getName(), searchCriteria.clone());
		// The sender's class name lets receivers ignore their own broadcast.
		intent.putExtra("Origin", getClass().getName());
		sendBroadcast(intent);
	}

	protected SearchCriteria getSearchCriteria() {
		// Loads lazily from the parent; if the parent has none yet, null is returned and the next
		// call tries again.
		if (searchCriteria == null) {
			SearchCriteria parentSearchCriteria = ((RecordManagementActivity) getParent()).getSearchCriteria();
			
			if (parentSearchCriteria != null) {
				searchCriteria = parentSearchCriteria.clone();
				searchCriteriaDirty = false;
			}
		}
		
		return searchCriteria;
	}
	
	protected void setSearchCriteria(SearchCriteria newSearchCriteria) {
		if (newSearchCriteria == null) {
			throw new IllegalArgumentException();
		}
		
		searchCriteria = newSearchCriteria.clone();
		searchCriteriaDirty = false;
		
		// Notify the subclasses that the search criteria has been updated
		onSearchCriteriaChanged();
	}
	
	protected abstract void onSearchCriteriaChanged();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registerReceiver(broadcastReceiver, new IntentFilter(IntentConstants.ACTION_SEARCH_CRITERIA_CHANGED), Context.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A null from the parent reaches setSearchCriteria and throws, so the parent must have
		// criteria by the first resume.
		if (searchCriteria == null || searchCriteriaDirty) {
			setSearchCriteria(((RecordManagementActivity) getParent()).getSearchCriteria());
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String origin = intent.getStringExtra("Origin");
			
			// A broadcast without an origin counts as coming from another tab.
			if (origin == null || !origin.equals(RecordManagementChildActivity.this.getClass().getName())) {
				searchCriteriaDirty = true;
			}
		}
	}
}
