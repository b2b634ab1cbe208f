package com.galvivel.acar.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.DrivingMode;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.RecordLocation;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.api.Region;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Generates sample data for testing/demo.
 */
public final class SampleDataGenerator {

	/** The minimum number of vehicles to be generated for each run. */
	private static final int MIN_VEHICLE_COUNT = 2;

	/** The maximum number of vehicles to be generated for each run. */
	private static final int MAX_VEHICLE_COUNT = 6;

	/** The minimum vehicle part count to be generated for each vehicle. */
	private static final int MIN_VEHICLE_PART_COUNT = 0;

	/** The maximum vehicle part count to be generated for each vehicle. */
	private static final int MAX_VEHICLE_PART_COUNT = 15;

	/** The minimum approximate number of days between two consecutive fill up records. */
	private static final float MIN_FILLUP_INTERVAL = 3;

	/** The maximum approximate number of days between two consecutive fill up records. */
	private static final float MAX_FILLUP_INTERVAL = 15;

	/** The minimum approximate number of days between two consecutive event records. */
	private static final float MIN_EVENT_INTERVAL = 30;

	/** The maximum approximate number of days between two consecutive event records. */
	private static final float MAX_EVENT_INTERVAL = 120;

	/** The minimum approximate number of days between two consecutive trip records. */
	private static final float MIN_TRIP_INTERVAL = 5;

	/** The maximum approximate number of days between two consecutive trip records. */
	private static final float MAX_TRIP_INTERVAL = 40;

	/** The minimum length of a trip--- in hours. */
	private static final int MIN_TRIP_LENGTH = 1;

	/** The maximum length of a trip--- in hours. */
	private static final int MAX_TRIP_LENGTH = 120;

	/** The base date to be used when generating fill up prices. */
	private static Date BASE_DATE_FOR_FUEL_PRICE;

	/** Random object to be used throughout the data generation. */
	private static final Random RAND = new Random();

	// ------------------------------------ DATA ARRAYS FOR RANDOM DATA GENERATION ------------------------------------

	private static String[] addressDirections = {"", "East", "West", "North", "South", "E", "W", "N", "S", "NE", "NW", "SE", "SW"};
	private static String[] pathAliases = {"", "Alley", "Str.", "Blvd.", "Ave."};
	private static String[] states = {"CA", "TX", "OR", "WA", "FL", "AZ", "OH", "NM", "UT", "VA", "MD", "NY"};
	private static String[] cities = {"Sacramento", "Sun Valley", "Glendale", "Burbank", "Los Angeles", "Los Altos", "Beverly Hills", "Loomis", "Long Beach", "Alameda", "Anaheim", "Riverside", "Ventura", "Napa", "San Diego"};

	private static String[] tags = {"home", "work", "casual", "important", "average", "max", "min", "worst", "best", "city", "trip", "regular"};

	private static String[] paymentTypes = {"Cash 1", "Cash 2", "VISA x1234", "Master Card x9876", "Amex x5678", "Discovery x3456", "Check - Bank X", "Check - Bank Y", "Check - Bank Z", "Online - PayPal", "Online - Google Checkout"};

	private static String[] vehicleNames = {"My Car", "John's Car", "Wife Car", "Daddy's Car", "Mom's Car", "Brian's Car", "Julie's Motor", "Jack's Car", "Jackob's Car", "Sophia's Car", "Ava's Car", "Emily's Car", "Mia's Car"};

	private static String[] vehicleBodyTypes = {"4x4 (4WD)", "Buggy", "Convertible", "Coupé", "Crossover (CUV)", "Estate Car", "Fastback", "Hatchback", "Hearse", "Liftback", "Limousine", "Minibus", "Minivan", "MPV", "Notchback", "People Carrier", "Pickup", "Roadster", "Sedan", "Spyder (Spider)", "Station Wagon", "SUV", "Ute", "Van"};

	private static String[] vehicleMakes = {"Acura", "Alfa Romeo", "Audi", "Benz", "BMW", "Bugatti", "Buick", "Cadillac", "Chevrolet", "Chrysler", "Citroën", "Daewoo", "Dodge", "Ferrari", "Fiat", "Ford", "Foton", "GM", "GMC", "Honda", "Hyundai", "Infiniti", "Isuzu", "Jeep", "Kia", "Lada", "Lamborghini", "Lexus", "Lincoln", "Lotus", "Maybach", "Mazda", "Mercedes-Benz", "Mercury", "Mini", "Mitsubishi", "Nissan", "Oldsmobile", "Opel", "Peugeot", "Pontiac", "Porsche", "Proton", "Renault", "Subaru", "Suzuki", "Tata", "Toyota", "Vauxhall", "Volkswagen", "Volvo"};
	private static String[] vehicleModels = {"206", "405", "630i", "750i", "320", "330", "Zantia", "Accord", "C5", "C500", "SLK", "180", "380Z"};

	private static String[] fuelAdditiveNames = {"Carburetor Cleaner", "Enviroleen - G", "3M Choke and Carb Cleaner", "Jectron Power-Surge", "Mileage Booster II", "Max Protection II", "Shot in the Gas", "Tecolite", "Fuel Grade Ethanol"};

	private static String[] tripPurposes = {"Fun", "Teaching", "Relaxation", "Shopping", "Consultancy", "Software Delivery", "Workshop", "Lunch", "Visiting Daddy", "Visiting John", "Visiting Brian", "Visiting Friends"};

	// ---------------------------------------------------------------------------------------------------------------

	private static List<RecordLocation> randomFillUpRecordLocations = new LinkedList<RecordLocation>();
	private static List<RecordLocation> randomEventRecordLocations = new LinkedList<RecordLocation>();
	private static List<RecordLocation> randomTripRecordLocations = new LinkedList<RecordLocation>();
	private static List<String> tripClients = new LinkedList<String>();
	private static List<Long> randomFuelTypeIds = new LinkedList<Long>();
	private static List<Long> randomTripTypeIds = new LinkedList<Long>();
	private static Map<EventType, List<Long>> randomEventSubTypeIds = new HashMap<EventType, List<Long>>();
	private static String[] randomVehicleColors = null;

	private static Map<Long, List<Long>> availableFuelTypeIdsPerVehicle = new HashMap<Long, List<Long>>();

	private Context context;

	/** The minimum date of the records to be created. */
	private Date minimumDate;

	/**
	 * Constructor.
	 */
	public SampleDataGenerator(Context context) {
		this(context, 2011, Calendar.APRIL, 15);
	}

	/**
	 * Constructor.
	 */
	public SampleDataGenerator(Context context, int year, int month, int dayOfMonth) {
		// Constructing the generator outside development or internal-testing mode always throws,
		// so no data is written in other builds.
		if (!(ApplicationMetadataUtils.isInDevelopmentMode() || ApplicationMetadataUtils.isInInternalTestingMode())) {
			throw new IllegalStateException("Sample data generator only works in development or internal-testing mode of the app!");
		}

		initializeRandomData();

		// Only year, month and day are set. The time of day stays at the current clock time. Month
		// is zero-based, so Calendar constants must be used.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, dayOfMonth);

		minimumDate = cal.getTime();

		this.context = context;
		// The colors are held in a static field, so each new instance replaces them for all later
		// calls.
		randomVehicleColors = context.getResources().getStringArray(R.array.vehicle_colors);
	}

	private Country chooseRandomCountry() {
		List<Country> countries = LocationUtils.readFuellyCountries(this.context);

		// Needs at least one country, since an empty list makes nextInt(0) throw.
		int index = generateRandomInteger(0, countries.size());

		return countries.get(index);
	}

	private static <T> T chooseRandomItemFrom(List<T> list) {
		return chooseRandomItemFrom(list, true);
	}

	private static <T> T chooseRandomItemFrom(List<T> list, boolean allowNull) {
		// With allowNull the extra index list.size() maps to null, so null comes back with
		// probability 1 / (size + 1). An empty list then always gives null, while an empty list
		// with allowNull false makes nextInt(0) throw.
		int index = (allowNull ? RAND.nextInt(list.size() + 1) : RAND.nextInt(list.size()));

		return (index < list.size() ? list.get(index) : null);
	}

	/**
	 * This method selects a random item out of the specified object array. The likelihood that 'null' is selected is the
	 * same with the likelihood of another item from the array being selected.
	 *
	 * @param <T> the class of the items.
	 * @param array the object array to select from.
	 * @return the randomly selected item from the object array or null, randomly.
	 */
	private static <T> T chooseRandomItemFrom(T[] array) {
		return chooseRandomItemFrom(array, true);
	}

	/**
	 * This method selects a random item out of the specified object array.
	 *
	 * @param <T> the class of the items.
	 * @param array the object array to select from.
	 * @param allowNull whether null may be returned as well
	 * @return the randomly selected item from the object array.
	 */
	private static <T> T chooseRandomItemFrom(T[] array, boolean allowNull) {
		// Same rule as the list variant: index array.length stands for null, e.g. 5 items give
		// null 1 time in 6. An empty array with allowNull false throws.
		int index = (allowNull ? RAND.nextInt(array.length + 1) : RAND.nextInt(array.length));

		return (index < array.length ? array[index] : null);
	}

	private Region chooseRandomRegion(Country country) {
		List<Region> regions = country.regions;

		// Needs a country with at least one region. An empty region list throws.
		int index = generateRandomInteger(0, regions.size());

		return regions.get(index);
	}

	/**
	 * Converts the specified double value into a 'natural' number: either rounded to at most three decimals or
	 * truncated to a whole number, randomly.
	 */
	private static double convertToNaturalDouble(double doubleVal) {
		// Half of the values are rounded to at most three decimals through a format/parse round
		// trip with the default locale, e.g. 12.34567 becomes 12.346. The other half are cast to
		// long, which truncates toward zero, so 12.34567 becomes 12 and -0.0347 becomes 0.
		NumberFormat format = new DecimalFormat("######.###");

		if (RAND.nextBoolean()) {
			try {
				return format.parse(format.format(doubleVal)).doubleValue();
			} catch (ParseException e) {
				return (long) doubleVal; // format.parse() should not actually throw exceptions...
			}
		} else {
			return (long) doubleVal;
		}
	}

	/**
	 * Converts the specified float value into a 'natural' number: either rounded to at most two decimals or
	 * truncated to a whole number, randomly.
	 */
	private static float convertToNaturalFloat(float floatVal) {
		// Same as convertToNaturalDouble with two decimals, e.g. 7.456f becomes 7.46 or 7. Every
		// generateRandomFloat result passes through here, so any value below 1 comes out as 0 half
		// of the time.
		NumberFormat format = new DecimalFormat("######.##");

		if (RAND.nextBoolean()) {
			try {
				return format.parse(format.format(floatVal)).floatValue();
			} catch (ParseException e) {
				return (long) floatVal; // format.parse() should not actually throw exceptions...
			}
		} else {
			return (long) floatVal;
		}
	}

	private static RecordLocation createLocation(String name, Double latitude, Double longitude) {
		RecordLocation location = new RecordLocation();

		// Directions include an empty string, so a street may contain a double space. House
		// numbers are 10 to 3999.
		String street = generateRandomInteger(10, 4000) + " " + chooseRandomItemFrom(addressDirections, false) + " " +
			generateRandomWord() + " " + chooseRandomItemFrom(pathAliases, false);
		String city = chooseRandomItemFrom(cities, false);
		String state = chooseRandomItemFrom(states, false);
		// The postal code is always five digits, 10000 to 99998.
		String postalCode = Integer.toString(generateRandomInteger(10000, 99999));
		String country = "US";

		location.setName(name);
		location.setStreet(street);
		location.setCity(city);
		location.setState(state);
		location.setCountry(country);
		location.setPostalCode(postalCode);
		location.setLatitude(latitude);
		location.setLongitude(longitude);

		return location;
	}

	private EventRecord createRandomEventRecordFor(Vehicle vehicle, long odometerReading, Date date) {
		EventRecord eventRecord = new EventRecord();

		eventRecord.setType(generateRandomEventType());
		eventRecord.setVehicleId(vehicle.getId());
		eventRecord.setSubTypeIds(generateRandomEventSubTypeIds(eventRecord.getType()));
		eventRecord.setDate(date);
		eventRecord.setOdometerReading(odometerReading);

		if (RAND.nextBoolean()) {
			// Only set the total cost for some of the records:
			eventRecord.setTotalCost(RAND.nextFloat() * 1000);
		}

		if (RAND.nextBoolean()) {
			// Only use preset locations for some of the records:
			RecordLocation location = generateRandomEventRecordLocation();

			eventRecord.getLocation().setName(location.getName());

			if (RAND.nextBoolean()) {
				// Occasionally add the complete address, think address-autofill feature:
				eventRecord.getLocation().setStreet(location.getStreet());
				eventRecord.getLocation().setCity(location.getCity());
				eventRecord.getLocation().setState(location.getState());
				eventRecord.getLocation().setCountry(location.getCountry());
				eventRecord.getLocation().setPostalCode(location.getPostalCode());

				eventRecord.getLocation().setLatitude(location.getLatitude());
				eventRecord.getLocation().setLongitude(location.getLongitude());

				if (RAND.nextBoolean()) {
					// Only set the device location for some of the records:

					if (isProbabilityLessThanXPercentage(70)) {
						// Exactly the location's coordinates:
						eventRecord.setDeviceLatitude(location.getLatitude());
						eventRecord.setDeviceLongitude(location.getLongitude());
					} else {
						// Slightly off the location's coordinates:
						eventRecord.setDeviceLatitude(location.getLatitude() + generateRandomDouble(-0.05, 0.05));
						eventRecord.setDeviceLongitude(location.getLongitude() + generateRandomDouble(-0.05, 0.05));
					}
				}
			}
		}

		if (RAND.nextBoolean()) {
			// Occasionally set a payment type:
			eventRecord.setPaymentType(generateRandomPaymentType());
		}

		if (RAND.nextBoolean()) {
			// Occasionally set tags:
			eventRecord.setTags(generateRandomTags());
		}

		if (RAND.nextBoolean()) {
			// Occasionally set notes:
			eventRecord.setNotes(generateRandomSentence());
		}

		// Save the event record:
		return DatabaseHelper.getInstance().getEventRecordDao().save(eventRecord);
	}

	private FillUpRecord createRandomFillUpRecordFor(Vehicle vehicle, long odometerReading, Date date, float avgMileageRate, float previousOdometerReading) {
		FillUpRecord fillUpRecord = new FillUpRecord();

		// The volume is calculated based on the previous odometer reading.
		float volume;

		// -1 marks the vehicle's first fill up, when there is no earlier reading to derive a
		// volume from.
		if (previousOdometerReading == -1) {
			// Generate any value for the first fill up of the vehicle:
			if (vehicle.getFuelTankCapacity() != 0) {
				volume = generateRandomFloat(2, vehicle.getFuelTankCapacity());
			} else {
				volume = generateRandomFloat(2, 15);
			}

		} else {
			// Generate a value based on the random average consumption rate:
			float consumptionRateFloatingPoint = (avgMileageRate * 0.20f);
			// Consumption varies ±20% around the vehicle's rate, e.g. 30 gives 24 to 36. Then 500
			// miles at 25 per unit gives a volume of 20.
			float randomAvgConsumption = generateRandomFloat(avgMileageRate - consumptionRateFloatingPoint, avgMileageRate + consumptionRateFloatingPoint);

			// P(100 miles at 20 miles/gallon) = 100 / 20 = 5 gallons:
			volume = convertToNaturalFloat((odometerReading - previousOdometerReading) / randomAvgConsumption);

			// In some rare cases, when the consumption increases/decreases too much, this can happen. So we enforce
			// reasonable values:
			if (volume < 2) {
				if (vehicle.getFuelTankCapacity() != 0) {
					volume = generateRandomFloat(2, vehicle.getFuelTankCapacity());
				} else {
					volume = generateRandomFloat(2, 15);
				}
			}
		}

		fillUpRecord.setVehicleId(vehicle.getId());
		fillUpRecord.setDate(date);
		fillUpRecord.setOdometerReading(odometerReading);
		fillUpRecord.setVolume(volume);

		// Most of the time assign one of the preset fuel types for this vehicle:
		if (isProbabilityLessThanXPercentage(70) && !randomFuelTypeIds.isEmpty())
			fillUpRecord.setFuelTypeId(generateRandomFuelTypeId(vehicle.getId()));

		fillUpRecord.setPricePerVolumeUnit(generateRandomGasPricePerVolumeUnit(fillUpRecord.getDate()));

		if (RAND.nextBoolean()) {
			// Only use preset locations for some of the records:
			RecordLocation location = generateRandomFillUpRecordLocation();

			fillUpRecord.getLocation().setName(location.getName());

			if (RAND.nextBoolean()) {
				// Occasionally add the complete address, think address-autofill feature:
				fillUpRecord.getLocation().setStreet(location.getStreet());
				fillUpRecord.getLocation().setCity(location.getCity());
				fillUpRecord.getLocation().setState(location.getState());
				fillUpRecord.getLocation().setCountry(location.getCountry());
				fillUpRecord.getLocation().setPostalCode(location.getPostalCode());

				fillUpRecord.getLocation().setLatitude(location.getLatitude());
				fillUpRecord.getLocation().setLongitude(location.getLongitude());

				if (RAND.nextBoolean()) {
					// Only set the device location for some of the records:

					if (isProbabilityLessThanXPercentage(70)) {
						// Exactly the location's coordinates:
						fillUpRecord.setDeviceLatitude(location.getLatitude());
						fillUpRecord.setDeviceLongitude(location.getLongitude());
					} else {
						// Slightly off the location's coordinates:
						fillUpRecord.setDeviceLatitude(location.getLatitude() + generateRandomDouble(-0.05, 0.05));
						fillUpRecord.setDeviceLongitude(location.getLongitude() + generateRandomDouble(-0.05, 0.05));
					}
				}
			}
		}

		if (RAND.nextBoolean()) {
			// Occasionally set a payment type:
			fillUpRecord.setPaymentType(generateRandomPaymentType());
		}

		if (RAND.nextBoolean()) {
			// Occasionally set tags:
			fillUpRecord.setTags(generateRandomTags());
		}

		if (RAND.nextBoolean()) {
			// Occasionally set notes:
			fillUpRecord.setNotes(generateRandomSentence());
		}

		// Mark ~35% of the fill up records partial, as they normally should be...
		fillUpRecord.setPartial(isProbabilityLessThanXPercentage(35));

		// Mark all fill up records that exceed the tank capacity by 50% as preceded by missed fill ups with a 30%
		// chance...
		if (vehicle.getFuelTankCapacity() != 0 && fillUpRecord.getVolume() > (vehicle.getFuelTankCapacity() * 1.5)) {
			// For example, with a 20 unit tank only volumes over 30 qualify. Of those, 30% are
			// flagged.
			fillUpRecord.setPreviousMissedFillUps(isProbabilityLessThanXPercentage(30));
		}

		// A flagged record whose volume still exceeds the tank is redrawn within 2 to the tank
		// capacity.
		if (fillUpRecord.isPreviousMissedFillUps() && vehicle.getFuelTankCapacity() != 0 && fillUpRecord.getVolume() > vehicle.getFuelTankCapacity()) {
			// Generate the fill up volume wisely:
			fillUpRecord.setVolume(generateRandomFloat(2, vehicle.getFuelTankCapacity()));
		}

		// The total cost is computed only after every volume adjustment above, so it matches the
		// stored volume and price.
		fillUpRecord.setTotalCost(fillUpRecord.getVolume() * fillUpRecord.getPricePerVolumeUnit());

		// Add fuel additive for ~30% of the records:
		if (isProbabilityLessThanXPercentage(30)) {
			fillUpRecord.setHasFuelAdditive(true);

			if (RAND.nextBoolean()) {
				fillUpRecord.setFuelAdditiveName(generateRandomFuelAdditiveName());
			}
		}

		if (RAND.nextBoolean()) {
			// Add city/highway driving percentage to some records, and ensure that the sum is always 100:
			int ratio = generateRandomInteger(0, 100);

			// ratio is 0 to 99. Values below 60 (60%) give a random split, 60 to 79 (20%) give all
			// city and 80 to 99 (20%) give all highway. A random city share of 0 to 99 leaves
			// highway at 1 to 100.
			if (ratio < 60) {
				// Random split
				fillUpRecord.setCityDrivingPercentage((short) generateRandomInteger(0, 100));
			} else if (ratio < 80) {
				// Always city
				fillUpRecord.setCityDrivingPercentage((short) 100);
			} else {
				// Always highway
				fillUpRecord.setCityDrivingPercentage((short) 0);
			}

			// Highway is derived from city, so the two always add up to 100.
			fillUpRecord.setHighwayDrivingPercentage((short) (100 - fillUpRecord.getCityDrivingPercentage()));
		}

		if (RAND.nextBoolean()) {
			// Maybe use the driving mode
			fillUpRecord.setDrivingMode(DrivingMode.values()[generateRandomInteger(0, DrivingMode.values().length)]);
		}

		if (RAND.nextBoolean()) {
			// Maybe use the average speed
			fillUpRecord.setAverageSpeed((short) generateRandomInteger(10, 150));
		}

		// Save the fill up record:
		return DatabaseHelper.getInstance().getFillUpRecordDao().save(fillUpRecord);
	}

	private TripRecord createRandomTripRecordFor(Vehicle vehicle, long odometerReading, Date startDate) {
		TripRecord tripRecord = new TripRecord();

		// The duration is 1 to 119 hours. Completed trips cover 10 to 39 distance units per hour,
		// e.g. 5 hours at 20 gives 100.
		int duration = generateRandomInteger(MIN_TRIP_LENGTH, MAX_TRIP_LENGTH);

		tripRecord.setVehicleId(vehicle.getId());

		if (RAND.nextBoolean()) {
			// Maybe use a trip purpose
			tripRecord.setPurpose(generateRandomTripPurpose());
		}

		if (RAND.nextBoolean()) {
			// Maybe use a trip client
			tripRecord.setClient(generateRandomTripClient());
		}

		tripRecord.setTripTypeId(generateRandomTripTypeId());
		tripRecord.setStartDate(startDate);
		tripRecord.setStartOdometerReading(odometerReading);

		if (RAND.nextBoolean()) {
			// Only use preset locations for some of the records:
			RecordLocation startLocation = generateRandomTripRecordLocation();

			tripRecord.getStartLocation().setName(startLocation.getName());

			if (RAND.nextBoolean()) {
				// Occasionally add the complete address, think address-autofill feature:
				tripRecord.getStartLocation().setStreet(startLocation.getStreet());
				tripRecord.getStartLocation().setCity(startLocation.getCity());
				tripRecord.getStartLocation().setState(startLocation.getState());
				tripRecord.getStartLocation().setCountry(startLocation.getCountry());
				tripRecord.getStartLocation().setPostalCode(startLocation.getPostalCode());

				tripRecord.getStartLocation().setLatitude(startLocation.getLatitude());
				tripRecord.getStartLocation().setLongitude(startLocation.getLongitude());
			}
		}

		if (isProbabilityLessThanXPercentage(80)) {
			// In order to create some pending trip records, complete an allocated %80 of them...
			RecordLocation endLocation = generateRandomTripRecordLocation();

			tripRecord.getEndLocation().setName(endLocation.getName());

			if (RAND.nextBoolean()) {
				// Occasionally add the complete address, think address-autofill feature:
				tripRecord.getEndLocation().setStreet(endLocation.getStreet());
				tripRecord.getEndLocation().setCity(endLocation.getCity());
				tripRecord.getEndLocation().setState(endLocation.getState());
				tripRecord.getEndLocation().setCountry(endLocation.getCountry());
				tripRecord.getEndLocation().setPostalCode(endLocation.getPostalCode());

				tripRecord.getEndLocation().setLatitude(endLocation.getLatitude());
				tripRecord.getEndLocation().setLongitude(endLocation.getLongitude());
			}

			// Use slightly realistic values:
			tripRecord.setEndOdometerReading(odometerReading + (generateRandomInteger(10, 40) * duration));

			Calendar calendar = Calendar.getInstance();
			Date currentTime = new Date();

			calendar.setTime(tripRecord.getStartDate());
			calendar.add(Calendar.HOUR_OF_DAY, duration);

			// The end date is capped at the current time, so a recent trip is never stored as
			// ending in the future.
			tripRecord.setEndDate(calendar.getTime().before(currentTime) ? calendar.getTime() : currentTime);
		}

		// The id comes from randomTripTypeIds, which was loaded from findAll, so the lookup
		// targets an existing type.
		TripType tripType = DatabaseHelper.getInstance().getTripTypeDao().findById(tripRecord.getTripTypeId());

		if (RAND.nextBoolean()) {
			// Occasionally set tax deduction info:
			tripRecord.setTaxDeductionRate(tripType.getDefaultTaxDeductionRate());

			// Pending trips keep no end reading, so only completed ones get an amount: distance
			// times rate.
			if (tripRecord.getStartOdometerReading() > 0 && tripRecord.getEndOdometerReading() > 0) {
				tripRecord.setTaxDeductionAmount((tripRecord.getEndOdometerReading() - tripRecord.getStartOdometerReading()) * tripRecord.getTaxDeductionRate());
			}
		}

		tripRecord.setPaid(RAND.nextBoolean());

		if (tripRecord.isPaid() && RAND.nextBoolean()) {
			// Occasionally set reimbursement info:
			tripRecord.setReimbursementRate(generateRandomFloat(0.1f, 5f));

			// Same rule as the tax deduction: an amount is set only when both readings are set.
			// The rate of 0.1 to 5 can be truncated to 0 and then yields 0.
			if (tripRecord.getStartOdometerReading() > 0 && tripRecord.getEndOdometerReading() > 0) {
				tripRecord.setReimbursementAmount((tripRecord.getEndOdometerReading() - tripRecord.getStartOdometerReading()) * tripRecord.getReimbursementRate());
			}
		}

		if (RAND.nextBoolean()) {
			// Occasionally set tags:
			tripRecord.setTags(generateRandomTags());
		}

		if (RAND.nextBoolean()) {
			// Occasionally set notes:
			tripRecord.setNotes(generateRandomSentence());
		}

		// Save the trip record:
		return DatabaseHelper.getInstance().getTripRecordDao().save(tripRecord);
	}

	private Vehicle createRandomVehicle() {
		Vehicle vehicle = new Vehicle();

		String vehicleName = generateRandomVehicleName();

		// The name is redrawn until no stored vehicle has it. Once every preset name is taken, a
		// number is appended to the drawn name instead.
		String baseName = vehicleName;
		int suffix = 1;
		boolean freeNameLeft = hasFreeVehicleName();

		while (!DatabaseHelper.getInstance().getVehicleDao().findByName(vehicleName).isEmpty()) {
			vehicleName = (freeNameLeft ? generateRandomVehicleName() : baseName + " " + (++suffix));
		}

		vehicle.setName(vehicleName);

		if (RAND.nextBoolean()) {
			vehicle.setDistanceUnit(DistanceUnit.MILE);
		} else {
			vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
		}

		if (RAND.nextBoolean()) {
			vehicle.setVolumeUnit(VolumeUnit.US_GALLON);
		} else {
			vehicle.setVolumeUnit(VolumeUnit.LITER);
		}

		Country country = chooseRandomCountry();

		vehicle.setCountryId(country.countryId);
		vehicle.setCountryName(country.country);

		if (RAND.nextBoolean()) {
			Region region = chooseRandomRegion(country);

			vehicle.setRegionId(region.regionId);
			vehicle.setRegionName(region.region);
		}

		if (RAND.nextBoolean()) {
			vehicle.setNotes(generateRandomSentence());
		}

		if (RAND.nextBoolean()) {
			vehicle.setVin(generateRandomDocumentNumber());
		}

		if (RAND.nextBoolean()) {
			vehicle.setLicensePlate(generateRandomLicensePlate());
		}

		if (RAND.nextBoolean()) {
			vehicle.setInsurancePolicy(generateRandomDocumentNumber());
		}

		if (RAND.nextBoolean()) {
			vehicle.setMake(generateRandomVehicleMake());
		}

		if (RAND.nextBoolean()) {
			vehicle.setModel(generateRandomVehicleModel());
		}

		if (RAND.nextBoolean()) {
			// The model year is 1990 to 2014.
			vehicle.setYear((short) (RAND.nextInt(25) + 1990));
		}

		if (RAND.nextBoolean()) {
			vehicle.setBodyType(generateRandomVehicleBodyTypes());
		}

		if (RAND.nextBoolean()) {
			vehicle.setColor(generateRandomVehicleColor());
		}

		if (RAND.nextBoolean()) {
			vehicle.setEngine(generateRandomInteger(1000, 5000) + "cc");
		}

		if (RAND.nextBoolean()) {
			vehicle.setFuelTankCapacity(generateRandomFloat(10f, 25f));
		}

		// The vehicle must be saved before parts, records and reminders, because they all use
		// vehicle.getId(). The returned instance replaces the local one.
		vehicle = DatabaseHelper.getInstance().getVehicleDao().save(vehicle);

		AppLogger.debug("Vehicle '" + vehicle.getName() + "' was generated and stored!");

		// Create some random vehicle parts for the vehicle:
		generateRandomVehiclePartsFor(vehicle);

		// Do the record generation:
		generateRandomRecordsFor(vehicle);

		// Do the reminder generation:
		generateRandomRemindersFor(vehicle);

		return vehicle;
	}

	/**
	 * Generates a random character.
	 *
	 * @param upperCase if character must be uppercase
	 * @return random character
	 */
	private static char generateRandomCharacter(boolean upperCase) {
		// The ranges exclude their top, so uppercase gives code points 65 to 90 and lowercase
		// gives 97 to 122.
		return (char) (upperCase ? generateRandomInteger(65, 91) : /* A-Z */generateRandomInteger(97, 123)); /* a-z */
	}

	private static Date generateRandomDateInPast(Date startTime, int minDifferenceInDays, int maxDifferenceInDays) {
		// The interval is min to max - 1 whole days, e.g. (1, 10) gives 1 to 9 days. It is added
		// to startTime, so the result is later than startTime.
		long randomInterval = generateRandomInteger(minDifferenceInDays, maxDifferenceInDays) * DateTimeUtils.DAY_IN_MILLIS;

		Calendar cal = Calendar.getInstance();

		// Seconds and milliseconds are zeroed, so the dates compare on whole minutes.
		cal.setTime(new Date(randomInterval + startTime.getTime()));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}

	private static String generateRandomDocumentNumber() {
		// Length is 8 to 19 characters, each either a digit 0 to 8 or an uppercase letter.
		int length = generateRandomInteger(8, 20);

		String vin = "";

		for (int i = 0; i < length; i++) {
			if (RAND.nextBoolean()) {
				vin += generateRandomInteger(0, 9);
			} else {
				vin += generateRandomCharacter(true);
			}
		}

		return vin;
	}

	private static double generateRandomDouble(double minValue, double maxValue) {
		return convertToNaturalDouble(((RAND.nextDouble() * (maxValue - minValue)) + minValue));
	}

	private static RecordLocation generateRandomEventRecordLocation() {
		return chooseRandomItemFrom(randomEventRecordLocations, false);
	}

	private static long[] generateRandomEventSubTypeIds(EventType eventType) {
		List<Long> eventSubTypeIds = randomEventSubTypeIds.get(eventType);

		// EventTypes without any sub types in the database yield null instead of an array.
		if (eventSubTypeIds == null) {
			return null;
		}

		// Make a copy of the list:
		eventSubTypeIds = new ArrayList<Long>(eventSubTypeIds);

		long[] result;

		// Otherwise the count is min(2, size) up to min(5, size), e.g. 10 sub types give 2 to
		// 5. The draw needs the two bounds to differ.
		if (isProbabilityLessThanXPercentage(60)) {
			// Generate only one event sub type for 60% of all events:
			result = new long[1];
		} else {
			// In any case, generate at most 6 event sub-types. If less sub types than the max bound is received below,
			// then preprocess the bounds accordingly:
			result = new long[generateRandomInteger(Math.min(2, eventSubTypeIds.size()), Math.min(6, eventSubTypeIds.size() + 1))];
		}

		// Picked ids are removed from the copy, so no id repeats and the shared static list stays
		// intact.
		for (int i = 0; i < result.length; i++) {
			int index = RAND.nextInt(eventSubTypeIds.size());

			long eventSubTypeId = eventSubTypeIds.get(index);

			eventSubTypeIds.remove(index);

			result[i] = eventSubTypeId;
		}

		return result;
	}

	private static EventType generateRandomEventType() {
		// SERVICE or EXPENSE 70% of the time (35% each). Otherwise one of the other four types at
		// 7.5% each.
		return (isProbabilityLessThanXPercentage(70) ? chooseRandomItemFrom(new EventType[]{EventType.SERVICE, EventType.EXPENSE}, false)
			: chooseRandomItemFrom(new EventType[]{EventType.NOTE, EventType.ACCIDENT, EventType.PURCHASED, EventType.SOLD}, false));
	}

	private static RecordLocation generateRandomFillUpRecordLocation() {
		return chooseRandomItemFrom(randomFillUpRecordLocations, false);
	}

	private static float generateRandomFloat(float minValue, float maxValue) {
		return convertToNaturalFloat(((RAND.nextFloat() * (maxValue - minValue)) + minValue));
	}

	private static String generateRandomFuelAdditiveName() {
		return chooseRandomItemFrom(fuelAdditiveNames);
	}

	private static long generateRandomFuelTypeId(long vehicleId) {
		List<Long> randomIds = availableFuelTypeIdsPerVehicle.get(vehicleId);

		// Each vehicle gets a fixed subset of fuel types on first use, cached by vehicle id for
		// the lifetime of the class.
		if (randomIds == null) {
			// a random vehicle gets a few of the available fuel types:
			int m = generateRandomInteger(1, Math.min(3, randomFuelTypeIds.size() + 1));

			// Randomly pick the fuel types and assign them to this vehicle:
			randomIds = new LinkedList<Long>();

			// The list is stored before it is filled. The map holds the same instance, so the ids
			// added below are visible through it.
			availableFuelTypeIdsPerVehicle.put(vehicleId, randomIds);

			// m is 1 or 2 when at least 3 fuel types exist, and never more than the available
			// ids. Duplicates are skipped, so the loop finds enough distinct ids and ends.
			while (m > 0) {
				int index = RAND.nextInt(randomFuelTypeIds.size());
				Long fuelTypeId = randomFuelTypeIds.get(index);

				if (!randomIds.contains(fuelTypeId)) {
					randomIds.add(fuelTypeId);

					m--;
				}
			}
		}

		int index = RAND.nextInt(randomIds.size());

		return randomIds.get(index);
	}

	private float generateRandomGasPricePerVolumeUnit(Date recordDate) {
		// nextInt(10) below 2 is 2 values out of 10, so exactly 20% of fill ups get a price of 0
		// and therefore a total cost of 0.
		if (RAND.nextInt(10) < 2) { // Don't set a price for ~20% of the fillups...
			return 0;
		}

		// Prices rise with the days since BASE_DATE_FOR_FUEL_PRICE, which initializeRandomData
		// must set first. The long day count is divided by a float, so the result keeps its
		// fraction.
		final long daysPast = (recordDate.getTime() - BASE_DATE_FOR_FUEL_PRICE.getTime()) / DateTimeUtils.DAY_IN_MILLIS;

		float result = 0.40f + RAND.nextFloat() * (0.55f - 0.40f);
		// Base 0.40 to 0.55 plus roughly 0.02 to 0.04 per 40 to 60 days. For example, 4000 days /
		// 50 * 0.03 = 2.4, giving about 2.87 before the ±0.1 noise.
		result += (daysPast / generateRandomFloat(40, 60)) * (0.02f + RAND.nextFloat() * (0.04f - 0.02f));

		int mode = RAND.nextInt(3);
		float delta = RAND.nextFloat() * 0.1f;

		if (mode == 0) {
			result += delta;
		} else if (mode == 1) {
			// Subtracting only when result exceeds delta (0 to 0.1) keeps the price from going to
			// 0 or below.
			if (result > delta) {
				result -= delta;
			}
		} else {
			// No difference... Keep result as it is...
		}

		// Always return a 'natural' price:
		return convertToNaturalFloat(result);
	}

	/**
	 * Returns a value from bottom up to but not including top, e.g. (0, 100) gives 0 to 99.
	 * Random.nextInt throws IllegalArgumentException unless top is greater than bottom, so every
	 * caller must pass a range of at least one value.
	 */
	private static int generateRandomInteger(int bottom, int top) {
		return RAND.nextInt(top - bottom) + bottom;
	}

	private static String generateRandomLicensePlate() {
		// The format is two digits, one uppercase letter and three digits, each digit 1 to 8, e.g.
		// "27K513".
		String licensePlate = "" + generateRandomInteger(1, 9) + generateRandomInteger(1, 9);

		licensePlate += generateRandomCharacter(true);
		licensePlate += "" + generateRandomInteger(1, 9) + generateRandomInteger(1, 9) + generateRandomInteger(1, 9);

		return licensePlate;
	}

	private static String generateRandomPaymentType() {
		return chooseRandomItemFrom(paymentTypes);
	}

	private void generateRandomRecordsFor(Vehicle vehicle) {
		long odometerReading = generateRandomInteger(1, 100000);
		Date currentDate = this.generateRandomDateInPast(minimumDate, 0, 10);
		Date lastDate = new Date();
		float randomAvgConsumption = generateRandomFloat(25, 50);
		Date lastFillUpDate = currentDate;
		Date lastEventDate = currentDate;
		Date lastTripDate = currentDate;
		float daysSinceFillUp, daysSinceEvent, daysSinceTrip;
		float r, nextFillUpWheel, nextEventWheel, nextTripWheel;
		int totalFillUpRecords = 0, totalEventRecords = 0, totalTripRecords = 0;
		long previousFillUpOdometerReading = -1;
		FillUpRecord fillUpRecord;
		EventRecord eventRecord;
		TripRecord tripRecord;
		Date nextDate;
		int daysBetweenTwoActionsInDays;
		long nextOdometerReading;

		// Each pass moves at least one day forward from currentDate. The loop ends once the drawn
		// date passes the current time, so records never lie in the future.
		while (currentDate.before(lastDate)) {
			// Generate an upcoming date, for now:
			nextDate = this.generateRandomDateInPast(currentDate, 1, 10);

			if (nextDate.after(lastDate)) {
				break;
			}

			daysBetweenTwoActionsInDays = DateTimeUtils.getDifferenceInDays(currentDate, nextDate);
			// The odometer grows by 10 to 99 units per day between the two dates, e.g. 4 days at
			// 50 gives +200.
			nextOdometerReading = odometerReading + generateRandomInteger(10, 100) * daysBetweenTwoActionsInDays;

			daysSinceFillUp = DateTimeUtils.getDifferenceInDays(lastFillUpDate, nextDate);
			daysSinceEvent = DateTimeUtils.getDifferenceInDays(lastEventDate, nextDate);
			daysSinceTrip = DateTimeUtils.getDifferenceInDays(lastTripDate, nextDate);

			// Wheel of fortune for the next action, and the next date:
			nextFillUpWheel = (daysSinceFillUp / MIN_FILLUP_INTERVAL) + (daysSinceFillUp / MAX_FILLUP_INTERVAL);
			// Each slice grows with the days since that kind of record, weighted by its min and
			// max intervals. With 6 days since each kind: fill up 6/3 + 6/15 = 2.4, event 6/30 +
			// 6/120 = 0.25, trip 6/5 + 6/40 = 1.35. The cumulative bounds are then 2.4, 2.65 and
			// 4.0, so r below 2.4 (about 60%) picks a fill up.
			nextEventWheel = nextFillUpWheel + ((daysSinceEvent / MIN_EVENT_INTERVAL) + (daysSinceEvent / MAX_EVENT_INTERVAL));
			nextTripWheel = nextEventWheel + ((daysSinceTrip / MIN_TRIP_INTERVAL) + (daysSinceTrip / MAX_TRIP_INTERVAL));
			// r is also truncated to a whole number half of the time, which pulls it toward 0 and
			// favours the fill up slice of the wheel.
			r = generateRandomFloat(0, nextTripWheel);

			// A fill up is forced once more than 15 days have passed since the last one, whatever
			// r is.
			if (daysSinceFillUp > MAX_FILLUP_INTERVAL || r < nextFillUpWheel) {
				// We will generate a fill up record:
				fillUpRecord = this.createRandomFillUpRecordFor(vehicle, nextOdometerReading, nextDate, randomAvgConsumption,
					previousFillUpOdometerReading);
				// The next step continues from the stored record's date and reading. The reading
				// is also kept as the base for the next fill up's volume.
				previousFillUpOdometerReading = (long) fillUpRecord.getOdometerReading();
				currentDate = fillUpRecord.getDate();
				odometerReading = previousFillUpOdometerReading;

				totalFillUpRecords++;
				lastFillUpDate = currentDate;

			} else if (r < nextEventWheel && !randomEventSubTypeIds.isEmpty()) {
				// We will generate an event record:
				eventRecord = this.createRandomEventRecordFor(vehicle, nextOdometerReading, nextDate);
				currentDate = eventRecord.getDate();
				odometerReading = (long) eventRecord.getOdometerReading();

				totalEventRecords++;
				lastEventDate = currentDate;

			} else if (!randomTripTypeIds.isEmpty()) {
				// We will generate a trip record:
				tripRecord = this.createRandomTripRecordFor(vehicle, nextOdometerReading, nextDate);
				// After a trip, the odometer continues from the trip's start reading, not its end
				// reading.
				currentDate = tripRecord.getStartDate();
				odometerReading = (long) tripRecord.getStartOdometerReading();

				totalTripRecords++;
				// Pending trips have no end date, so their start date is used as the last trip
				// date.
				lastTripDate = (tripRecord.getEndDate() != null ? tripRecord.getEndDate() : currentDate);
			}
		}

		AppLogger.debug(totalFillUpRecords + " fillup records + " + totalEventRecords + " event records + " + totalTripRecords + " trip records were generated for vehicle '" + vehicle.getName() + "'!");
	}

	private void generateRandomRemindersFor(Vehicle vehicle) {
		// 30% of the vehicles don't have any reminders:
		if (isProbabilityLessThanXPercentage(30)) {
			return;
		}

		int totalReminders = 0;

		for (EventRecord eventRecord : DatabaseHelper.getInstance().getEventRecordDao().findByVehicleId(vehicle.getId())) {
			// Generate reminders only for some of the service event record sub types:
			if (eventRecord.getType().equals(EventType.SERVICE) && isProbabilityLessThanXPercentage(40)) {
				// Only sub types without an existing reminder for this vehicle get one, so a
				// vehicle has at most one reminder per sub type.
				for (long subTypeId : eventRecord.getSubTypeIds()) {
					// 30% of the time don't create a reminder:
					if (DatabaseHelper.getInstance().getReminderDao().findByVehicleAndEventSubType(vehicle.getId(), subTypeId) == null && !isProbabilityLessThanXPercentage(30)) {
						EventSubType eventSubType = DatabaseHelper.getInstance().getEventSubTypeDao().findById(subTypeId);

						Reminder reminder = new Reminder();
						// randomValue is 0 to 99. Distance needs below 70 (70%) and time needs
						// above 40 (59%), so 41 to 69 (29%) set both and 40 alone sets neither.
						int randomValue = generateRandomInteger(0, 100);

						reminder.setVehicleId(vehicle.getId());
						reminder.setEventType(EventType.SERVICE);
						reminder.setEventSubTypeId(subTypeId);

						if (randomValue < 70 && eventSubType.getDefaultDistanceReminderInterval() != null) {
							// 70% of the time we have distance interval set in reminder:
							reminder.setDistanceInterval(eventSubType.getDefaultDistanceReminderInterval().floatValue());
							// The distance due is the event's odometer reading plus the sub type's
							// default interval.
							reminder.setDistanceDue(eventRecord.getOdometerReading() + eventSubType.getDefaultDistanceReminderInterval().intValue());
						}

						if (randomValue > 40 && eventSubType.getDefaultTimeReminderInterval() != null) {
							// 60% of the time we have time interval set in reminder:
							Calendar cal = Calendar.getInstance();

							cal.setTime(eventRecord.getDate());
							// The time due is the event date plus the default interval in months,
							// matching the MONTHS unit set below.
							cal.add(Calendar.MONTH, eventSubType.getDefaultTimeReminderInterval());

							reminder.setTimeInterval(eventSubType.getDefaultTimeReminderInterval());
							reminder.setTimeDue(cal.getTime());
							reminder.setTimeUnit(Reminder.TimeUnit.MONTHS);
						}

						DatabaseHelper.getInstance().getReminderDao().save(reminder);

						totalReminders++;
					}
				}
			}
		}

		AppLogger.debug(totalReminders + " reminders were generated for vehicle '" + vehicle.getName() + "'!");
	}

	private static String generateRandomSentence() {
		// Sentences have 7 to 34 words separated by single spaces.
		int numberOfWords = generateRandomInteger(7, 35);
		String sentence = "";

		for (int i = 0; i < numberOfWords; i++) {
			if (!sentence.equals("")) {
				sentence += " ";
			}
			sentence += SampleDataGenerator.generateRandomWord();
		}

		return sentence;
	}

	private static String generateRandomTags() {
		// 0 to 4 tags, so the result may be an empty string.
		int tagCount = RAND.nextInt(5);
		String tagsText = "";

		for (int i = 0; i < tagCount; i++) {
			if (!Utils.isEmpty(tagsText)) {
				tagsText += ", ";
			}

			String tag = tags[RAND.nextInt(tags.length)];

			// A tag already in the text is redrawn. With 12 tags and at most 4 picks, this always
			// ends.
			while (tagsText.contains(tag)) {
				tag = tags[RAND.nextInt(tags.length)];
			}

			tagsText += tag;
		}

		return tagsText;
	}

	private static String generateRandomTripClient() {
		return chooseRandomItemFrom(tripClients);
	}

	private static String generateRandomTripPurpose() {
		return chooseRandomItemFrom(tripPurposes);
	}

	private static RecordLocation generateRandomTripRecordLocation() {
		return chooseRandomItemFrom(randomTripRecordLocations, false);
	}

	private static long generateRandomTripTypeId() {
		int index = RAND.nextInt(randomTripTypeIds.size());

		return randomTripTypeIds.get(index);
	}

	private String generateRandomVehicleBodyTypes() {
		return chooseRandomItemFrom(vehicleBodyTypes);
	}

	private String generateRandomVehicleColor() {
		return chooseRandomItemFrom(randomVehicleColors);
	}

	private String generateRandomVehicleMake() {
		return chooseRandomItemFrom(vehicleMakes);
	}

	private static String generateRandomVehicleModel() {
		return chooseRandomItemFrom(vehicleModels);
	}

	private String generateRandomVehicleName() {
		return chooseRandomItemFrom(vehicleNames, false);
	}

	private static boolean hasFreeVehicleName() {
		for (String name : vehicleNames) {
			if (DatabaseHelper.getInstance().getVehicleDao().findByName(name).isEmpty()) {
				return true;
			}
		}

		return false;
	}

	private void generateRandomVehiclePartsFor(Vehicle vehicle) {
		// 50% of the vehicles won't have vehicle parts:
		if (isProbabilityLessThanXPercentage(50)) {
			return;
		}

		// 0 to 14 parts, so a vehicle that passes the 50% check can still get none.
		int randomVehiclePartCount = generateRandomInteger(MIN_VEHICLE_PART_COUNT, MAX_VEHICLE_PART_COUNT);

		for (int i = 0; i < randomVehiclePartCount; i++) {
			// Create a vehicle part:
			VehiclePart vehiclePart = new VehiclePart();

			vehiclePart.setVehicleId(vehicle.getId());
			vehiclePart.setName(generateRandomWord());

			if (RAND.nextBoolean()) {
				vehiclePart.setPartNumber(generateRandomWord().toUpperCase());
			}

			if (RAND.nextBoolean()) {
				vehiclePart.setType(generateRandomWord());
			}

			if (RAND.nextBoolean()) {
				vehiclePart.setColor(generateRandomVehicleColor());
			}

			if (RAND.nextBoolean()) {
				vehiclePart.setBrand(generateRandomWord());
			}

			if (RAND.nextBoolean()) {
				vehiclePart.setSize(generateRandomWord());
			}

			if (RAND.nextBoolean()) {
				vehiclePart.setPressure(generateRandomFloat(10.0f, 120.0f));
			}

			if (RAND.nextBoolean()) {
				vehiclePart.setVolume(generateRandomFloat(1.0f, 75.0f));
			}

			if (RAND.nextBoolean()) {
				vehiclePart.setQuantity(generateRandomInteger(1, 12));
			}

			if (RAND.nextBoolean()) {
				vehiclePart.setNotes(generateRandomSentence());
			}

			// Save the vehicle part:
			DatabaseHelper.getInstance().getVehiclePartDao().save(vehiclePart);
		}

		AppLogger.debug(randomVehiclePartCount + " vehicle parts were generated for vehicle '" + vehicle.getName() + "'!");
	}

	private static String generateRandomWord() {
		// Words are 3 to 11 letters long, with only the first letter uppercase.
		int length = generateRandomInteger(3, 12);

		String word = "";

		for (int i = 0; i < length; i++) {
			word += generateRandomCharacter(i == 0);
		}

		return word;
	}

	private static void initializeRandomData() {
		Calendar cal;

		cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, 2000);
		cal.set(Calendar.MONTH, Calendar.FEBRUARY);
		cal.set(Calendar.DATE, 1);

		BASE_DATE_FOR_FUEL_PRICE = cal.getTime();

		// These three location lists are appended to, not replaced, so each new instance adds
		// another set of the same names with fresh random addresses.
		randomFillUpRecordLocations.add(createLocation("Shell", Double.valueOf(34.177837), Double.valueOf(-118.318147)));
		randomFillUpRecordLocations.add(createLocation("Exxon", Double.valueOf(34.003894), Double.valueOf(-118.230074)));
		randomFillUpRecordLocations.add(createLocation("Mobil", Double.valueOf(34.221427), Double.valueOf(-118.405007)));
		randomFillUpRecordLocations.add(createLocation("Chevron", Double.valueOf(34.183213), Double.valueOf(-118.305980)));
		randomFillUpRecordLocations.add(createLocation("World Oil", Double.valueOf(34.197099), Double.valueOf(-118.337003)));
		randomFillUpRecordLocations.add(createLocation("Valero", Double.valueOf(34.116033), Double.valueOf(-118.263427)));
		randomFillUpRecordLocations.add(createLocation("Texaco", Double.valueOf(34.135217), Double.valueOf(-118.233751)));
		randomFillUpRecordLocations.add(createLocation("United Oil", Double.valueOf(34.182096), Double.valueOf(-118.304384)));
		randomFillUpRecordLocations.add(createLocation("Arco", Double.valueOf(34.169209), Double.valueOf(-118.305803)));
		randomFillUpRecordLocations.add(createLocation("BP", Double.valueOf(34.059154), Double.valueOf(-118.383383)));
		randomFillUpRecordLocations.add(createLocation("Costco", Double.valueOf(34.185571), Double.valueOf(-118.323701)));
		randomFillUpRecordLocations.add(createLocation("76", Double.valueOf(34.186262), Double.valueOf(-118.316465)));

		randomEventRecordLocations.add(createLocation("J's Auto Clinic", Double.valueOf(34.181782), Double.valueOf(-118.304581)));
		randomEventRecordLocations.add(createLocation("Advance Auto Care Center", Double.valueOf(34.180952), Double.valueOf(-118.302740)));
		randomEventRecordLocations.add(createLocation("Burbank Auto Tech", Double.valueOf(34.179761), Double.valueOf(-118.301817)));
		randomEventRecordLocations.add(createLocation("Smog Time", Double.valueOf(34.179723), Double.valueOf(-118.302080)));
		randomEventRecordLocations.add(createLocation("ACME Autoworks", Double.valueOf(34.177779), Double.valueOf(-118.306535)));
		randomEventRecordLocations.add(createLocation("Speed Zone", Double.valueOf(34.177645), Double.valueOf(-118.304742)));
		randomEventRecordLocations.add(createLocation("K & B Auto Services", Double.valueOf(34.135936), Double.valueOf(-118.257685)));
		randomEventRecordLocations.add(createLocation("Quick Smog", Double.valueOf(34.139337), Double.valueOf(-118.250874)));
		randomEventRecordLocations.add(createLocation("T & M Auto Repair", Double.valueOf(34.142321), Double.valueOf(-118.263393)));

		randomTripRecordLocations.add(createLocation("Home", Double.valueOf(34.181907), Double.valueOf(-118.299709)));
		randomTripRecordLocations.add(createLocation("Brace Canyon Park", Double.valueOf(34.210763), Double.valueOf(-118.330117)));
		randomTripRecordLocations.add(createLocation("Verdugo Park", Double.valueOf(34.170076), Double.valueOf(-118.230401)));
		randomTripRecordLocations.add(createLocation("Central Medical Center", Double.valueOf(34.148625), Double.valueOf(-118.257760)));
		randomTripRecordLocations.add(createLocation("San Diego", Double.valueOf(32.714655), Double.valueOf(-117.157027)));
		randomTripRecordLocations.add(createLocation("John's Home", Double.valueOf(34.148696), Double.valueOf(-118.252312)));
		randomTripRecordLocations.add(createLocation("Ryan's Office", Double.valueOf(34.179714), Double.valueOf(-118.298648)));
		randomTripRecordLocations.add(createLocation("Burbank AMC", Double.valueOf(34.181950), Double.valueOf(-118.312500)));
		randomTripRecordLocations.add(createLocation("Gordon Biersch", Double.valueOf(34.180113), Double.valueOf(-118.307971)));
		randomTripRecordLocations.add(createLocation("Manhattan Beach", Double.valueOf(33.884561), Double.valueOf(-118.411037)));
		randomTripRecordLocations.add(createLocation("Santa Monica Beach", Double.valueOf(34.009465), Double.valueOf(-118.497893)));

		tripClients = new LinkedList<String>();

		int tripClientCount = generateRandomInteger(4, 15);

		for (int i = 0; i < tripClientCount; i++) {
			tripClients.add(generateRandomWord());
		}

		// Fuel types, trip types and event sub types are read from the database, so they reflect
		// what is stored at construction time. Callers skip their record kinds when a list is
		// empty.
		randomFuelTypeIds = new LinkedList<Long>();

		for (long id : DatabaseHelper.getInstance().getFuelTypeDao().getIds()) {
			randomFuelTypeIds.add(id);
		}

		randomTripTypeIds = new LinkedList<Long>();

		for (TripType tripType : DatabaseHelper.getInstance().getTripTypeDao().findAll()) {
			randomTripTypeIds.add(tripType.getId());
		}

		randomEventSubTypeIds = new HashMap<EventType, List<Long>>();

		for (EventSubType eventSubType : DatabaseHelper.getInstance().getEventSubTypeDao().findAll()) {
			List<Long> eventSubTypeList;

			// Sub type ids are grouped by their EventType, and a list is only created once it gets
			// a first id, so no stored list is empty.
			if (randomEventSubTypeIds.containsKey(eventSubType.getType())) {
				eventSubTypeList = randomEventSubTypeIds.get(eventSubType.getType());
			} else {
				eventSubTypeList = new LinkedList<Long>();
				randomEventSubTypeIds.put(eventSubType.getType(), eventSubTypeList);
			}

			eventSubTypeList.add(eventSubType.getId());
		}
	}

	/**
	 * Returns true with the probability of P(probabilityInPercent).
	 */
	private static boolean isProbabilityLessThanXPercentage(int probabilityInPercent) {
		// The draw is 0 to 99, so exactly probabilityInPercent of the 100 values pass, e.g. 70
		// gives 70%. An argument of 0 is never true and 100 is always true.
		return generateRandomInteger(0, 100) < probabilityInPercent;
	}

	/**
	 * Starts the generation of some sample data in the database.
	 */
	public void generateSampleData() {
		// All vehicles and their data are written inside one transaction.
		DatabaseHelper.getInstance().executeInTransaction(new SimpleDatabaseTask() {

			@Override
			public Void execute(final SQLiteDatabase database) {
				// Vehicle count is 2 to 5, since the top bound is excluded.
				int n = generateRandomInteger(MIN_VEHICLE_COUNT, MAX_VEHICLE_COUNT);

				AppLogger.debug(">>> Generating " + n + " vehicles...");

				for (int i = 0; i < n; i++) {
					/* Generate a vehicle and store it: */
					createRandomVehicle();
				}

				AppLogger.debug("<<< " + n + " vehicles were generated!");

				return null;
			}
		}, true, true);
	}
}
