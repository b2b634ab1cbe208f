package com.galvivel.acar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The linked resources carry the ids that the hand-kept R gives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void layoutAndStringResolveThroughR() {
        final Context context = RuntimeEnvironment.getApplication();
        final View row = LayoutInflater.from(context).inflate(R.layout.preference_with_value, null);

        assertNotNull(row.findViewById(R.id.preference_value));
        assertEquals("About", context.getString(R.string.about));
    }
}
