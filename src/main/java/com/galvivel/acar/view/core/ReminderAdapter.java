package com.galvivel.acar.view.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.view.BriefDistanceServiceReminder;
import com.galvivel.acar.entity.view.BriefServiceReminder;
import com.galvivel.acar.entity.view.BriefTimeServiceReminder;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.ServiceReminderUtils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.List;

/**
 * The adapter for the reminder list.
 */
class ReminderAdapter extends FastArrayAdapter<BriefServiceReminder> {

    /**
     * Constructs the adapter using the given context, reminder list.
     * 
     * @param context
     *            the context for accessing the database and the resources.
     * @param reminders
     *            the reminder list to be displayed.
     */
    public ReminderAdapter(Context context, List<BriefServiceReminder> reminders) {
        // Resource id 0, since getView inflates each row itself.
        super(context, 0, reminders);
    }

    /**
     * Get a View that displays the data at the specified position in the data
     * set. You can either create a View manually or inflate it from an XML
     * layout file. When the View is inflated, the parent View (GridView,
     * ListView...) will apply layout parameters defined in the XML file. You
     * can also ignore this by calling LayoutInflater#inflate(int, ViewGroup,
     * boolean).
     * 
     * @param position
     *            the position of the item within the adapter's data set of the
     *            item whose view we want.
     * @param convertView
     *            the old view to reuse, if possible. Note: You should check
     *            that this view is non-null and of an appropriate type before
     *            using. If it is not possible to convert this view to display
     *            the correct data, this method can create a new view.
     * @param parent
     *            the parent that this view will eventually be attached to.
     * @return a View corresponding to the data at the specified position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        BriefServiceReminder reminder = getItem(position);
        View view;

        // A recycled row is reused. Every field below is overwritten, so no value from an earlier
        // item remains.
        if (convertView != null) {
            view = convertView;
        } else {
            view = loadItemLayout(R.layout.reminder_list_item);
        }

        TextView txtDue = (TextView) view.findViewById(R.id.txt_due);

        FormUtils.setStringValue(view, R.id.txt_service_name, reminder.getServiceName());

        String due = null;
        String nextAlert = null;
        String lastService = null;

        // Anything that is not a distance reminder is cast to a time reminder. Any other subclass
        // would throw ClassCastException.
        if (reminder instanceof BriefDistanceServiceReminder) {
            // The sign is dropped, and the state is shown by the text and color below. For
            // example, -250 is shown as 250 inside the overdue text.
            due = NumberUtils.formatDistanceNumber(Math.abs(((BriefDistanceServiceReminder) reminder).getDueDistance()),
                    0, 1);
        } else {
            int absDueTime = Math.abs(((BriefTimeServiceReminder) reminder).getDueTime());
            due = DateTimeUtils.formatFullDurationByDays(absDueTime);
        }

        // Overdue is checked first, so it takes precedence over coming due.
        if (ServiceReminderUtils.isOverDue(reminder)) {
            txtDue.setText(getContext().getString(R.string.reminder_brief_overdue, due));
            txtDue.setTextColor(getContext().getResources().getColor(R.color.acar_reminder_overdue));
        } else if (ServiceReminderUtils.isComingDue(reminder)) {
            txtDue.setText(getContext().getString(R.string.reminder_brief_coming_due, due));
            txtDue.setTextColor(getContext().getResources().getColor(R.color.acar_reminder_upcoming_due));
        } else {
            txtDue.setText(getContext().getString(R.string.reminder_brief_due, due));
            txtDue.setTextColor(getContext().getResources().getColor(R.color.acar_reminder_due));
        }

        if (reminder instanceof BriefDistanceServiceReminder) {
            BriefDistanceServiceReminder distanceReminder = ((BriefDistanceServiceReminder) reminder);

            // Silent alerts show that word in place of the next reading or date.
            nextAlert = reminder.isAlertSilent() ? getContext().getString(R.string.silent) : NumberUtils
                    .formatDistanceNumber(distanceReminder.getNextAlertOdometerReading(), 0, 0);
            lastService = NumberUtils.formatDistanceNumber(distanceReminder.getLastServiceOdometerReading(), 0, 0);
        } else {
            BriefTimeServiceReminder timeReminder = ((BriefTimeServiceReminder) reminder);

            nextAlert = reminder.isAlertSilent() ? getContext().getString(R.string.silent) : DateTimeUtils
                    .formatFullDate(timeReminder.getNextAlertDate());
            lastService = DateTimeUtils.formatFullDate(timeReminder.getLastServiceDate());
        }

        FormUtils.setStringValue(view, R.id.txt_next_alert, nextAlert);
        FormUtils.setStringValue(view, R.id.txt_last_service, lastService);

        return view;
    }

}
