/*
 * A static file logger that queues every log call as a task on a single-thread executor, so
 * entries are written in call order off the caller's thread. start reads the app mode from
 * manifest metadata to set the size limits, creates the executor and the log file, and must run
 * before any log call. Each LogTask trims the file if it is too large, appends one entry by
 * opening and closing a writer, and trims again. When no file is available or writing fails, the
 * entry goes to Logcat instead. stop shuts the executor down and drops the file reference.
 */
package com.galvivel.acar.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.Utils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppLogger {

    private static final String TAG = "aCar";

    /**
     * Used only in writeToAppLog, which runs only on the single executor thread.
     */
    private static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("MM/dd - HH:mm:ss");

    /**
     * Both sizes are in bytes and are set by start from the app mode.
     */
    private static long MAX_ALLOWED_LOG_FILE_SIZE;
    private static long LOG_FILE_TRUNCATE_SIZE;

    private static ExecutorService executorService = null;
    private static AndroidFile appLogFile = null;

    public static void clearLogHistory() {
        // The delete is queued behind any writes already submitted, so those are written first and
        // then removed.
        executorService.submit(new ClearLogHistoryTask());
    }

    private static BufferedWriter createLogWriter() throws UnsupportedEncodingException, IOException {
        // Opens a new writer on every call, so each entry opens and closes the file.
        return new BufferedWriter(new OutputStreamWriter(appLogFile.openFileOutputStream(true), "UTF8"));
    }

    public static void debug(final String message) {
        debug(message, null);
    }

    public static void debug(final String message, final Throwable throwable) {
        executorService.submit(new LogTask(LogType.DEBUG, message, throwable));
    }

    public static void error(final String message) {
        error(message, null);
    }

    public static void error(final String message, final Throwable throwable) {
        executorService.submit(new LogTask(LogType.ERROR, message, throwable));
    }

    /**
     * When the platform returns an empty trace, builds one manually. It adds one line per cause,
     * with class name and message, following getCause until null. A wrapper around an IOException
     * gives a header plus two lines.
     */
    private static String extractStackTrace(final Throwable throwable) {
        String stackTrace = Log.getStackTraceString(throwable);

        if ((stackTrace == null) || stackTrace.trim().isEmpty()) {
            stackTrace = "[[[*** Could not extract the stack-trace of this throwable! Dumping the throwable-hierarchy manually... ***]]]";

            Throwable aCause = throwable;

            while (aCause != null) {
                stackTrace = stackTrace + Constants.NEW_LINE_CHAR + "     --- " + aCause.getClass().getName() + ": " + aCause.getMessage();

                aCause = aCause.getCause();
            }
        }

        return stackTrace;
    }

    public static void fatal(final String message) {
        fatal(message, null);
    }

    public static void fatal(final String message, final Throwable throwable) {
        executorService.submit(new LogTask(LogType.FATAL, message, throwable));
    }

    /**
     * Reads on the caller's thread, not through the executor, so entries still queued are not
     * included. It returns "" when there is no file or on failure, and the failure is itself
     * queued as an error entry.
     */
    public static String getLogHistory() {
        try {
            if ((appLogFile != null) && appLogFile.exists()) {
                return FileUtils.readTextContentFromInputStream(appLogFile.openFileInputStream());
            }
        } catch (Throwable t) {
            AppLogger.error("Can not read app log history!", t);
        }

        return "";
    }

    public static Uri getLogHistoryUri() {
        if ((appLogFile != null) && appLogFile.exists()) {
            return appLogFile.getUri();
        }

        return null;
    }

    public static void info(final String message) {
        info(message, null);
    }

    public static void info(final String message, final Throwable throwable) {
        executorService.submit(new LogTask(LogType.INFO, message, throwable));
    }

    /**
     * A null message with no throwable makes writeToAppLog write only a line break.
     */
    public static void newLine() {
        AppLogger.info(null);
    }

    /**
     * The metadata value "acar.app-mode" is compared ignoring case. In production the limit is
     * 512000 bytes with a 51200-byte margin. In any other mode the limit is 2097152 bytes with a
     * 102400-byte margin.
     */
    public static void start(final Context context) {
        try {
            final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final String acarAppMode = appInfo.metaData.getString("acar.app-mode");

            if (acarAppMode.equalsIgnoreCase("production")) {
                MAX_ALLOWED_LOG_FILE_SIZE = 512 * 1000;
                LOG_FILE_TRUNCATE_SIZE = 50 * 1024;
            } else {
                MAX_ALLOWED_LOG_FILE_SIZE = 2 * 1024 * 1024;
                LOG_FILE_TRUNCATE_SIZE = 100 * 1024;
            }

            executorService = Executors.newSingleThreadExecutor();
            appLogFile = AndroidFile.getStorageRoot(context).createFile("aCar.log");

            final Writer logWriter = createLogWriter();

            try {
                // Three line breaks separate this run's entries from the previous run's.
                logWriter.write(Constants.NEW_LINE_CHAR + Constants.NEW_LINE_CHAR + Constants.NEW_LINE_CHAR);

                logWriter.flush();
            } finally {
                logWriter.close();
            }

            Log.i(TAG, "App log started successfully! Writing the logs to '" + appLogFile + "'...");
        } catch (Throwable t) {
            // Clearing appLogFile makes writeToAppLog return false, so queued entries fall back to
            // Logcat.
            Log.wtf(TAG, "Error on starting the app log!", t);

            appLogFile = null;
        }
    }

    public static void stop() {
        try {
            if (executorService != null) {
                // shutdown lets already queued tasks finish but accepts no new ones.
                executorService.shutdown();
            }
        } catch (Throwable t) {
            Log.wtf(TAG, "Error on stopping the app log!", t);
        }

        executorService = null;
        appLogFile = null;
    }

    /**
     * Does nothing until the file exceeds the limit, then trims to the limit minus the margin. In
     * production that target is 512000 - 51200 = 460800 bytes, which leaves headroom so trimming
     * does not run on every write. If trimming fails, the file is deleted instead, and delete
     * errors are ignored.
     */
    private static void truncateLogsFromTop() {
        if ((appLogFile != null) && (appLogFile.length() > MAX_ALLOWED_LOG_FILE_SIZE)) {
            try {
                FileUtils.truncateFileFromTop(appLogFile, MAX_ALLOWED_LOG_FILE_SIZE - LOG_FILE_TRUNCATE_SIZE);
            } catch (Throwable t) {
                Log.wtf(TAG, "Can not truncate the app log file!", t);

                try {
                    appLogFile.delete();
                } catch (Throwable t1) {
                }
            }
        }
    }

    public static void warn(final String message) {
        warn(message, null);
    }

    public static void warn(final String message, final Throwable throwable) {
        executorService.submit(new LogTask(LogType.WARNING, message, throwable));
    }

    private static boolean writeToAppLog(final LogType logType, final String message, final Throwable throwable) {
        if (appLogFile != null) {
            truncateLogsFromTop();

            BufferedWriter logWriter = null;

            try {
                logWriter = createLogWriter();

                // An entry with neither text nor throwable is a bare line break. Otherwise it
                // starts with "[<date>][TYPE] ", followed by the message and the trace, each
                // ending in a line break. For example, warn("x") writes "[<date>][WARNING] x".
                if (!Utils.hasText(message) && (throwable == null)) {
                    logWriter.write(Constants.NEW_LINE_CHAR);
                } else {
                    logWriter.write("[" + DATE_TIME_FORMAT.format(new Date()) + "][" + logType + "] ");

                    if (Utils.hasText(message)) {
                        logWriter.write(message);
                        logWriter.write(Constants.NEW_LINE_CHAR);
                    }

                    if (throwable != null) {
                        logWriter.write(extractStackTrace(throwable));
                        logWriter.write(Constants.NEW_LINE_CHAR);
                    }
                }
            } catch (Throwable t) {
                Log.wtf(TAG, "Error while writing to app log!", t);

                return false;
            } finally {
                if (logWriter != null) {
                    try {
                        logWriter.close();
                    } catch (Throwable t) {
                    }
                }

                // Runs in finally, so the size check also happens after a failed write.
                truncateLogsFromTop();
            }

            return true;
        }

        return false;
    }

    // Inner classes

    private static class ClearLogHistoryTask implements Runnable {

        @Override
        public void run() {
            appLogFile.delete();
        }

    }

    /**
     * Captures the arguments when the log call is made, so they are written later on the executor
     * thread.
     */
    private static class LogTask implements Runnable {

        private LogType logType = null;
        private String message = null;
        private Throwable throwable = null;

        private LogTask(final LogType logType, final String message, final Throwable throwable) {
            this.logType = logType;
            this.message = message;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            // Logcat is used only when the file write failed or no file exists. The level matches
            // the type, with FATAL mapped to Log.wtf.
            if (AppLogger.writeToAppLog(logType, message, throwable) == false) {
                if (throwable != null) {
                    if (logType.equals(LogType.DEBUG)) {
                        Log.d(TAG, message, throwable);
                    } else if (logType.equals(LogType.ERROR)) {
                        Log.e(TAG, message, throwable);
                    } else if (logType.equals(LogType.FATAL)) {
                        Log.wtf(TAG, message, throwable);
                    } else if (logType.equals(LogType.WARNING)) {
                        Log.w(TAG, message, throwable);
                    } else if (logType.equals(LogType.INFO)) {
                        Log.i(TAG, message, throwable);
                    }
                } else {
                    if (logType.equals(LogType.DEBUG)) {
                        Log.d(TAG, message);
                    } else if (logType.equals(LogType.ERROR)) {
                        Log.e(TAG, message);
                    } else if (logType.equals(LogType.FATAL)) {
                        Log.wtf(TAG, message);
                    } else if (logType.equals(LogType.WARNING)) {
                        Log.w(TAG, message);
                    } else if (logType.equals(LogType.INFO)) {
                        Log.i(TAG, message);
                    }
                }
            }
        }

    }

    private static enum LogType {

        DEBUG, ERROR, WARNING, INFO, FATAL

    }

}
