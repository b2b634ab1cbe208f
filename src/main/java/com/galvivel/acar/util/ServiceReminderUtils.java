/*
 * Decides whether service reminders are overdue or coming due, and when to raise the next alert.
 * It handles three forms: brief view objects, BriefStatistics entries, and status or entity
 * objects whose due values may be null. A reminder is overdue when its remaining due value is
 * negative. It is coming due when that value is non-negative but below a share of its interval,
 * where the share is the alert-beginning percentage from Preferences. Time intervals are
 * multiplied by 30 before comparison. The next-alert methods count from the last service and clamp
 * the result so it never lies before now or before the latest odometer reading.
 */
package com.galvivel.acar.util;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.ServiceReminder;
import com.galvivel.acar.entity.view.BriefDistanceServiceReminder;
import com.galvivel.acar.entity.view.BriefServiceReminder;
import com.galvivel.acar.entity.view.BriefStatistics;
import com.galvivel.acar.entity.view.BriefTimeServiceReminder;
import com.galvivel.acar.entity.view.ServiceReminderStatus;

import java.util.Calendar;
import java.util.Date;

/**
 * This is an utility class. It contains helper methods which deal with the service 
 * reminder alerts.
 * 
 */
public final class ServiceReminderUtils {

	
	/**
	 * Anything not distance based is cast to BriefTimeServiceReminder, so any other subtype throws
	 * ClassCastException.
	 */
	public static boolean isOverDue(BriefServiceReminder serviceReminder) {
		if (serviceReminder instanceof BriefDistanceServiceReminder) {
			return (((BriefDistanceServiceReminder) serviceReminder).getDueDistance() < 0);
		} else {
			return (((BriefTimeServiceReminder) serviceReminder).getDueTime() < 0);
		}
	}

	
	/**
	 * Example: distance 10000 with a 10 percent beginning gives x = 1000. A due distance of 500 is
	 * coming due and 1500 is not, while -1 is overdue instead, so the two states never overlap.
	 */
	public static boolean isComingDue(BriefServiceReminder serviceReminder) {
		boolean result = false;
		
		if (serviceReminder instanceof BriefDistanceServiceReminder) {
			float dueValue = ((BriefDistanceServiceReminder) serviceReminder).getDueDistance();
			float percentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100f;
			float x = ((BriefDistanceServiceReminder) serviceReminder).getDistance() * percentage;
			
			result = ((dueValue >= 0) && (dueValue < x));
		} else {
			float dueValue = ((BriefTimeServiceReminder) serviceReminder).getDueTime();
			float percentage = Preferences.getDueTimeAlertBeginningPercentage() / 100f;
			// Example: time 6 with a 20 percent beginning gives 6 * 30 * 0.2 = 36, which dueTime
			// must fall below.
			float x = ((BriefTimeServiceReminder) serviceReminder).getTime() * 30 * percentage;
			
			result = ((dueValue >= 0) && (dueValue < x));
		}
		
		return result;
	}

	
	public static boolean isOverDue(BriefStatistics.ServiceReminder serviceReminder) {
		return serviceReminder.dueValue < 0;
	}
	
	
	/**
	 * Overdue is tested before type, so a negative reminder of any type returns false without
	 * reaching the exception.
	 */
	public static boolean isComingDue(BriefStatistics.ServiceReminder serviceReminder) {
		boolean result = false;
		
		if (serviceReminder.dueValue < 0) {
			// The service reminder is overdue...
			result = false;
		} else if (serviceReminder.type == 1) {
			// Distance based reminder
			float percentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100f;
			float x = serviceReminder.value * percentage;
			
			result = (serviceReminder.dueValue < x);
		} else if (serviceReminder.type == 2) {
			// Time based reminder
			float percentage = Preferences.getDueTimeAlertBeginningPercentage() / 100f;
			float x = serviceReminder.value * 30 * percentage;
			
			result = (serviceReminder.dueValue < x);
		} else {
			// Only type codes 1 and 2 are handled; any other non-negative reminder throws.
			throw new IllegalStateException();
		}
		
		return result;
	}

	
	/**
	 * A null dueTime makes both the time-overdue and the time-coming-due checks return false.
	 */
	public static boolean isTimeOverDue(ServiceReminderStatus serviceReminder) {
		return (serviceReminder.dueTime != null) && (serviceReminder.dueTime < 0);
	}

	
	public static boolean isDistanceOverDue(ServiceReminderStatus serviceReminder) {
		return (serviceReminder.dueDistance != null) && (serviceReminder.dueDistance < 0);
	}
	
	
	/**
	 * The negative case returns false, so a reminder is never both time overdue and time coming
	 * due.
	 */
	public static boolean isTimeComingDue(ServiceReminderStatus serviceReminder) {
		boolean result = false;
		
		if (serviceReminder.dueTime != null) {
	    	if (serviceReminder.dueTime < 0) {
	    		result = false;
	    	} else {
	        	float percentage = Preferences.getDueTimeAlertBeginningPercentage() / 100f;
	        	float x = (serviceReminder.time * 30) * percentage;
	        	result = (serviceReminder.dueTime < x);
	    	}
		} else {
			result = false;
		}
		
    	return result;
	}

	
	public static boolean isDistanceComingDue(ServiceReminderStatus serviceReminder) {
		boolean result = false;
		
		if (serviceReminder.dueDistance != null) {
	    	if (serviceReminder.dueDistance < 0) {
	    		result = false;
	    	} else {
	        	float percentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100f;
	        	float x = serviceReminder.distance * percentage;
	        	result = (serviceReminder.dueDistance < x);
	    	}
		} else {
			result = false;
		}
		
    	return result;
	}
	
	
	/**
	 * Same rules as the ServiceReminderStatus overloads, read through getters.
	 */
	public static boolean isTimeOverDue(ServiceReminder serviceReminder) {
		return (serviceReminder.getDueTime() != null) && (serviceReminder.getDueTime() < 0);
	}

	
	public static boolean isDistanceOverDue(ServiceReminder serviceReminder) {
		return (serviceReminder.getDueDistance() != null) && (serviceReminder.getDueDistance() < 0);
	}
	
	
	public static boolean isTimeComingDue(ServiceReminder serviceReminder) {
		boolean result = false;
		
		if (serviceReminder.getDueTime() != null) {
	    	if (serviceReminder.getDueTime() < 0) {
	    		result = false;
	    	} else {
	        	float percentage = Preferences.getDueTimeAlertBeginningPercentage() / 100f;
	        	float x = (serviceReminder.getTime() * 30) * percentage;
	        	result = (serviceReminder.getDueTime() < x);
	    	}
		} else {
			result = false;
		}
		
    	return result;
	}

	
	public static boolean isDistanceComingDue(ServiceReminder serviceReminder) {
		boolean result = false;
		
		if (serviceReminder.getDueDistance() != null) {
	    	if (serviceReminder.getDueDistance() < 0) {
	    		result = false;
	    	} else {
	        	float percentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100f;
	        	float x = serviceReminder.getDistance() * percentage;
	        	result = (serviceReminder.getDueDistance() < x);
	    	}
		} else {
			result = false;
		}
		
    	return result;
	}
	
	
	/**
	 * For the first alert (no lastAlert), time 6 with a 20 percent beginning adds (int)(180 * 0.8)
	 * = 144 days to the last service date.
	 */
	public static Date calculateNextAlertDate(BriefTimeServiceReminder serviceReminder) {
		float beginningPercentage = Preferences.getDueTimeAlertBeginningPercentage() / 100f;
		float frequencyPercentage = Preferences.getDueTimeAlertFrequencyPercentage() / 100f;
		Calendar nextAlert = Calendar.getInstance();
		// now is captured before the calendar is moved to the last service date, so the clamp
		// below can use it.
		Date now = nextAlert.getTime();
		
		nextAlert.setTime(serviceReminder.getLastServiceDate());
		
		if (serviceReminder.getLastAlert() == null) {
			nextAlert.add(Calendar.DAY_OF_MONTH, (int) ((serviceReminder.getTime() * 30) * (1 - beginningPercentage)));
		} else {
			// After an earlier alert, a 50 percent frequency gives a step of 180 * 0.2 * 0.5 = 18,
			// so lastAlert 150 yields 180 - 150 + 18 = 48 days after the last service. The int
			// cast truncates fractions.
			float optimumFrequency = ((serviceReminder.getTime() * 30) * beginningPercentage) * frequencyPercentage;
			int actualFrequency = (int) ((serviceReminder.getTime() * 30) - serviceReminder.getLastAlert() + optimumFrequency);
			
			nextAlert.add(Calendar.DAY_OF_MONTH, actualFrequency);
		}
		
		// A date that has already passed is moved to now, so an alert is never scheduled in the
		// past.
		if (nextAlert.getTime().before(now)) {
			nextAlert.setTime(now);
		}
		
		return nextAlert.getTime();
	}

	
	/**
	 * Calculates the next alert odometer reading for the given service reminder
	 * depending on the alert frequency percentage settings.
	 */
	public static float calculateNextAlertOdometerReading(float lastRecordedOdometerReading, 
			                                             BriefDistanceServiceReminder serviceReminder) {
		// Example: last service at 50000, distance 10000 and a 10 percent beginning give 59000 for
		// the first alert. With a 50 percent frequency and lastAlert 9500, the next alert is 50000
		// + 10000 - 9500 + 500 = 51000.
		float beginningPercentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100f;
		float frequencyPercentage = Preferences.getDueDistanceAlertFrequencyPercentage() / 100f;
		float result = serviceReminder.getLastServiceOdometerReading();
		
		if (serviceReminder.getLastAlert() == null) {
			result += serviceReminder.getDistance() * (1 - beginningPercentage);
		} else {
			float optimumFrequency = (serviceReminder.getDistance() * beginningPercentage) * frequencyPercentage;
			
			result += (serviceReminder.getDistance() - serviceReminder.getLastAlert() + optimumFrequency);
		}
		
		// Clamping to the latest recorded reading keeps the alert from falling behind the
		// odometer; for example, 51000 becomes 58000 if 58000 is the last reading.
		if (result < lastRecordedOdometerReading) {
			result = lastRecordedOdometerReading;
		}
		
		return result;
	}

	
}
