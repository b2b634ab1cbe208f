/*
 * Adapts a list of TripType entries into list rows, filling in each row's name and showing a notes
 * line only when the notes preference is on and the entry has notes text.
 */
package com.galvivel.acar.view.crud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.List;

class TripTypeAdapter extends FastArrayAdapter<TripType> {

    public TripTypeAdapter( Context context, List<TripType> tripTypes ) {
        super( context, 0, tripTypes );
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // Take the corresponding position from the list item.
        TripType tripType = getItem( position );

        // A fresh row layout is inflated on every call; convertView is passed in but not read
        // here.
        View resultView = loadItemLayout( R.layout.trip_type_list_item );

        // Add the data.
        FormUtils.setStringValue( resultView, R.id.txt_trip_type_name, tripType.getName() );

        boolean optionalTextFieldsVisible = Preferences.isNotesVisible() && Utils.hasText( tripType.getNotes() );

        if ( optionalTextFieldsVisible )
            FormUtils.setStringValue( resultView, R.id.txt_trip_type_description, tripType.getNotes() );
        // Visibility is applied even when the text was skipped, so rows without notes get the
        // description field hidden.
        FormUtils.setVisibility( resultView, R.id.txt_trip_type_description, optionalTextFieldsVisible );

        return resultView;
    }
}
