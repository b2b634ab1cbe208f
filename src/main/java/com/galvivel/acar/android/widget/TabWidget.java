/*
 * Schedules nothing itself: it only changes how tabs are built and drawn, and only while
 * Constants.APPLY_TAB_WIDGET_HACK is true. With the flag on, each added tab indicator is rebuilt
 * from R.layout.tab_indicator, and dispatchDraw arms a flag so that the next getChildAt call
 * throws a private exception that dispatchDraw catches. That cuts the parent's drawing short at
 * its first child lookup. With the flag off, every override just delegates.
 */
package com.galvivel.acar.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.util.FormUtils;

public class TabWidget extends android.widget.TabWidget {
    private class MyHackyException extends RuntimeException {
    }

    private boolean dispatchDrawHasBeenCalled = false;

    public TabWidget( Context context ) {
	super( context );
	
	Log.d( "aCar", "TabWidget hack is active? " + Constants.APPLY_TAB_WIDGET_HACK );
    }

    public TabWidget( Context context, AttributeSet attrs ) {
	super( context, attrs );
	
	Log.d( "aCar", "TabWidget hack is active? " + Constants.APPLY_TAB_WIDGET_HACK );
    }

    public TabWidget( Context context, AttributeSet attrs, int defStyle ) {
	super( context, attrs, defStyle );
	
	Log.d( "aCar", "TabWidget hack is active? " + Constants.APPLY_TAB_WIDGET_HACK );
    }

    @Override
    public void addView( View child ) {
	// The child must hold an ImageView with id android.R.id.icon, or the cast or the getDrawable
	// call fails. Only its title and icon are carried over to the new view.
	if( Constants.APPLY_TAB_WIDGET_HACK ) {
	    String title = FormUtils.getStringValue( child, android.R.id.title );
	    Drawable icon = ((ImageView)child.findViewById( android.R.id.icon )).getDrawable();
	    
	    LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	    
	    // The view is inflated with no parent, so the super.addView call below is what attaches
	    // it.
	    child = layoutInflater.inflate( R.layout.tab_indicator, null );
	    
	    FormUtils.setStringValue( child, R.id.title, title );
	    FormUtils.setImage( child, R.id.icon, icon );
	    
	    super.addView( child );
	}
	else {
	    super.addView( child );
	}
    }
    
    @Override
    public View getChildAt( int index ) {
	// The flag is cleared before throwing, so only the first lookup after a dispatchDraw fails and
	// later calls reach the parent again.
	if( Constants.APPLY_TAB_WIDGET_HACK && dispatchDrawHasBeenCalled ) {
	    dispatchDrawHasBeenCalled = false;
	    
	    throw new MyHackyException();
	}
	else {
	    return super.getChildAt( index );
	}
    }

    @Override
    public void dispatchDraw( Canvas canvas ) {
	if( Constants.APPLY_TAB_WIDGET_HACK ) {
	    dispatchDrawHasBeenCalled = true;
	    
	    // Only the private exception is swallowed here; any other failure still propagates.
	    try {
		super.dispatchDraw( canvas );
	    }
	    catch( MyHackyException e ) {}
	}
	else {
	    super.dispatchDraw( canvas );
	}
    }
}
