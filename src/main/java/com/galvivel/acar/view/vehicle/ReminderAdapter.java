/*
 * Renders a vehicle's reminders as a list whose row 0 is a fixed hint note and whose other rows
 * each show one reminder. A reminder row shows its due distance and due time, each coloured as
 * due, coming due or overdue by comparing how much of its interval has elapsed with the alert
 * percentages from Preferences, plus a text of its intervals. Distances are measured from the
 * odometer reading passed to the constructor and formatted in the vehicle's distance unit, read
 * once from the database.
 */
package com.galvivel.acar.view.vehicle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.view.ExtendedReminder;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

class ReminderAdapter extends FastArrayAdapter<ExtendedReminder>
{
    // Constants
    private static final int VIEW_TYPE_NOTE = 0;
    private static final int VIEW_TYPE_REMINDER = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    // Variables
    private final float lastOdometerReading;
    /**
     * Stays null when no vehicle ID is given, as with the single-argument constructor.
     */
    private DistanceUnit distanceUnit = null;
    /**
     * Captured once when the adapter is built, so the time-to-go text is measured from that
     * moment, not from when a row is drawn.
     */
    private final Date NOW = new Date();

    // Colors
    private int colorOverDue;
    private int colorComingDue;
    private int colorDue;

    public ReminderAdapter(Context context)
    {
        // Starts with an empty list, no vehicle and an odometer reading of 0, so distanceUnit
        // stays null.
        this(context, new ArrayList<ExtendedReminder>(), null, 0);
    }

    public ReminderAdapter(Context context, List<ExtendedReminder> reminders, Long vehicleId, float lastOdometerReading)
    {
        super(context, reminders);

        this.lastOdometerReading = lastOdometerReading;

        // Reserves one slot at the top for the note row that getItemViewType reports at position
        // 0.
        setSpecialNoteItemsCountAtTop(1);
        setStripedBackground(true);

        colorOverDue = context.getResources().getColor(R.color.acar_reminder_overdue);
        colorComingDue = context.getResources().getColor(R.color.acar_reminder_upcoming_due);
        colorDue = context.getResources().getColor(R.color.acar_reminder_due);

        if (vehicleId != null)
        {
            distanceUnit = DatabaseHelper.getInstance().getVehicleDao().getVehicleDistanceUnit(vehicleId);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is always the note and every other position a reminder. Two view types let
        // the list recycle each kind of row only into its own layout.
        if (position == 0)
        {
            return VIEW_TYPE_NOTE;
        }
        else
        {
            return VIEW_TYPE_REMINDER;
        }
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getViewImpl(int position, View convertView, ViewGroup parent)
    {
        final int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_NOTE)
        {
            return getNoteView(convertView);
        }
        else
        if (viewType == VIEW_TYPE_REMINDER)
        {
            final ExtendedReminder reminder = getItem(position);

            return getReminderView(convertView, reminder);
        }
        else
        {
            throw new IllegalStateException();
        }
    }

    private View getNoteView(View convertView)
    {
        if (convertView == null)
        {
            convertView = loadItemLayout(R.layout.reminder_list_note);
        }

        FormReadWriteUtils.setStringValue(convertView, R.id.txt, getContext().getText(R.string.hint_long_press_more_options));

        return convertView;
    }

    private View getReminderView(View convertView, ExtendedReminder reminder)
    {
        final int UPCOMING_DUE_DISTANCE_ALERT_BEGINNING_PERCENTAGE = Preferences.getDueDistanceAlertBeginningPercentage();
        final int UPCOMING_DUE_TIME_ALERT_BEGINNING_PERCENTAGE = Preferences.getDueTimeAlertBeginningPercentage();
        // Converts the alert percentage into the elapsed share of the interval at which coming due
        // begins; for example 25 gives (100 - 25) / 100 = 0.75.
        final double UPCOMING_DUE_DISTANCE_ALERT_BEGINNING_RATIO = (float)(100 - UPCOMING_DUE_DISTANCE_ALERT_BEGINNING_PERCENTAGE) / 100.0;
        final double UPCOMING_DUE_TIME_ALERT_BEGINNING_RATIO = (float)(100 - UPCOMING_DUE_TIME_ALERT_BEGINNING_PERCENTAGE) / 100.0;

        if (convertView == null)
        {
            convertView = loadItemLayout(R.layout.reminder_list_item);
        }

        final ImageView icon = (ImageView) convertView.findViewById(R.id.img_icon);

        FormReadWriteUtils.setStringValue(convertView, R.id.txt_event_subtype_name, reminder.getEventSubTypeName());
        // Hidden when the reminder has no due distance or no due time, so a recycled row does not
        // show the previous reminder's text.
        FormUtils.setVisibility(convertView, R.id.txt_distance_due, reminder.getDistanceDue() != null);
        FormUtils.setVisibility(convertView, R.id.txt_time_due, reminder.getTimeDue() != null);

        // Let's set the icon...
        if (Utils.hasText(reminder.getLastSyncErrorMessage()))
        {
            icon.setImageDrawable(GraphicUtils.tintDrawable(getContext(), R.drawable.alarm_clock_fixed_medium, R.color.acar_error));
        }
        else
        {
            icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.alarm_clock_fixed_medium));
        }

        if (reminder.getDistanceDue() != null)
        {
            final TextView distanceDue = (TextView) convertView.findViewById(R.id.txt_distance_due);
            // Math.abs makes the text show the distance left before the due point, or the distance
            // driven past it once overdue.
            final String DISTANCE_TO_GO = NumberUtils.formatDistanceNumber(Math.abs(reminder.getDistanceDue() - lastOdometerReading), distanceUnit,
                                                                           EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
            final String DISTANCE_DUE = NumberUtils.formatDistanceNumber(reminder.getDistanceDue(), distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
            final String DISTANCE_DUE_TEXT = DISTANCE_TO_GO + " (@ " + DISTANCE_DUE + ")";
            // Share of the distance interval already driven. Example: interval 5000, due at 20000,
            // odometer 19000 gives (5000 - 1000) / 5000 = 0.8; odometer 20500 gives 5500 / 5000 =
            // 1.1.
            final double REACHED_DISTANCE = (double) (reminder.getDistanceInterval() - (reminder.getDistanceDue() - lastOdometerReading)) / reminder.getDistanceInterval();

            // Check to see whether the due distance is passed the user-specified percentage limit (upcoming due distance) or is completely overdue
            if (REACHED_DISTANCE > UPCOMING_DUE_DISTANCE_ALERT_BEGINNING_RATIO && REACHED_DISTANCE <= 1)
            {
                distanceDue.setText(getContext().getString(R.string.reminder_brief_due, DISTANCE_DUE_TEXT));
                distanceDue.setTextColor(colorComingDue);
            }
            else if (reminder.getDistanceDue() < lastOdometerReading)
            {
                distanceDue.setText(getContext().getString(R.string.reminder_brief_overdue, DISTANCE_DUE_TEXT));
                distanceDue.setTextColor(colorOverDue);
            }
            else
            {
                distanceDue.setText(getContext().getString(R.string.reminder_brief_due, DISTANCE_DUE_TEXT));
                distanceDue.setTextColor(colorDue);
            }
        }

        // Starts empty so a reminder with no intervals writes an empty text into a recycled row.
        String interval = "";

        if (reminder.getDistanceInterval() != null)
        {
            interval = NumberUtils.formatDistanceNumber((float) reminder.getDistanceInterval(), distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
        }

        if (reminder.getTimeDue() != null)
        {
            final TextView timeDue = (TextView) convertView.findViewById(R.id.txt_time_due);
            final String TIME_TO_GO = DateTimeUtils.formatFullDurationByMilliseconds(Math.abs(reminder.getTimeDue().getTime() - NOW.getTime()));
            final String TIME_DUE = DateTimeUtils.formatCompactDate(reminder.getTimeDue());
            final String TIME_DUE_TEXT = TIME_TO_GO + " (" + TIME_DUE + ")";

            // Example: 3 months is 91.5 days. Due in 10 days gives (91.5-10)/91.5 ≈ 0.89.
            // Partial days count as fractions of a day.
            final double INTERVAL_IN_DAYS;
            final double REACHED_TIME;

            // Compute the interval in days
            if (reminder.getTimeUnit().equals(Reminder.TimeUnit.DAYS))
            {
                INTERVAL_IN_DAYS = reminder.getTimeInterval();
            }
            else if (reminder.getTimeUnit().equals(Reminder.TimeUnit.WEEKS))
            {
                INTERVAL_IN_DAYS = reminder.getTimeInterval() * 7;
            }
            else if (reminder.getTimeUnit().equals(Reminder.TimeUnit.MONTHS))
            {
                INTERVAL_IN_DAYS = reminder.getTimeInterval() * 30.5;
            }
            else
            {
                INTERVAL_IN_DAYS = reminder.getTimeInterval() * 365.25;
            }

            // Compute the percentage in reaching the due time
            REACHED_TIME = (INTERVAL_IN_DAYS - (reminder.getTimeDue().getTime() - DateTimeUtils.getCurrentDateTimeInUTC().getTime()) / (double) TimeUnit.DAYS.toMillis(1))
                           / INTERVAL_IN_DAYS;

            // Check to see whether the due time is passed the user-specified percentage limit (upcoming due time) or is completely overdue
            if (REACHED_TIME > UPCOMING_DUE_TIME_ALERT_BEGINNING_RATIO && REACHED_TIME <= 1)
            {
                timeDue.setText(getContext().getString(R.string.reminder_brief_due, TIME_DUE_TEXT));
                timeDue.setTextColor(colorComingDue);
            }
            else if (reminder.getTimeDue().before(NOW))
            {
                timeDue.setText(getContext().getString(R.string.reminder_brief_overdue, TIME_DUE_TEXT));
                timeDue.setTextColor(colorOverDue);
            }
            else
            {
                timeDue.setText(getContext().getString(R.string.reminder_brief_due, TIME_DUE_TEXT));
                timeDue.setTextColor(colorDue);
            }
        }

        if (reminder.getTimeInterval() != null)
        {
            // The two intervals are joined with the or string resource, giving the distance
            // interval text, the joining word, then for example "6 months" when the time unit is
            // MONTHS, whose enum name is lowercased.
            if (Utils.hasText(interval))
            {
                interval += (" " + getContext().getString(R.string.or) + " ");
            }

            interval += (reminder.getTimeInterval() + " " + reminder.getTimeUnit().name().toLowerCase());
        }

        FormReadWriteUtils.setStringValue(convertView, R.id.txt_interval, interval);

        return convertView;
    }
}
