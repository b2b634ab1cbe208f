package com.galvivel.acar.view.types;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.view.ExtendedEventSubType;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.EnumSet;
import java.util.List;

/**
 * Rows at positions 0 and 1 are fixed note texts; getItem returns null for them, and the
 * sub-types follow from position 2 on.
 */
class EventSubTypeAdapter extends FastArrayAdapter<ExtendedEventSubType> {

    public EventSubTypeAdapter( Context context, List<ExtendedEventSubType> services ) {
        super( context, 0, services );
        setSpecialNoteItemsCountAtTop( 2 );
    }

    @Override
    public View getViewImpl( int position, View convertView, ViewGroup parent ) {
        View resultView = null;

        // convertView is never reused. A layout is loaded on every call.
        if ( position <= 1 ) {
            // The first items are general information messages.
            switch ( position ) {
            case 0:
                resultView = loadItemLayout( R.layout.event_subtype_list_note1 );
                FormUtils.setStringValue( resultView, R.id.txt, R.string.service_note1 );
                break;

            case 1:
                resultView = loadItemLayout( R.layout.event_subtype_list_note2 );
                FormUtils.setStringValue( resultView, R.id.txt, R.string.hint_long_press_more_options );
                break;
            }
        } else {
            // Take the corresponding service from the list.
            ExtendedEventSubType service = getItem( position );

            resultView = loadItemLayout( R.layout.event_subtype_list_item );

            // Add the data.
            FormUtils.setStringValue( resultView, R.id.txt_event_subtype_name, service.getName() );
            // Zero or negative means no distance reminder, and the field is blanked.
            if ( getDistanceReminder( service ) > 0 )
                // Only display distance reminder if it not zero.
                FormUtils.setStringValue( resultView, R.id.txt_distance_reminder, NumberUtils.formatDistanceNumber( getDistanceReminder( service ), null, EnumSet.noneOf( NumberFormatStyle.class ) ) );
            else
                FormUtils.setStringValue( resultView, R.id.txt_distance_reminder, "" );

            // Note: Half way hack here. If both time interval and distance interval have a value
            // then add the 'or' text. Otherwise don't add it.
            if ( getDistanceReminder( service ) > 0 && getTimeReminder( service ) > 0 )
                FormUtils.setStringValue( resultView, R.id.txt_service_description2, R.string.or );
            else if ( getDistanceReminder( service ) > 0 || getTimeReminder( service ) > 0 )
                FormUtils.setStringValue( resultView, R.id.txt_service_description2, "" );
            else
                FormUtils.setStringValue( resultView, R.id.txt_service_description2, R.string.no_reminder );

            if ( getTimeReminder( service ) > 0 )
                // Only display time reminder if it not zero.
                FormUtils.setStringValue( resultView, R.id.txt_time_reminder, DateTimeUtils.formatMonth( getTimeReminder( service ) ) );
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

    /**
     * The default intervals are kept as nullable columns; a missing one counts as no reminder.
     */
    private static int getDistanceReminder( ExtendedEventSubType subType ) {
        return ( subType.getDefaultDistanceReminderInterval() != null ) ? subType.getDefaultDistanceReminderInterval() : 0;
    }

    private static int getTimeReminder( ExtendedEventSubType subType ) {
        return ( subType.getDefaultTimeReminderInterval() != null ) ? subType.getDefaultTimeReminderInterval() : 0;
    }
}
