/*
 * Reads device facts: available screen size in dp from the resource configuration, display density
 * from the default display, network country and operator from the telephony service, and a
 * per-installation identifier. The identifier is cached in a static field and kept in a device-id
 * file under the app's files directory, where a random UUID is stored the first time none can be
 * read.
 */
package com.galvivel.acar.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.galvivel.acar.core.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public final class DeviceUtils {

    /**
     * Cache for getDeviceId; remains unset until a value is read from or written to the device-id
     * file.
     */
    private static String deviceId = null;

    private final static String generateDeviceId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The Activity and Context overloads return the same value; screenHeightDp is the current
     * configuration's available height in dp, which changes with orientation.
     */
    public final static int getAvailableDisplayHeightInDip(final Activity context) {
        return context.getResources().getConfiguration().screenHeightDp;
    }

    public final static int getAvailableDisplayHeightInDip(final Context context) {
        return context.getResources().getConfiguration().screenHeightDp;
    }

    public final static int getAvailableDisplayWidthInDip(final Activity context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public final static int getAvailableDisplayWidthInDip(final Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * Lookup order: the cached field, then the file, then a new UUID. The new value is cached only
     * after it has been written, so if the write fails this call returns whatever the read left,
     * possibly null, and the next call tries again with another UUID.
     */
    public final static String getDeviceId(final Context context) {
        if (!Utils.hasText(deviceId)) {
            final File deviceIdFile = new File(context.getFilesDir(), "device-id");

            if (deviceIdFile.exists()) {
                try {
                    final FileInputStream fin = new FileInputStream(deviceIdFile);
                    deviceId = FileUtils.readTextContentFromInputStream(fin);
                    fin.close();
                } catch (IOException ioe) {
                    AppLogger.debug("Can not access the device-id file!", ioe);
                }
            }

            if (!Utils.hasText(deviceId)) {
                final String deviceIdValue = generateDeviceId();
                try {
                    final FileWriter fw = new FileWriter(deviceIdFile);
                    fw.write(deviceIdValue);
                    fw.close();

                    deviceId = deviceIdValue;
                } catch (IOException ioe) {
                    AppLogger.debug("Can not write the device-id file!", ioe);
                }
            }
        }

        return deviceId;
    }

    /**
     * Maps the density bucket to a label and appends the scale factor, e.g. 240 dpi gives High
     * (1.5); a value with no case, such as 420 dpi, gives Unknown[420] (2.625).
     */
    public final static String getDisplayDensity(final Activity activity) {
        final DisplayMetrics metrics = getDisplayMetrics(activity);
        String densityName = null;

        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityName = "Low";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityName = "Medium";
                break;
            case DisplayMetrics.DENSITY_TV:
                densityName = "TV";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityName = "High";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityName = "X-High";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityName = "XX-High";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityName = "XXX-High";
                break;
            default:
                densityName = "Unknown[" + metrics.densityDpi + "]";
                break;
        }

        return densityName + " (" + metrics.density + ")";
    }

    public final static DisplayMetrics getDisplayMetrics(final Activity activity) {
        final DisplayMetrics metrics = new DisplayMetrics();
        final Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Returns the network's ISO country code in upper case, or an empty string when no telephony
     * service is returned or it reports no code.
     */
    public final static String getNetworkCountryIso(final Context context) {
        final TelephonyManager telManager = getTelephonyManager(context);
        if (telManager != null) {
            final String networkCountryIso = telManager.getNetworkCountryIso();
            if (Utils.hasText(networkCountryIso))
                return networkCountryIso.toUpperCase();
            else
                return "";
        } else {
            return "";
        }
    }

    /**
     * An empty string only when no telephony service is returned; otherwise the manager's value is
     * passed through as is.
     */
    public final static String getNetworkOperatorName(final Context context) {
        final TelephonyManager telManager = getTelephonyManager(context);
        if (telManager != null)
            return telManager.getNetworkOperatorName();
        else
            return "";
    }

    private final static TelephonyManager getTelephonyManager(final Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

}
