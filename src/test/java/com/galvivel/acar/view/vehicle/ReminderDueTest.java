/*
 * Checks the colour and text that ReminderAdapter gives a reminder's due line, feeding it
 * in-memory ExtendedReminder rows instead of going through a screen. MainActivity is started only
 * to supply a context and to save a vehicle, whose id the adapter needs. getView is called at
 * positions from 1, so the reminder at list index n is read at position n + 1. Each expected
 * colour comes from the same colour resource the adapter is checked against.
 */
package com.galvivel.acar.view.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.ExtendedReminder;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * How the reminders list tells a distance reminder apart: due, coming due (the last 10% of its interval, the
 * default setting) or overdue, at the edges of each.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderDueTest {

    /**
     * Builds an unsaved reminder with only the distance interval and distance due set.
     */
    private static ExtendedReminder reminder(float interval, float due) {
        ExtendedReminder reminder = new ExtendedReminder();
        reminder.setDistanceInterval(interval);
        reminder.setDistanceDue(due);
        return reminder;
    }

    @Test
    public void distanceReminderIsDueComingDueOrOverdue() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Vehicle vehicle = new Vehicle();
        vehicle.setName("Car");
        // save returns the vehicle with its id, which the adapter takes.
        long vehicleId = DatabaseHelper.getInstance().getVehicleDao().save(vehicle).getId();

        // Odometer at 10,000, interval 5,000: due at 10,600 has 88% of the interval used, 10,400 has 92%, 10,000 all.
        ReminderAdapter adapter = new ReminderAdapter(activity, Arrays.asList(reminder(5000, 10600), reminder(5000, 10400),
                reminder(5000, 10000), reminder(5000, 9999)), vehicleId, 10000);
        // Expected colours are read from the app's colour resources, so the assertions compare
        // resolved colour values.
        int due = activity.getResources().getColor(R.color.acar_reminder_due);
        int comingDue = activity.getResources().getColor(R.color.acar_reminder_upcoming_due);
        int overdue = activity.getResources().getColor(R.color.acar_reminder_overdue);
        // A bare ListView serves as the parent that getView inflates rows against.
        ListView list = new ListView(activity);

        // A reminder due exactly at the current reading is still coming due, not overdue; overdue
        // starts only once the reading passes the due value, as at 9,999.
        assertEquals(due, distanceDue(adapter, 1, list).getCurrentTextColor());
        assertEquals(comingDue, distanceDue(adapter, 2, list).getCurrentTextColor());
        assertEquals(comingDue, distanceDue(adapter, 3, list).getCurrentTextColor());
        TextView late = distanceDue(adapter, 4, list);
        assertEquals(overdue, late.getCurrentTextColor());
        // 9,999 is one below the reading of 10,000, giving 1; the vehicle sets no distance unit,
        // and the text is expected in miles with a grouping comma.
        assertEquals("Overdue by 1 mi (@ 9,999 mi)", late.getText().toString());
    }

    @Test
    public void timeReminderDueAFewHoursAgoIsOverdue() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Vehicle vehicle = new Vehicle();
        vehicle.setName("Car");
        long vehicleId = DatabaseHelper.getInstance().getVehicleDao().save(vehicle).getId();
        // Three hours past both in the app's UTC convention and in plain epoch time: less than a whole day.
        long now = Math.min(DateTimeUtils.getCurrentMillisecondsInUTC(), System.currentTimeMillis());
        ExtendedReminder reminder = new ExtendedReminder();
        // A one-month interval whose due time lies three hours in the past: less than a day late,
        // which the row must still show as overdue.
        reminder.setTimeInterval(1);
        reminder.setTimeUnit(Reminder.TimeUnit.MONTHS);
        reminder.setTimeDue(new Date(now - TimeUnit.HOURS.toMillis(3)));

        // Odometer 0 is passed because only the time due line is checked.
        ReminderAdapter adapter = new ReminderAdapter(activity, Arrays.asList(reminder), vehicleId, 0);
        // The single reminder is read at position 1, as positions for the given items start at 1.
        TextView late = adapter.getView(1, null, new ListView(activity)).findViewById(R.id.txt_time_due);
        assertEquals(activity.getResources().getColor(R.color.acar_reminder_overdue), late.getCurrentTextColor());
        // The row's text is the failure message, so a mismatch shows what the row said.
        assertTrue(late.getText().toString(), late.getText().toString().startsWith("Overdue"));
    }

    /**
     * Builds the row at the position fresh and returns its distance due field.
     */
    private static TextView distanceDue(ReminderAdapter adapter, int position, ListView list) {
        return adapter.getView(position, null, list).findViewById(R.id.txt_distance_due);
    }
}
