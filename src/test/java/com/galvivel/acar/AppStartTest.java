/*
 * Two Robolectric tests exercise the app's start. The first test finds the launcher activity
 * through the package manager instead of naming it and builds it through its lifecycle. It checks
 * that three lookup tables hold rows and that the home screen shows a known text, then writes the
 * visible texts and a native-graphics render of the window to files. The second test edits the
 * manifest meta-data so the build looks expired, attaches a fresh Application to the base context
 * by hand, and expects its onCreate to refuse to start.
 */
package com.galvivel.acar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivel.acar.core.Application;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the app as Android does: the Application of the manifest, then the activity of the manifest's launcher
 * intent. Writes what the screen shows to app-start.png and app-start.txt in the build directory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void theLauncherActivityOpensTheHomeScreen() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof Application);

        // setPackage limits resolution to this app's own activities, so an activity from another
        // package cannot answer the launcher intent.
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        final ResolveInfo resolved = context.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("the manifest names no launcher activity", resolved);
        launcher.setClassName(context, resolved.activityInfo.name);

        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views are laid out and isShown reflects the real screen.
        @SuppressWarnings("unchecked")
        final Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(resolved.activityInfo.name), launcher).setup().get();
        assertTrue(activity instanceof MainActivity);
        final DatabaseHelper database = DatabaseHelper.getInstance();
        // Non-zero counts in all three tables show that the database was created and filled during
        // start.
        assertTrue(database.getFuelTypeDao().count() > 0 && database.getTripTypeDao().count() > 0 && database.getEventSubTypeDao().count() > 0);

        final StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // The collected text is passed as the failure message, so a failing run shows what the
        // screen did contain.
        assertTrue(texts.toString(), texts.toString().contains("Visit the website"));

        // Output goes to the directory named by the build.directory system property, or to
        // "target" relative to the working directory.
        final File directory = new File(System.getProperty("build.directory", "target"));
        directory.mkdirs();
        Files.write(new File(directory, "app-start.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));

        final View screen = activity.getWindow().getDecorView();
        // The window needs the size that setup() gave it, because a zero width or height makes
        // createBitmap throw; the native graphics mode makes draw produce real pixels.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(directory, "app-start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aBuildPastItsExpiryDateDoesNotStart() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Changing the shadow's mutable package info changes the meta-data that the package
        // manager reports for this package from then on.
        final Bundle metaData = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        metaData.putString("acar.app-mode", "test-public");
        // With this build date, the expiry date checked at the end falls in 2020, well in the
        // past.
        metaData.putString("acar.build-date", "2020-01-31");

        final Application application = new Application();
        // A newly constructed Application has no context; calling ContextWrapper.attachBaseContext
        // reflectively gives it the test app's base context, as the system does before onCreate.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, application, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, ((ContextWrapper) context).getBaseContext()));

        assertThrows(IllegalStateException.class, application::onCreate);
        // Date.getYear counts from 1900, so the year 2020 reads as 120.
        assertEquals(2020 - 1900, ApplicationMetadataUtils.getExpirationDate().getYear());
    }

    private static void collectTexts(final View view, final StringBuilder texts) {
        // Only shown, non-empty texts are kept, each followed by a newline, so hidden views and
        // empty labels leave no line.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        // The walk is depth-first in child order, so the output lists texts in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
