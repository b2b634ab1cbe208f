package com.galvivel.acar.view.crud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.Service;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.List;

/**
 * Rows at positions 0 to 3 are fixed note texts. getItem uses the raw position, so the first four
 * list elements are never shown as services.
 */
class ServiceAdapter extends FastArrayAdapter<Service> {

    public ServiceAdapter( Context context, List<Service> services ) {
        super( context, 0, services );
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        View resultView = null;

        // convertView is never reused. A layout is loaded on every call.
        if ( position <= 3 ) {
            // The first items are general information messages.
            resultView = loadItemLayout( R.layout.service_list_item2 );
            switch ( position ) {
            case 0:
                FormUtils.setStringValue( resultView, R.id.txt, getContext().getText( R.string.service_note1 ) );
                break;

            case 1:
                FormUtils.setStringValue( resultView, R.id.txt, getContext().getText( R.string.service_note2 ) );
                break;

            case 2:
                FormUtils.setStringValue( resultView, R.id.txt, getContext().getText( R.string.service_note3 ) );
                break;

            case 3:
                FormUtils.setStringValue( resultView, R.id.txt, getContext().getText( R.string.service_note4 ) );
                break;
            }
        } else {
            // Take the corresponding service from the list.
            Service service = getItem( position );

            resultView = loadItemLayout( R.layout.service_list_item );

            // Add the data.
            FormUtils.setStringValue( resultView, R.id.txt_service_name, service.getName() );
            // Zero or negative means no distance reminder, and the field is blanked.
            if ( service.getDistanceReminder() > 0 )
                // Only display distance reminder if it not zero.
                FormUtils.setStringValue( resultView, R.id.txt_distance_reminder, NumberUtils.formatDistanceNumber( service.getDistanceReminder(), 0, 0 ) );
            else
                FormUtils.setStringValue( resultView, R.id.txt_distance_reminder, "" );

            // Note: Half way hack here. If both time interval and distance interval have a value
            // then add the 'or' text. Otherwise don't add it.
            if ( service.getDistanceReminder() > 0 && service.getTimeReminder() > 0 )
                FormUtils.setStringValue( resultView, R.id.txt_service_description2, R.string.or );
            else if ( service.getDistanceReminder() > 0 || service.getTimeReminder() > 0 )
                FormUtils.setStringValue( resultView, R.id.txt_service_description2, "" );
            else
                FormUtils.setStringValue( resultView, R.id.txt_service_description2, R.string.no_reminder );

            if ( service.getTimeReminder() > 0 )
                // Only display time reminder if it not zero.
                FormUtils.setStringValue( resultView, R.id.txt_time_reminder, DateTimeUtils.formatMonth( service.getTimeReminder() ) );
            else
                FormUtils.setStringValue( resultView, R.id.txt_time_reminder, "" );

            // Notes appear only when the notes preference is on and the service has note text.
            // Otherwise the field is hidden and its text left as loaded.
            boolean optionalTextFieldsVisible = Preferences.isNotesVisible() && Utils.hasText( service.getNotes() );

            if ( optionalTextFieldsVisible )
                FormUtils.setStringValue( resultView, R.id.txt_service_description, service.getNotes() );
            FormUtils.setVisibility( resultView, R.id.txt_service_description, optionalTextFieldsVisible );

        }

        return resultView;
    }
}
