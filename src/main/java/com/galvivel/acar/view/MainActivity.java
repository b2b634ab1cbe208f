package com.galvivel.acar.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.util.ActivityUtils;

/**
 * The home screen (launcher): a toolbox with one entry per screen or page that the application offers.
 */
public class MainActivity extends AbstractActivity {

	/**
	 * Adds an entry to the toolbox.
	 * 
	 * @param titleResId The text of the entry (a toolbox_* string).
	 * @param onClickListener What the entry opens.
	 */
	private void addEntry( final int titleResId, final View.OnClickListener onClickListener ) {
		final Button entry = new Button( this );
		entry.setText( titleResId );
		entry.setOnClickListener( onClickListener );

		( (ViewGroup) findViewById( R.id.layout_toolbox_content ) ).addView( entry,
				new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
	}

	@Override
	protected int getContentViewId() {
		return R.layout.main;
	}

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		getWindowActionBar().setMainIcon( R.mipmap.ic_launcher );
		getWindowActionBar().setTitleText( Constants.APPLICATION_NAME );

		addEntry( R.string.toolbox_visit_website, view -> ActivityUtils.goToWebsite( this ) );
	}

}
