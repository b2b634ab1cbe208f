package com.galvivel.acar.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.ApplicationInitializer;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.LocaleUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.android.app.TabActivity;

public abstract class AbstractActivity extends Activity {

	/**
	 * Window action bar.
	 */
	private WindowActionBar windowActionBar;

	/**
	 * The orientation of the screen before locking.
	 */
	private int oldScreenOrientation = -1;

	/**
	 * Clears the focus from the current control.
	 */
	protected void clearCurrentFocus() {
		final View view = getCurrentFocus();
		if ( view != null ) {
			view.clearFocus();
		}
	}

	/**
	 * Closes the soft keyboard if visible.
	 */
	protected void closeSoftKeyboard() {
		ActivityUtils.closeSoftKeyboard( this );
	}

	/**
	 * Creates the window action bar.
	 * 
	 * @return The window action bar.
	 */
	protected WindowActionBar createWindowActionBar() {
		return new WindowActionBar( this );
	}

	/**
	 * The soft keyboard is closed before the activity goes away.
	 */
	@Override
	public void finish() {
		closeSoftKeyboard();

		super.finish();
	}

	/**
	 * @return The view ID for the content of this activity.
	 */
	protected abstract int getContentViewId();

	/**
	 * Gets the window action bar.
	 * 
	 * @return The window action bar.
	 */
	public WindowActionBar getWindowActionBar() {
		return windowActionBar;
	}

	/**
	 * Returns whether the current user is bronze user or not.
	 * 
	 * @return <code>true</code> if the current user is bronze user, <code>false</code> otherwise.
	 */
	protected boolean isBronzeUser() {
		return ProUtils.isBronzeUser( this );
	}

	/**
	 * Returns whether the current user is a PRO user or not.
	 * 
	 * @return <code>true</code> if the current user is a PRO user, <code>false</code> otherwise.
	 */
	protected boolean isProUser() {
		return ProUtils.isProUser( this );
	}

	/**
	 * Locks the screen orientation.
	 */
	protected void lockScreenOrientation() {
		// The previous request is saved so unlockScreenOrientation can restore it. Locking twice
		// saves the already locked value. Unlocking without a lock restores -1, Android's
		// unspecified orientation.
		this.oldScreenOrientation = getRequestedOrientation();

		if ( GraphicUtils.isOrientationLandscape( this ) ) {
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		} else {
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		}
	}

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Initialize the preferences, database, etc. if needed
		ApplicationInitializer.initializeIfNeeded( this );

		// Set the locale if needed
		LocaleUtils.selectCorrectLocale( this );

		// A vetoed activity returns before any content view or action bar is created, and
		// windowActionBar stays null.
		if ( shouldVetoOnLaunch() ) {
			onVetoedOnLaunch();
			return;
		}

		// Read the event queue
		AppEventQueue.getInstance().getAvailableEvents( this );

		// Android requires window features to be requested before the content view is set.
		// Activities hosted inside a TabActivity skip the custom title.
		if ( ! ( getParent() instanceof TabActivity ) ) {
			requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		}

		// The superclass method is called directly because this class's setContentView overrides
		// always throw.
		super.setContentView( getContentViewId() );

		if ( ! ( getParent() instanceof TabActivity ) ) {
			// The custom title layout can be applied only after the content view is set.
			getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.window_action_bar );
		}

		this.windowActionBar = createWindowActionBar();

		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );

		closeSoftKeyboard();
	}

	@Override
	protected void onPostCreate( final Bundle savedInstanceState ) {
		super.onPostCreate( savedInstanceState );

		// Update drawable states (for selected / not selected)
		GraphicUtils.updateDrawableStates( this );
	}

	@Override
	public boolean onPrepareOptionsMenu( final Menu menu ) {
		// The window action bar's overflow menu replaces the system options menu. Returning false
		// keeps the system menu from showing.
		getWindowActionBar().showOverflowMenu();

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If the parent is tab activity, then this activity is actually in a tab.
		// Therefore, we have to activate the window action bar.
		if ( getParent() instanceof TabActivity ) {
			this.windowActionBar.activate();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Vetoes the activity from launching.
	 */
	protected void onVetoedOnLaunch() {
		finish();
	}

	/**
	 * The layout comes only from getContentViewId in onCreate, so setting content any other way is
	 * refused.
	 */
	@Override
	public void setContentView( final int layoutResID ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setContentView( final View view ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setContentView( final View view, final ViewGroup.LayoutParams params ) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns whether this activity should be vetoed from launching or not.
	 * 
	 * @return <code>true</code> if the activity should not bring its main view, but instead will veto itself and
	 *         finish, <code>false</code> otherwise.
	 */
	protected boolean shouldVetoOnLaunch() {
		return false;
	}

	/**
	 * Unlocks the screen orientation.
	 */
	protected void unlockScreenOrientation() {
		setRequestedOrientation( this.oldScreenOrientation );
	}

}
