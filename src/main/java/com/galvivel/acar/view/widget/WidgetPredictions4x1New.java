/*
 * An app widget provider for the one-row predictions widget that runs the app's initializer before
 * handling any broadcast. An update puts a loading layout on each widget and hands all the ids to
 * the update service in one work request. Deleting widgets drops what was stored for them. The
 * nested configure screen lists only active vehicles, lets the user pick exactly one, stores the
 * pick for the widget and asks this provider to redraw it.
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

/**
 * The predictions widget (xml/widget_predictions4x1): shows a loading layout at once, then passes the widget ids to
 * the background service that builds the predictions of each widget's vehicle.
 */
public class WidgetPredictions4x1New extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Removes the preferences kept under each deleted widget id.
            Preferences.removeAllPreferencesForWidget(appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs before super.onReceive, which dispatches to onUpdate and onDeleted, so those
        // methods see an initialized application.
        ApplicationInitializer.initializeIfNeeded(context, getClass().getName());
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With null or empty ids there is nothing to draw, so the case is only logged and no work
        // is enqueued.
        if (appWidgetIds != null && appWidgetIds.length != 0) {
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, new RemoteViews(context.getPackageName(), R.layout.widget_loading));
            }

            // A single intent carries every id, so the service gets one job for the whole batch
            // rather than one per widget.
            Intent intent = new Intent();
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            WidgetPredictionsUpdateServiceNew.enqueueWork(context, intent);
        } else {
            AppLogger.error("No widget ID to update!");
        }
    }

    public static class WidgetConfigureActivity extends AbstractVehicleBasedWidgetConfigureActivity {

        public WidgetConfigureActivity() {
            // Passing false hides the "all vehicles" row, so exactly one vehicle must be picked;
            // passing true lists only active vehicles.
            super(WidgetPredictions4x1New.class, false, true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The base onCreate finishes the screen when the intent carries no widget id, so the
            // title is skipped for a screen that is already closing.
            if (isFinishing()) {
                return;
            }

            getWindowActionBar().setTitleText(R.string.widget_configure_predictions_4x1);
        }
    }

}
