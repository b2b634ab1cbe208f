/*
 * Decides, on a single non-periodic background run, whether to show a donation reminder dialog,
 * and builds that dialog. doRun calls checkForDonation, which returns true when the user has
 * donated or any gate fails. Otherwise it returns the result of showAlertDialog with the built
 * reminder. Both dialog buttons record the recommendation date in Preferences, and that date
 * limits how often the next run can show the reminder.
 */
package com.galvivel.acar.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.AlertDialog;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.SecurityUtils;

import java.util.Date;

public class ProReminder extends BackgroundUIAwareThread {
	/**
	 * The reminder is suppressed until at least this many days have passed since the last recorded
	 * recommendation.
	 */
	private static final int ALERT_PERIOD = 7;
	/**
	 * The reminder needs an automatic backup at least this many days old, so no backup date means
	 * no reminder.
	 */
	private static final int FIRST_ALERT_AFTER_LAST_BACKUP = 5;
	/**
	 * Users with fewer records than this are never reminded, whatever the dates.
	 */
	private static final int RECORD_COUNT_THRESHOLD = 7;
	
	public ProReminder(final Handler handler, final Activity activity) {
		super(handler, activity);
	}

	@Override
	protected boolean doRun() {
		return checkForDonation();
	}

	@Override
	protected boolean isPeriodicRun() {
		return false;
	}

	@Override
	protected int getMinutesToSleepForPeriodicRun() {
		return 3;
	}

	@Override
	protected int getMinutesToSleepIfUnsuccessfulRun() {
		return 3;
	}
	
	private boolean checkForDonation() {
		// Donors skip every date and record check and are reported as a successful run.
		if ( SecurityUtils.hasUserDonated( getActivity() ) ) {
			return true;
		}
		
		final Date lastAutomaticBackupDate = Preferences.getLastAutomaticBackupDate();
		final Date lastDonationRecommendationDate = Preferences.getLastDonationRecommendationDate();
		final Date now = new Date();
		
		// If the user has made an automatic backup and enough days have passed since then:
		if ( lastAutomaticBackupDate != null && DateTimeUtils.getDifferenceInDays( lastAutomaticBackupDate, now ) >= FIRST_ALERT_AFTER_LAST_BACKUP ) {
			// ... and the donation reminder has not been shown recently:
			if ( lastDonationRecommendationDate == null || DateTimeUtils.getDifferenceInDays( lastDonationRecommendationDate, now ) >= ALERT_PERIOD ) {
				// The record count is read only after both date checks pass, so most runs never
				// query the database.
				final int recordsCount = DatabaseEngine.getCoreDao().getRecordsCount();
				
				// ... check to see if the record count has reached the threshold:
				if ( recordsCount >= RECORD_COUNT_THRESHOLD ) {
					return showAlertDialog( createDonationReminderAlert( recordsCount, lastAutomaticBackupDate ) );
				}
			}
		}
		
		return true;
	}
	
	private AlertDialog.Builder createDonationReminderAlert( final int recordsCount, final Date lastAutomaticBackupDate ) {
		// Next automatic backup is 30 days after the last one
		final Date nextAutomaticBackupDate = new Date( lastAutomaticBackupDate.getTime() + 2592000000L );

		final AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		final String message = getActivity().getString( R.string.pro_reminder_message, recordsCount, DateTimeUtils.formatFullDate( lastAutomaticBackupDate ), DateTimeUtils.formatFullDate( nextAutomaticBackupDate ) );
		
		// The dialog is not cancelable, so it closes only through a button, and both buttons stamp
		// the recommendation date that the ALERT_PERIOD check reads.
		builder.setCancelable( false );
		builder.setIcon( android.R.drawable.ic_dialog_alert );
		builder.setTitle( getActivity().getString( R.string.pro_reminder_title ) );
		builder.setMessage( message );
		builder.setNegativeButton( R.string.donate_now, new DialogInterface.OnClickListener() {
			public void onClick( final DialogInterface dialog, final int which ) {
				Preferences.setLastDonationRecommendationDate( new Date() );
				ActivityUtils.goToDonateOnWebsite( getActivity() );
				alertDialogHide();
			}
		} );
		builder.setNeutralButton( R.string.no_thanks, new DialogInterface.OnClickListener() {
			public void onClick( final DialogInterface dialog, final int which ) {
				Preferences.setLastDonationRecommendationDate( new Date() );
				alertDialogHide();
			}
		} );
		
		return builder;
	}
}
