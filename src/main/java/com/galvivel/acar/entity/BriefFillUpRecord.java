/*
 * Plain holder of one fill up record's values, written and read through public fields, with no
 * logic of its own.
 */
package com.galvivel.acar.entity;

import java.util.Date;

public class BriefFillUpRecord {

    /**
     * Starts at -1L rather than 0 until a value is set.
     */
    public long id = -1L;

    public Date date;

    public float odometerReading;

    public long timeSincePreviousFillUp;

    public float distanceForFuelEfficiency;

    public float drivenDistance;

    public float volume;

    public float volumeForFuelEfficiency;

    public float fuelEfficiency;

    public boolean partial;

    public boolean previousMissedFillUps;

    public float distanceTillNextFillUp;

    public long timeTillNextFillUp;

}
