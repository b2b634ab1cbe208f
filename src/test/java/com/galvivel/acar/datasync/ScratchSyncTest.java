package com.galvivel.acar.datasync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.protocol.PrivateUserCloudProtocol;
import com.galvivel.acar.util.DateTimeUtils;

import example.cloudsync.CloudSyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.galvivel.acar.core.CloudProtocolConstants")
public class ScratchSyncTest {
    @Test
    public void signUp() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        Preferences.initiatePreferences(context);
        DateTimeUtils.initiate(context);
        CloudSyncServer server = CloudSyncServer.start(0);
        Preferences.setCloudServerUrl(server.getBaseUrl());
        new PrivateUserCloudProtocol().signUp("Ann", "ann@example.org", "pw");
        assertEquals("Ann", Preferences.getCloudUserFullName());
        server.stop();
    }
}
