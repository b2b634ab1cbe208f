package com.galvivel.acar.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Kills the app's own process as soon as it is created.
 */
public class ForceRestartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kills the current process, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
