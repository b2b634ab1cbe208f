package com.galvivel.acar.datasync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.protocol.PrivateUserCloudProtocol;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.*;
import com.galvivel.acar.util.DateTimeUtils;

import example.cloudsync.CloudSyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScratchSyncTest {
    @Test
    public void signUp() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        Preferences.initiatePreferences(context);
        DateTimeUtils.initiate(context);
        DatabaseHelper.init(context, Preferences.initiatePreferences(context));
        DatabaseHelper.getInstance().getEventSubTypeDao().createDefaultData(null);
        DatabaseHelper.getInstance().getFuelTypeDao().createDefaultData();
        DatabaseHelper.getInstance().getTripTypeDao().createDefaultData();
        CloudSyncServer server = CloudSyncServer.start(0);
        Preferences.setCloudServerUrl(server.getBaseUrl());
        new PrivateUserCloudProtocol().signUp("Ann", "ann@example.org", "pw");
        assertEquals("Ann", Preferences.getCloudUserFullName());

        Vehicle v = new Vehicle();
        v.setName("Car"); v.setType(VehicleType.CAR); v.setDistanceUnit(DistanceUnit.KILOMETER); v.setVolumeUnit(VolumeUnit.LITER);
        v.setYear((short) 2010); v.setMake("Ford"); v.setModel("Focus"); v.setCountryId(1L);
        DatabaseHelper.getInstance().getVehicleDao().save(v);
        FillUpRecord f = new FillUpRecord();
        f.setVehicleId(v.getId()); f.setDate(new Date()); f.setOdometerReading(1000); f.setVolume(40); f.setTotalCost(60); f.setPricePerVolumeUnit(1.5f);
        f.setPaymentType("Cash");
        DatabaseHelper.getInstance().getFillUpRecordDao().save(f);

        SyncResult r = new SyncEngine(context).sync();
        System.out.println("RESULT1 server=" + r.isChangesOnServer() + " client=" + r.isChangesOnClient());
        r = new SyncEngine(context).sync();
        System.out.println("RESULT2 server=" + r.isChangesOnServer() + " client=" + r.isChangesOnClient());
        int types = DatabaseHelper.getInstance().getFuelTypeDao().count() + DatabaseHelper.getInstance().getTripTypeDao().count() + DatabaseHelper.getInstance().getEventSubTypeDao().count();
        DatabaseHelper.getInstance().getCoreDao().resetAllData(true);
        Preferences.resetCloudSyncPreferences();
        r = new SyncEngine(context).sync();
        System.out.println("RESULT3 server=" + r.isChangesOnServer() + " client=" + r.isChangesOnClient());
        int types2 = DatabaseHelper.getInstance().getFuelTypeDao().count() + DatabaseHelper.getInstance().getTripTypeDao().count() + DatabaseHelper.getInstance().getEventSubTypeDao().count();
        System.out.println("TYPES " + types + " " + types2 + " vehicles " + DatabaseHelper.getInstance().getVehicleDao().count() + " fillups " + DatabaseHelper.getInstance().getFillUpRecordDao().count());
        FillUpRecord g = DatabaseHelper.getInstance().getFillUpRecordDao().findAll().get(0);
        System.out.println("FILLUP " + g.getPaymentType() + " " + g.getVolume() + " " + g.getDate() + " vs " + f.getDate() + " fuelType=" + g.getFuelTypeId());
        g.setVolume(41);
        DatabaseHelper.getInstance().getFillUpRecordDao().save(g);
        r = new SyncEngine(context).sync();
        System.out.println("RESULT4 server=" + r.isChangesOnServer() + " client=" + r.isChangesOnClient());
        r = new SyncEngine(context).sync();
        System.out.println("RESULT5 server=" + r.isChangesOnServer() + " client=" + r.isChangesOnClient());
        server.stop();
    }
}
