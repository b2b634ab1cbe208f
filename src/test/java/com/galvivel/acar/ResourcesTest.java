/*
 * Inflates the about layout under a plain Application and checks that the label found through R.id
 * shows the string resource named through R, both as the context resolves it and as the literal
 * English text.
 */
package com.galvivel.acar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
    public void layoutShowsTheStringItNamesThroughR() {
        final Context context = RuntimeEnvironment.getApplication();
        // With a null parent the inflater returns the layout's own root view, not attached to any
        // hierarchy.
        final View about = LayoutInflater.from(context).inflate(R.layout.about, null);

        final TextView label = (TextView) about.findViewById(R.id.lbl_privacy_policy);
        assertEquals(context.getString(R.string.privacy_policy), label.getText().toString());
        // The literal pins the default-locale text, so an id mapping that resolves to some other
        // string also fails here.
        assertEquals("Privacy policy", label.getText().toString());
    }
}
