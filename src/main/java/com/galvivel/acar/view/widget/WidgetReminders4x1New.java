/*
 * Provider for a 4x1 reminders widget. On update it shows a loading layout on every widget id,
 * then queues WidgetRemindersUpdateService with those ids in EXTRA_APPWIDGET_IDS so the real
 * content is built in the background. Deleting widgets clears their stored preferences. The nested
 * activity configures a new widget and sets its own title.
 */
package com.galvivel.acar.view.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.ApplicationInitializer;
import com.galvivel.acar.core.Preferences;

public class WidgetReminders4x1New extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Drops every stored setting for each deleted widget, including its selected vehicle.
        for (int appWidgetId : appWidgetIds) {
            Preferences.removeAllPreferencesForWidget(appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Initialization runs before super.onReceive, which dispatches to onUpdate and onDeleted,
        // both of which use Preferences.
        ApplicationInitializer.initializeIfNeeded(context, getClass().getName());
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null or empty id array only logs an error and queues no work.
        if (appWidgetIds != null && appWidgetIds.length != 0) {
            // Create a loading view.
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, new RemoteViews(context.getPackageName(), R.layout.widget_loading));
            }

            Intent intent = new Intent();
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            WidgetRemindersUpdateService.enqueueWork(context, intent);
        } else {
            AppLogger.error("No widget ID to update!");
        }
    }

    public static class WidgetConfigureActivity extends AbstractVehicleBasedWidgetConfigureActivity {

        public WidgetConfigureActivity() {
            super(WidgetReminders4x1New.class, false, true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The superclass onCreate may already finish the activity. Returning here skips
            // setting the action bar title.
            if (isFinishing()) {
                return; // Return immediately if the activity has been finished.
            }

            getWindowActionBar().setTitleText(R.string.widget_configure_reminders_4x1);
        }
    }

}
