/*
 * Checks two start-up rules: the locale picked when the device language has no translation, and
 * trimming a log file from its start down to a byte cap.
 */
package com.galvivel.acar.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;

/** The language choice and the log file cap that every start rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "fr-rFR")
    public void aDeviceLanguageTheBuildLacksFallsBackToItsFirstLanguage() {
        ApplicationMetadataUtils.init(context);
        // Under French device settings, the picked locale ends up English.
        LocaleUtils.selectCorrectLocale(context);

        assertEquals("en", context.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void theLogFileIsCutFromTheTopAtALineStart() throws Exception {
        final AndroidFile file = AndroidFile.getStorageRoot(context).createFile("test.log");
        final OutputStream out = file.openFileOutputStream(false);
        out.write("line1\nline2\nline3\n".getBytes("UTF-8"));
        out.close();

        // The file holds 18 bytes in three 6-byte lines. The last 10 bytes would start inside
        // line2, so the cut moves forward to the next line start and 6 bytes remain.
        FileUtils.truncateFileFromTop(file, 10);

        assertEquals("line3\n", FileUtils.readTextContentFromInputStream(file.openFileInputStream()));
    }
}
