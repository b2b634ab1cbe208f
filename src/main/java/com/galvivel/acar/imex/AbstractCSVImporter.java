package com.galvivel.acar.imex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import au.com.bytecode.opencsv.CSVReader;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.DatabaseTask;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.DrivingMode;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.api.Region;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.util.UnicodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * An abstract base implementation of the (@link Importer} interface,
 * designed to read data records stored in CSV format.
 *
 */
public abstract class AbstractCSVImporter implements Importer
{
    /** Virtual column name for the fill-up record's fuel type. */
    public static final String COLUMN_FUEL_RATING = "import-fillup-record-fuel-rating";

    /** Virtual column name for the event record's event sub types. */
    public static final String COLUMN_EVENT_SUBTYPES = "import-event-record-subtypes";


    private class MyCSVReader extends CSVReader
    {
        private boolean firstLine = true;

        private MyCSVReader( Reader reader, char columnSeparator)
        {
            super( reader, columnSeparator);
        }

        @Override
        public String[] readNext() throws IOException
        {
            String[] line = super.readNext();

            // Removing any Byte Order Mark from the very first column header.
            if ( firstLine)
            {
                firstLine = false;
                if ( (line != null) && (line.length > 0))
                {
                    String firstColumn = line [0];
                    if ( firstColumn != null)
                    {
                        line [0] = firstColumn.replace( "\uFEFF", "");
                    }
                }
            }

            return line;
        }
    }


    /** The default name given to newly created vehicle records. */
    private static final String  DEFAULT_VEHICLE_BASE_NAME = "My Car";


    /** Stores the mapping between the fill-up columns in the header and the database columns */
    private List<FieldColumnMapping> fillUpRecordColumnMappings = new LinkedList<FieldColumnMapping>();

    /** Stores the mapping between the event columns in the header and the database columns */
    private List<FieldColumnMapping> eventRecordColumnMappings = new LinkedList<FieldColumnMapping>();

    /** Stores the mapping between the trip columns in the header and the database columns */
    private List<FieldColumnMapping> tripRecordColumnMappings = new LinkedList<FieldColumnMapping>();

    /** Stores the mapping between the vehicle columns in the header and the database columns */
    private List<FieldColumnMapping> vehicleColumnMappings = new LinkedList<FieldColumnMapping>();

    /** Stores the mapping between the vehicle part columns in the header and the database columns */
    private List<FieldColumnMapping> vehiclePartColumnMappings = new LinkedList<FieldColumnMapping>();

    /** The application context. */
    protected Context context = null;

    /** Formatter for extracting the date/time values from their string representation. */
    private DateFormat dateTimeFormat = null;

    /** Formatter for extracting the date values from their string representation. */
    private DateFormat dateFormat = null;

    /** Strategy to be used for purging current data - if any. */
    private PurgeStrategy purgeStrategy = null;

    /** Number of maximum records to be imported. */
    private int maximumRecordsToProcess = -1;

    /** Number of records imported. */
    private int processedRecordCount = 0;

    /** The cached list of vehicles. */
    private List<Vehicle> cachedVehicles = new LinkedList<Vehicle>();

    /** The cached list of event sub types. */
    private List<EventSubType> cachedEventSubTypes = new LinkedList<EventSubType>();

    /** The cached list of trip types. */
    private List<TripType> cachedTripTypes = new LinkedList<TripType>();

    /** The list of vehicles for which purge action has been already performed. */
    private Map<Long, boolean[]> vehiclePurgeStatus = new HashMap<Long, boolean[]>();


    public AbstractCSVImporter( Context context, PurgeStrategy purgeStrategy)
    {
        this( context, purgeStrategy, (DateFormat)null, (DateFormat)null);
    }

    public AbstractCSVImporter( Context context, PurgeStrategy purgeStrategy, String dateTimePattern)
    {
        this( context, purgeStrategy, dateTimePattern, (String)null);
    }

    public AbstractCSVImporter( Context context, PurgeStrategy purgeStrategy, String dateTimePattern, String dateFormatPattern)
    {
        // A blank pattern leaves that format null, and parsing with it is then not possible.
        this( context, purgeStrategy,
              Utils.hasText( dateTimePattern) ? new SimpleDateFormat( dateTimePattern) : null,
              Utils.hasText( dateFormatPattern) ? new SimpleDateFormat( dateFormatPattern) : null);
    }

    public AbstractCSVImporter( Context context, PurgeStrategy purgeStrategy, DateFormat dateTimeFormat)
    {
        this( context, purgeStrategy, dateTimeFormat, (DateFormat)null);
    }

    public AbstractCSVImporter( Context context, PurgeStrategy purgeStrategy, DateFormat dateTimeFormat, DateFormat dateFormat)
    {
        this.context = context;
        this.purgeStrategy = purgeStrategy;

        // Assume no limitation by default:
        maximumRecordsToProcess = Integer.MAX_VALUE;

        // Setting the date/time format:
        if ( dateTimeFormat != null)
        {
            if ( dateTimeFormat instanceof SimpleDateFormat)
            {
                AppLogger.debug( "Date/Time Format Pattern: '" + ((SimpleDateFormat)dateTimeFormat).toPattern() + "'");
            }

            this.dateTimeFormat = dateTimeFormat;
        }

        // Setting the date format:
        if ( dateFormat != null)
        {
            if ( dateFormat instanceof SimpleDateFormat)
            {
                AppLogger.debug( "Date Format Pattern: '" + ((SimpleDateFormat)dateFormat).toPattern() + "'");
            }

            this.dateFormat = dateFormat;
        }
    }


    /**
     * Performs the import related parsing of a line and delivers a vehicle record object,
     * based on the vehicle related information read from the line or defaults to a
     * generic vehicle record.
     *
     * @param line the line, from which to read the data.
     * @param columnHeaders the headers of each column.
     * @param vehicleColumnIndices an array containing the column indices and the mapping
     *                             based on which the vehicle values should be read. Supposed
     *                             to be sorted automatically.
     * @return the vehicle object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    private Vehicle fetchOrCreateVehicle( String[] line,
                                          String[] columnHeaders,
                                          SparseArray<String[]> vehicleColumnIndices)
        throws ParseException
    {
        Vehicle vehicleRecord = null;

        if ( vehicleColumnIndices.size() > 0)
        {
            vehicleRecord = readVehicle( line, columnHeaders, vehicleColumnIndices);

            if ( vehicleRecord == null)
            {
                return null;
            }

            // Checking if the vehicle is already in the cache:
            Vehicle cachedVehicle = null;

            for ( Vehicle vehicle : cachedVehicles)
            {
                // A cached vehicle matches on a case-insensitive name, or on make and model
                // together when both are present in the line. A matching make alone, or a matching
                // model alone, is not enough.
                if ( vehicle.getName().equalsIgnoreCase( vehicleRecord.getName()) ||
                        ( Utils.hasText( vehicleRecord.getMake()) && Utils.hasText( vehicleRecord.getModel()) &&
                          vehicleRecord.getMake().equalsIgnoreCase( vehicle.getMake()) &&
                          vehicleRecord.getModel().equalsIgnoreCase( vehicle.getModel())))
                {
                    cachedVehicle = vehicle;
                    break;
                }
            }

            // Checking if the vehicle is already in the database:
            if ( cachedVehicle == null)
            {
                // readVehicle returns null unless the name has text, so the lookup by name is the
                // one used for vehicles read from the line.
                if ( Utils.hasText( vehicleRecord.getName()))
                {
                    List<Vehicle> vehicles = DatabaseHelper.getInstance().getVehicleDao().findByName( vehicleRecord.getName());

                    if ( vehicles.size() > 0)
                    {
                        cachedVehicle = vehicles.get( 0);
                    }
                }
                else
                {
                    cachedVehicle = DatabaseHelper.getInstance().getVehicleDao().findByMakeModel( vehicleRecord.getMake(), vehicleRecord.getModel());
                }

                // Only vehicles actually found are cached. A miss falls through to creating the
                // vehicle below.
                if ( cachedVehicle != null)
                {
                    cachedVehicles.add( cachedVehicle);
                }
            }

            // Creating it if necessary:
            if ( cachedVehicle == null)
            {
                // The new vehicle is cached right away, so later lines for the same vehicle find
                // it in the cache instead of creating a duplicate.
                storeNewVehicle( vehicleRecord);
                cachedVehicles.add( vehicleRecord);
            }
            else
            {
                vehicleRecord = cachedVehicle;
            }
        }
        else
        {
            // If the vehicle already exists, getting that one - otherwise creating it
            // (important for importing files into existing databases):
            if ( cachedVehicles.isEmpty())
            {
                vehicleRecord = getDefaultVehicle();

                cachedVehicles.add( vehicleRecord);
            }
            else
            {
                vehicleRecord = cachedVehicles.get( 0);
            }
        }

        return vehicleRecord;
    }


    /**
     * Returns the ID of the fuel type matching the given fuel type value.
     *
     * @param fuelTypeName the value of the fuel type.
     * @return the matching fuel type ID, or -1 if none could be found.
     */
    private long getFuelTypeId( String fuelTypeName)
    {
        if ( ! Utils.hasText( fuelTypeName))
        {
            return -1L;
        }

        fuelTypeName = fuelTypeName.trim();

        // Removing any trailing '+' character - if any:
        if ( fuelTypeName.endsWith( "+"))
        {
            fuelTypeName = fuelTypeName.substring( 0, fuelTypeName.length() - 1);
        }

        Long fuelTypeId = DatabaseHelper.getInstance().getFuelTypeDao().findIdByValue( fuelTypeName);

        // An unknown fuel type is logged and stored as -1, not treated as an error.
        if ( fuelTypeId == null)
        {
            AppLogger.warn( "No fuel type could be found for the fuel type value '" + fuelTypeName + "'!");

            return -1L;
        }

        return fuelTypeId.longValue();
    }

    /**
     * Determines if the specified file name points to a file type which
     * is supported by this <code>Importer</code> or not.
     *
     * @param fileName the name of the file to examine - must contain the
     *                 file extension.
     * @return <code>true</code> if this <code>Importer</code> supports
     *         this type of file, <code>false</code> otherwise.
     */
    private boolean hasSupportedFileExtension( String fileName)
    {
        if ( ! Utils.hasText( fileName))
        {
            return false;
        }

        String[] supportedFileExtensions = getSupportedFileExtensions();

        for ( String fileExtension : supportedFileExtensions)
        {
            // Only the file name is lowercased, so extensions must be given in lowercase. The
            // leading dot keeps names like "mycsv" from matching, while "Data.CSV" matches "csv".
            if ( fileName.toLowerCase().endsWith( "." + fileExtension))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Performs the import related merging of the second event record into the first one.
     *
     * @param targetRecord the target event record
     * @param sourceRecord the source event record
     */
    private void mergeEventRecords( EventRecord targetRecord, EventRecord sourceRecord)
    {
        List<Long> eventSubTypeIds = new ArrayList<Long>();

        // Sub type IDs are united in order: the target's first, then the source's new ones. [1, 2]
        // merged with [2, 3] gives [1, 2, 3].
        for ( long eventSubTypeId : targetRecord.getSubTypeIds())
        {
            eventSubTypeIds.add( Long.valueOf( eventSubTypeId));
        }

        for ( long eventSubTypeId : sourceRecord.getSubTypeIds())
        {
            if ( ! eventSubTypeIds.contains( Long.valueOf( eventSubTypeId)))
            {
                eventSubTypeIds.add( Long.valueOf( eventSubTypeId));
            }
        }

        long[] mergedArray = new long[ eventSubTypeIds.size()];

        for ( int i = 0; i < eventSubTypeIds.size(); i++)
        {
            mergedArray [i] = eventSubTypeIds.get( i).longValue();
        }

        targetRecord.setSubTypeIds( mergedArray);

        // Location name, vicinity and payment type fill only empty fields, while tags and notes
        // from both records are kept.
        if ( ! Utils.hasText( targetRecord.getLocation().getName()) && Utils.hasText( sourceRecord.getLocation().getName()))
        {
            targetRecord.getLocation().setName( sourceRecord.getLocation().getName());
        }
        if ( ! Utils.hasText( targetRecord.getLocation().getVicinity()) && Utils.hasText( sourceRecord.getLocation().getVicinity()))
        {
            targetRecord.getLocation().setVicinity( sourceRecord.getLocation().getVicinity());
        }
        if ( ! Utils.hasText( targetRecord.getPaymentType()) && Utils.hasText( sourceRecord.getPaymentType()))
        {
            targetRecord.setPaymentType( sourceRecord.getPaymentType());
        }
        if ( Utils.hasText( sourceRecord.getTags()))
        {
            if ( Utils.hasText( targetRecord.getTags()))
            {
                // Tags are joined with a comma, so "a" and "b" become "a,b".
                targetRecord.setTags( targetRecord.getTags() + "," + sourceRecord.getTags());
            }
            else
            {
                targetRecord.setTags( sourceRecord.getTags());
            }
        }
        if ( Utils.hasText( sourceRecord.getNotes()))
        {
            if ( Utils.hasText( targetRecord.getNotes()))
            {
                targetRecord.setNotes( targetRecord.getNotes() + Utils.getLineSeparator() + sourceRecord.getNotes());
            }
            else
            {
                targetRecord.setNotes( sourceRecord.getNotes());
            }
        }

        // Costs add up: 20 on the existing record plus 35 from the new line gives 55.
        targetRecord.setTotalCost( targetRecord.getTotalCost() + sourceRecord.getTotalCost());
    }

    /**
     * Performs the import related merging of the second vehicle part into the first one.
     *
     * @param targetPart the target vehicle part
     * @param sourcePart the source vehicle part
     */
    private void mergeVehicleParts( VehiclePart targetPart, VehiclePart sourcePart)
    {
        if ( ! Utils.hasText( targetPart.getPartNumber()) && Utils.hasText( sourcePart.getPartNumber()))
        {
            targetPart.setPartNumber( sourcePart.getPartNumber());
        }
        if ( ! Utils.hasText( targetPart.getType()) && Utils.hasText( sourcePart.getType()))
        {
            targetPart.setType( sourcePart.getType());
        }
        if ( ! Utils.hasText( targetPart.getBrand()) && Utils.hasText( sourcePart.getBrand()))
        {
            targetPart.setBrand( sourcePart.getBrand());
        }
        if ( ! Utils.hasText( targetPart.getColor()) && Utils.hasText( sourcePart.getColor()))
        {
            targetPart.setColor( sourcePart.getColor());
        }
        if ( ! Utils.hasText( targetPart.getSize()) && Utils.hasText( sourcePart.getSize()))
        {
            targetPart.setSize( sourcePart.getSize());
        }
        // Numeric part values of 0 or below count as missing. That covers -1 from a failed parse,
        // so only a positive source value fills them.
        if ( targetPart.getVolume() <= 0 && sourcePart.getVolume() > 0)
        {
            targetPart.setVolume( sourcePart.getVolume());
        }
        if ( targetPart.getPressure() <= 0 && sourcePart.getPressure() > 0)
        {
            targetPart.setPressure( sourcePart.getPressure());
        }
        if ( targetPart.getQuantity() <= 0 && sourcePart.getQuantity() > 0)
        {
            targetPart.setQuantity( sourcePart.getQuantity());
        }
        if ( ! Utils.hasText( targetPart.getNotes()) && Utils.hasText( sourcePart.getNotes()))
        {
            targetPart.setNotes( sourcePart.getNotes());
        }
    }

    private float parseFormattedLocalizedFloat( String value)
    {
        value = prepareNumberForParsing( value);

        // Unparseable text becomes -1. The mandatory checks reject values of 0 or below, so a bad
        // odometer or volume cell drops the whole record.
        return NumberUtils.parseFormattedLocalizedFloat( value, -1.0F);
    }

    private Double parseGeographicalLocation( String value)
    {
        try
        {
            value = prepareNumberForParsing( value);

            // Any parse failure yields null rather than throwing. That includes a decimal comma
            // left in by prepareNumberForParsing, which Double does not accept.
            return new Double ( value);
        }
        catch ( Exception ex)
        {
            return null;
        }
    }

    private int parseInteger( String value)
    {
        value = prepareNumberForParsing( value);

        // Unparseable text becomes -1, which mergeVehicleParts treats as "no quantity".
        return NumberUtils.parseInteger( value, -1);
    }

    private boolean parsePaid( String value)
    {
        // Accepts the plain boolean spellings, or any text containing "paid" in any case.
        return ( readBoolean( value) || value.toLowerCase().contains( "paid"));
    }

    private boolean parsePartial( String value)
    {
        return ( readBoolean( value) || value.toLowerCase().contains( "partial"));
    }

    private boolean parsePreviousMissedFillUps( String value)
    {
        // Besides the boolean spellings, the words "Reset", "Restart" and "Missed" (any case) mark
        // previously missed fill-ups.
        return ( readBoolean( value) || value.equalsIgnoreCase( "Reset") || value.equalsIgnoreCase( "Restart") || value.equalsIgnoreCase( "Missed"));
    }

    private short parseShort( String value, short defaultValue)
    {
        value = prepareNumberForParsing( value);

        return NumberUtils.parseShort( value, defaultValue);
    }

    private boolean readBoolean( String value)
    {
        // "1", "yes", "y" and "true" are accepted in any case, except that "1" must match exactly.
        // Everything else is false. The value must not be null.
        return ( value.equals( "1") || value.equalsIgnoreCase( "Yes") || value.equalsIgnoreCase( "Y") || value.equalsIgnoreCase( "True"));
    }


    private void readEventSubTypesForEventRecord( EventRecord eventRecord, String eventSubTypeNames)
    {
        // Names may be separated by comma, pipe or newline. "Oil|Tires, Brakes" yields three sub
        // types. Empty tokens between separators are skipped.
        StringTokenizer tokenizer = new StringTokenizer( eventSubTypeNames, ",|\n" /* delimiters */);
        List<Long> eventSubTypeIds = new ArrayList<Long>();

        while ( tokenizer.hasMoreTokens())
        {
            String eventSubTypeName = tokenizer.nextToken().trim();

            if ( ! Utils.hasText( eventSubTypeName))
            {
                continue;
            }

            // Checking if the sub type is already in the cache:
            EventSubType cachedEventSubType = null;

            for ( EventSubType eventSubType : cachedEventSubTypes)
            {
                // A sub type matches only within the record's current type. That type is only set
                // if its column came earlier in the line.
                if ( eventSubType.getType().equals( eventRecord.getType()) && eventSubType.getName().equalsIgnoreCase( eventSubTypeName))
                {
                    cachedEventSubType = eventSubType;
                    break;
                }
            }

            // Checking if the sub type is already in the database:
            if ( cachedEventSubType == null)
            {
                cachedEventSubType = DatabaseHelper.getInstance().getEventSubTypeDao().findByName( eventRecord.getType(), eventSubTypeName);

                if ( cachedEventSubType != null)
                {
                    cachedEventSubTypes.add( cachedEventSubType);
                }
            }

            // Creating a new event sub type if not found:
            if ( cachedEventSubType == null)
            {
                EventSubType eventSubType = new EventSubType();

                eventSubType.setType( eventRecord.getType());
                eventSubType.setName( eventSubTypeName);

                // Unknown sub types are saved immediately, even if the record is later rejected by
                // the mandatory checks. The saved instance is cached so later lines in the same
                // run reuse it.
                cachedEventSubType = DatabaseHelper.getInstance().getEventSubTypeDao().save( eventSubType);

                cachedEventSubTypes.add( cachedEventSubType);
            }

            eventSubTypeIds.add( cachedEventSubType.getId());
        }

        // An empty or all-blank cell produces an empty array. readEventRecord rejects such a
        // record as having no sub types.
        long[] subTypeIdsArray = new long[ eventSubTypeIds.size()];

        for ( int i = 0; i < eventSubTypeIds.size(); i++)
        {
            subTypeIdsArray [i] = eventSubTypeIds.get( i);
        }

        eventRecord.setSubTypeIds( subTypeIdsArray);
    }

    /**
     * Adds a column mapping for the event record so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addEventRecordColumnMapping( String dbColumnName, String headerName)
    {
        addEventRecordColumnMapping( dbColumnName, headerName, false);
    }

    /**
     * Adds a column mapping for the event record so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @param matchExact whether to use an exact match between the database column and the
     *                   specified header, otherwise the header may contain more texts
     *                   (prefix, suffix) and it will still be considered as valid
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addEventRecordColumnMapping( String dbColumnName, String headerName, boolean matchExact)
    {
        if ( !Utils.hasText( dbColumnName) || !Utils.hasText( headerName))
        {
            throw new IllegalArgumentException();
        }

        eventRecordColumnMappings.add( new FieldColumnMapping( dbColumnName, headerName, matchExact));
    }

    /**
     * Adds a column mapping for the fill-up record so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addFillUpRecordColumnMapping( String dbColumnName, String headerName)
    {
        addFillUpRecordColumnMapping( dbColumnName, headerName, false);
    }

    /**
     * Adds a column mapping for the fill-up record so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @param matchExact whether to use an exact match between the database column and the
     *                   specified header, otherwise the header may contain more texts
     *                   (prefix, suffix) and it will still be considered as valid
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addFillUpRecordColumnMapping( String dbColumnName, String headerName, boolean matchExact)
    {
        if ( !Utils.hasText( dbColumnName) || !Utils.hasText( headerName))
        {
            throw new IllegalArgumentException();
        }

        fillUpRecordColumnMappings.add( new FieldColumnMapping( dbColumnName, headerName, matchExact));
    }

    /**
     * Adds a column mapping for the trip record so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addTripRecordColumnMapping( String dbColumnName, String headerName)
    {
        addTripRecordColumnMapping( dbColumnName, headerName, false);
    }

    /**
     * Adds a column mapping for the trip record so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @param matchExact whether to use an exact match between the database column and the
     *                   specified header, otherwise the header may contain more texts
     *                   (prefix, suffix) and it will still be considered as valid
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addTripRecordColumnMapping( String dbColumnName, String headerName, boolean matchExact)
    {
        if ( !Utils.hasText( dbColumnName) || !Utils.hasText( headerName))
        {
            throw new IllegalArgumentException();
        }

        tripRecordColumnMappings.add( new FieldColumnMapping( dbColumnName, headerName, matchExact));
    }

    /**
     * Adds a column mapping for the vehicle record so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addVehicleColumnMapping( String dbColumnName, String headerName)
    {
        addVehicleColumnMapping( dbColumnName, headerName, false);
    }

    /**
     * Adds a column mapping for the vehicle record so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @param matchExact whether to use an exact match between the database column and the
     *                   specified header, otherwise the header may contain more texts
     *                   (prefix, suffix) and it will still be considered as valid
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addVehicleColumnMapping( String dbColumnName, String headerName, boolean matchExact)
    {
        if ( !Utils.hasText( dbColumnName) || !Utils.hasText( headerName))
        {
            throw new IllegalArgumentException();
        }

        vehicleColumnMappings.add( new FieldColumnMapping( dbColumnName, headerName, matchExact));
    }

    /**
     * Adds a column mapping for the vehicle part so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addVehiclePartColumnMapping( String dbColumnName, String headerName)
    {
        addVehiclePartColumnMapping( dbColumnName, headerName, false);
    }

    /**
     * Adds a column mapping for the vehicle part so that it is used
     * later on during the parsing of the headers.
     *
     * @param dbColumnName the name of the database column.
     * @param headerName the name of the header.
     * @param matchExact whether to use an exact match between the database column and the
     *                   specified header, otherwise the header may contain more texts
     *                   (prefix, suffix) and it will still be considered as valid
     * @throws IllegalArgumentException if the database column name or the
     *                                  header name is <code>null</code>.
     */
    protected void addVehiclePartColumnMapping( String dbColumnName, String headerName, boolean matchExact)
    {
        if ( !Utils.hasText( dbColumnName) || !Utils.hasText( headerName))
        {
            throw new IllegalArgumentException();
        }

        vehiclePartColumnMappings.add( new FieldColumnMapping( dbColumnName, headerName, matchExact));
    }

    protected EventRecord adjustEventRecordProperties( EventRecord eventRecord)
    {
        long existingRecordWithSameDateId = DatabaseHelper.getInstance().getEventRecordDao()
                                                          .getAnotherRecordWithSameDateTime( eventRecord.getId(),
                                                                                             eventRecord.getVehicleId(),
                                                                                             eventRecord.getDate());

        EventRecord existingRecordWithSameDate = ( existingRecordWithSameDateId != -1)
                                                        ? DatabaseHelper.getInstance().getEventRecordDao().findById( existingRecordWithSameDateId)
                                                        : null;

        // If there is already an event record with the same date/time (and if the odometer readings are equal),
        // merging the properties of the new event record into that existing one:
        if ( existingRecordWithSameDate != null &&
             eventRecord.getOdometerReading() == existingRecordWithSameDate.getOdometerReading())
        {
            mergeEventRecords( existingRecordWithSameDate, eventRecord);

            // From here on the existing record, with its ID, is what gets saved, which makes the
            // save an update.
            eventRecord = existingRecordWithSameDate;
        }
        // Even if the date/time is the same, making sure that the new record has a distinct date/time:
        else
        {
            EventRecord previousRecord = DatabaseHelper.getInstance().getEventRecordDao().getPreviousBasedOnOdometerReading( eventRecord);
            EventRecord nextRecord = DatabaseHelper.getInstance().getEventRecordDao().getNextBasedOnOdometerReading( eventRecord);

            // The record is shifted so that its date follows the neighbouring records ordered by
            // odometer. For example, if the previous reading is dated 10:00 and the new one 09:30,
            // the new one becomes 10:01. A next reading at 09:45 with the new one at 10:00 gives
            // 09:44. The next-record check runs last, so it wins when both apply.
            if ( previousRecord != null && previousRecord.getDate().getTime() >= eventRecord.getDate().getTime())
            {
                eventRecord.setDate( new Date( previousRecord.getDate().getTime() + DateTimeUtils.MINUTE_IN_MILLIS));
            }
            if ( nextRecord != null && nextRecord.getDate().getTime() <= eventRecord.getDate().getTime())
            {
                eventRecord.setDate( new Date( nextRecord.getDate().getTime() - DateTimeUtils.MINUTE_IN_MILLIS));
            }
        }

        return eventRecord;
    }

    /**
     * Performs some extra checks and adjustments on the specified fill up record, just before
     * it is about to be inserted into the database.
     *
     * @param fillUpRecord the record that needs to be checked/adjusted.
     * @return the original or the adjusted record.
     */
    protected FillUpRecord adjustFillUpRecordProperties( FillUpRecord fillUpRecord)
    {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();

        long existingRecordWithSameDateId = dbHelper.getFillUpRecordDao()
                                                    .getAnotherRecordWithSameDateTime( fillUpRecord.getId(),
                                                                                       fillUpRecord.getVehicleId(),
                                                                                       fillUpRecord.getDate());

        FillUpRecord existingRecordWithSameDate = ( existingRecordWithSameDateId != -1)
                                                         ? dbHelper.getFillUpRecordDao().findById( existingRecordWithSameDateId)
                                                         : null;

        // If there is already a fill-up record with the same date/time,
        // not adding that new record (no merging is done for these ones):
        if ( existingRecordWithSameDate != null &&
             fillUpRecord.getOdometerReading() == existingRecordWithSameDate.getOdometerReading())
        {
            AppLogger.warn( "Ignoring a record with identical date/time and odometer reading to an already existing one:"
                            + "  Date/time: '" + fillUpRecord.getDate()
                            + "'  Odometer: '" + fillUpRecord.getOdometerReading() + "'!");

            return null;
        }
        // Even if the date/time is the same, making sure that the new record has a distinct date/time:
        else
        {
            // Neighbours are looked up by vehicle and odometer reading. The date is nudged one
            // minute past the previous one or before the next one, like the event records.
            FillUpRecord previousRecord = dbHelper.getFillUpRecordDao().getPreviousBasedOnOdometerReading( fillUpRecord.getVehicleId(),
                                                                                                           fillUpRecord.getOdometerReading());
            FillUpRecord nextRecord = dbHelper.getFillUpRecordDao().getNextBasedOnOdometerReading( fillUpRecord.getVehicleId(),
                                                                                                  fillUpRecord.getOdometerReading());

            if ( previousRecord != null && previousRecord.getDate().getTime() >= fillUpRecord.getDate().getTime())
            {
                fillUpRecord.setDate( new Date( previousRecord.getDate().getTime() + DateTimeUtils.MINUTE_IN_MILLIS));
            }
            if ( nextRecord != null && nextRecord.getDate().getTime() <= fillUpRecord.getDate().getTime())
            {
                fillUpRecord.setDate( new Date( nextRecord.getDate().getTime() - DateTimeUtils.MINUTE_IN_MILLIS));
            }
        }

        return fillUpRecord;
    }

    /**
     * Performs some extra checks and adjustments on the specified trip record, just before
     * it is about to be inserted into the database.
     *
     * @param tripRecord the record that needs to be checked/adjusted.
     * @return the original or the adjusted record.
     */
    protected TripRecord adjustTripRecordProperties( TripRecord tripRecord)
    {
        // Hook for subclasses. Returning null skips the trip, as with the other record types.
        return tripRecord;
    }

    @Override
    public ImportSupportResult checkIfImportIsPossible( String fileName, Uri fileUri) throws Exception
    {
        if ( hasSupportedFileExtension( fileName) && ( fileUri != null))
        {
            // Throws IllegalArgumentException for a missing purge strategy or missing mappings,
            // instead of reporting NOT_SUPPORTED.
            validateParameters();

            return ImportSupportResult.SUPPORTED;
        }
        else
        {
            return ImportSupportResult.NOT_SUPPORTED;
        }
    }

    /**
     * Creates a new CSV reader based on the specified stream reader object.
     *
     * @param streamReader the stream reader to use with the CSV reader.
     * @return the CSV reader based on the specified stream reader object.
     */
    protected CSVReader createCSVReader( Reader streamReader)
    {
        // Subclasses that replace this reader lose the removal of the byte order mark from the
        // first header.
        return new MyCSVReader( streamReader, getColumnSeparator());
    }

    protected Reader createStreamReader( Uri fileUri) throws Exception
    {
        InputStream fileStream = context.getContentResolver().openInputStream( fileUri);

        if ( getCharset() != null)
        {
            return new UnicodeReader( fileStream, getCharset());
        }
        else
        {
            return new UnicodeReader( fileStream);
        }
    }

    /**
     * Returns the prefered character set name that should be used while reading the file.
     *
     * @return the prefered character set name that should be used.
     */
    protected String getCharset()
    {
        return null;
    }

    /**
     * Builds up a mapping of the column indices to the database mapping objects.
     *
     * @param columnHeaders the headers of each column.
     * @param fieldColumnMappings the column mappings to match against the headers.
     * @return an array containing the column indices and their mapped object, sorted by the indices
     *         they correspond to.
     * @throws IOException
     */
    protected SparseArray<String[]> getColumnIndices( String[] columnHeaders, List<FieldColumnMapping> fieldColumnMappings)
        throws IOException
    {
        SparseArray<String[]> mappings = new SparseArray<String[]>();

        // Fails before any matching, so a file without a header line never reaches the per-record
        // readers.
        if ( ( columnHeaders == null) || ( columnHeaders.length == 0))
        {
            throw new IllegalArgumentException( "Header line is empty!");
        }

        // Each mapping contributes at most one column index. A mapping that matches no header is
        // left out, and its property is never read.
        for ( FieldColumnMapping mapping : fieldColumnMappings)
        {
            int matchingIndex = mapping.getMatchingIndex( columnHeaders);

            if ( matchingIndex != -1)
            {
                String[] oldMappings = mappings.get( matchingIndex);
                String[] newMappings = null;

                if ( oldMappings != null)
                {
                    // Several mappings that match the same column are stacked in one array, in the
                    // order the mappings were added. Each of them is applied to that column's
                    // value.
                    newMappings = Utils.copyOf( oldMappings, oldMappings.length + 1);
                }
                else
                {
                    newMappings = new String [1];
                }

                newMappings [ newMappings.length - 1] = mapping.getDatabaseColumnName();

                mappings.put( matchingIndex, newMappings);
            }
        }

        return mappings;
    }

    /**
     * Returns the prefered column separator character that should be used while reading the file.
     *
     * @return the prefered column separator character that should be used.
     */
    protected char getColumnSeparator()
    {
        return ',';
    }

    /**
     * Returns the default vehicle, to which all records will be assigned to.
     *
     * @return the default vehicle, to which all records will be assigned to.
     */
    protected Vehicle getDefaultVehicle()
    {
        Vehicle vehicle = null;
        String vehicleName = null;

        // Without purging, an existing vehicle with the base name is reused, so repeated imports
        // keep adding to the same vehicle. With any purge strategy a fresh vehicle is always
        // created.
        if ( purgeStrategy == PurgeStrategy.NO_PURGE)
        {
            List<Vehicle> vehicles = DatabaseHelper.getInstance().getVehicleDao().findByName( DEFAULT_VEHICLE_BASE_NAME);

            if ( vehicles.size() > 0)
            {
                vehicle = vehicles.get( 0);
            }
            else
            {
                Country country = Preferences.getCountry();

                vehicle = new Vehicle();

                vehicle.setName( DEFAULT_VEHICLE_BASE_NAME);
                vehicle.setCountryId( country.countryId);
                vehicle.setCountryName( country.country);

                // The new default vehicle gets its country from the preferences, like vehicles
                // read from a line.
                storeNewVehicle( vehicle);
            }
        }
        else
        {
            Country country = Preferences.getCountry();
            int vehicleNumber = 2;

            vehicleName = DEFAULT_VEHICLE_BASE_NAME;

            // Picks the first free name: "My Car", then "My Car 2", "My Car 3" and so on.
            // Numbering starts at 2 because the plain base name counts as the first.
            while ( ! DatabaseHelper.getInstance().getVehicleDao().isVehicleNameUnique( vehicleName, -1))
            {
                vehicleName = DEFAULT_VEHICLE_BASE_NAME + " " + ( vehicleNumber++);
            }

            vehicle = new Vehicle();

            vehicle.setName( vehicleName);
            vehicle.setCountryId( country.countryId);
            vehicle.setCountryName( country.country);

            storeNewVehicle( vehicle);
        }

        return vehicle;
    }

    /**
     * Builds up a mapping of the event related column indices to the database mapping objects.
     *
     * @param columnHeaders the headers of each column.
     * @return an array containing the column indices and their mapped object, sorted by the indices
     *         they correspond to.
     * @throws IOException
     */
    protected SparseArray<String[]> getEventRecordColumnIndices( String[] columnHeaders) throws IOException
    {
        return getColumnIndices( columnHeaders, eventRecordColumnMappings);
    }

    /**
     * Builds up a mapping of the fill-up related column indices to the database mapping objects.
     *
     * @param columnHeaders the headers of each column.
     * @return an array containing the column indices and their mapped object, sorted by the indices
     *         they correspond to.
     * @throws IOException
     */
    protected SparseArray<String[]> getFillUpRecordColumnIndices( String[] columnHeaders) throws IOException
    {
        return getColumnIndices( columnHeaders, fillUpRecordColumnMappings);
    }

    /**
     * Returns an array containing all the file extensions supported by
     * this <code>Importer</code>.
     *
     * @return an array containing all the file extensions supported by
     *         this <code>Importer</code>, without the preceeding dot (e.g.
     *         "xml" instead of ".xml")
     */
    protected String[] getSupportedFileExtensions()
    {
        return new String[] { "csv" };
    }

    /**
     * Builds up a mapping of the trip related column indices to the database mapping objects.
     *
     * @param columnHeaders the headers of each column.
     * @return an array containing the column indices and their mapped object, sorted by the indices
     *         they correspond to.
     * @throws IOException
     */
    protected SparseArray<String[]> getTripRecordColumnIndices( String[] columnHeaders) throws IOException
    {
        return getColumnIndices( columnHeaders, tripRecordColumnMappings);
    }

    /**
     * Builds up a mapping of the vehicle related column indices to the database mapping objects.
     *
     * @param columnHeaders the headers of each column.
     * @return an array containing the column indices and their mapped object, sorted by the indices
     *         they correspond to.
     * @throws IOException
     */
    protected SparseArray<String[]> getVehicleColumnIndices( String[] columnHeaders) throws IOException
    {
        return getColumnIndices( columnHeaders, vehicleColumnMappings);
    }

    /**
     * Builds up a mapping of the vehicle part related column indices to the database mapping objects.
     *
     * @param columnHeaders the headers of each column.
     * @return an array containing the column indices and their mapped object, sorted by the indices
     *         they correspond to.
     * @throws IOException
     */
    protected SparseArray<String[]> getVehiclePartColumnIndices( String[] columnHeaders) throws IOException
    {
        return getColumnIndices( columnHeaders, vehiclePartColumnMappings);
    }

    /**
     * Returns whether the number of imported records has reached the maximum allowed
     * limitation of imports.
     *
     * @return <code>true</code> when the number of processed records has reached the
     *         maximum allowed limitation, <code>false</code> otherwise.
     */
    protected boolean hasRecordCountLimitationReached()
    {
        // -1 would mean unlimited. The constructor sets Integer.MAX_VALUE instead, which is never
        // reached in practice. The check asks whether one more record would exceed the limit: with
        // a limit of 10 and 10 processed, 11 > 10 returns true.
        return ( ( maximumRecordsToProcess != -1) && ( processedRecordCount + 1 > maximumRecordsToProcess));
    }

    /**
     * Determines whether the processing of the current line should be ignored or not. Very
     * useful in the case of trailing empty lines at the end of the file.
     *
     * @param line the line to check
     * @return <code>true</code> when processing of the line should be ignored,
     *         <code>false</code> otherwise.
     */
    protected boolean ignoreLine( String[] line)
    {
        return isLineEmpty( line);
    }

    /**
     * Performs the import related parsing and storing of a line and delivers an event record object,
     * associated with the vehicle object also read from that line or the default vehicle object.
     *
     * @param columnHeaders the headers of each column.
     * @param line the line, from which to read the data.
     * @param eventColumnIndices an array containing the column indices and the mapping
     *                           based on which the event record values should be read. Supposed
     *                           to be sorted automatically.
     * @param vehicleColumnIndices an array containing the column indices and the mapping
     *                             based on which the vehicle values should be read. Supposed
     *                             to be sorted automatically.
     * @return the event record object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected EventRecord importEventRecord( String[] columnHeaders,
                                             String[] line,
                                             SparseArray<String[]> eventColumnIndices,
                                             SparseArray<String[]> vehicleColumnIndices)
        throws ParseException
    {
        EventRecord eventRecord = readEventRecord( line, columnHeaders, eventColumnIndices);

        if ( eventRecord == null)
        {
            AppLogger.error( "event record is null!");
            return null;
        }

        Vehicle vehicle = fetchOrCreateVehicle( line, columnHeaders, vehicleColumnIndices);

        if ( vehicle == null)
        {
            AppLogger.error( "vehicle for service record is null!");
            return null;
        }

        // Purging the event records prior to inserting any new records:
        if ( purgeStrategy == PurgeStrategy.PURGE_PARTIAL)
        {
            boolean[] purgeStatus = vehiclePurgeStatus.get( vehicle.getId());

            // Event records of a vehicle are removed at most once per import run, so rows imported
            // earlier in the same run survive. The flags are kept per vehicle ID, one per kind:
            // index 0 fill-ups, 1 events (this method), 2 trips, 3 vehicle parts.
            if ( ( purgeStatus == null) || ( ! purgeStatus [1]))
            {
                DatabaseHelper.getInstance().getEventRecordDao().removeByVehicleId( vehicle.getId());

                if ( purgeStatus == null)
                {
                    purgeStatus = new boolean[] { false, true, false, false };
                }
                else
                {
                    purgeStatus [1] = true;
                }

                vehiclePurgeStatus.put( vehicle.getId(), purgeStatus);
            }
        }

        eventRecord.setVehicleId( vehicle.getId());

        eventRecord = adjustEventRecordProperties( eventRecord);

        // The adjust step may return null. The record is then not saved and not counted.
        if ( eventRecord == null)
        {
            return null;
        }

        // Finally saving the event record:
        eventRecord = DatabaseHelper.getInstance().getEventRecordDao().save( eventRecord);

        // Only saved records are counted. Skipped lines and records dropped by the adjust step
        // never add to the count.
        if ( maximumRecordsToProcess != -1)
        {
            processedRecordCount++;
        }

        return eventRecord;
    }

    /**
     * Performs the import related parsing and storing of a line and delivers a fill-up record object,
     * associated with the vehicle object also read from that line or the default vehicle object.
     *
     * @param columnHeaders the headers of each column.
     * @param line the line, from which to read the data.
     * @param fillUpColumnIndices an array containing the column indices and the mapping
     *                            based on which the fill-up values should be read. Supposed
     *                            to be sorted automatically.
     * @param vehicleColumnIndices an array containing the column indices and the mapping
     *                             based on which the vehicle values should be read. Supposed
     *                             to be sorted automatically.
     * @return the fill-up record object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected FillUpRecord importFillUpRecord( String[] columnHeaders,
                                               String[] line,
                                               SparseArray<String[]> fillUpColumnIndices,
                                               SparseArray<String[]> vehicleColumnIndices)
        throws ParseException
    {
        FillUpRecord fillUpRecord = readFillUpRecord( line, columnHeaders, fillUpColumnIndices);

        if ( fillUpRecord == null)
        {
            AppLogger.error( "fillup record is null!");
            return null;
        }

        Vehicle vehicle = fetchOrCreateVehicle( line, columnHeaders, vehicleColumnIndices);

        if ( vehicle == null)
        {
            AppLogger.error( "vehicle for fillup record is null!");
            return null;
        }

        // Purging the fill-up records prior to inserting any new records:
        if ( purgeStrategy == PurgeStrategy.PURGE_PARTIAL)
        {
            boolean[] purgeStatus = vehiclePurgeStatus.get( vehicle.getId());

            // Fill-up records of a vehicle are removed only on the first fill-up line for that
            // vehicle in this run. Later lines find index 0 set and keep what was already
            // imported.
            if ( ( purgeStatus == null) || ( ! purgeStatus [0]))
            {
                DatabaseHelper.getInstance().getFillUpRecordDao().removeByVehicleId( vehicle.getId());

                if ( purgeStatus == null)
                {
                    purgeStatus = new boolean[] { true, false, false, false };
                }
                else
                {
                    purgeStatus [0] = true;
                }

                vehiclePurgeStatus.put( vehicle.getId(), purgeStatus);
            }
        }

        fillUpRecord.setVehicleId( vehicle.getId());

        fillUpRecord = adjustFillUpRecordProperties( fillUpRecord);

        // A null here means an identical fill-up already exists, so this line is skipped.
        if ( fillUpRecord == null)
        {
            return null;
        }

        // Finally saving the fill-up record:
        DatabaseHelper.getInstance().getFillUpRecordDao().save( fillUpRecord);

        if ( maximumRecordsToProcess != -1)
        {
            processedRecordCount++;
        }

        return fillUpRecord;
    }

    @Override
    public AndroidFile importFromSDCard( String fileName, final Uri fileUri) throws Exception
    {
        return DatabaseHelper.getInstance().executeInTransaction( new DatabaseTask<AndroidFile, Exception> ()
        {
            @Override
            public AndroidFile execute( SQLiteDatabase database) throws Exception
            {
                // Everything here runs as one database transaction task, including the purge of
                // all user records. That purge therefore sits in the same task as the rows
                // imported after it.
                Reader streamReader = createStreamReader( fileUri);
                CSVReader csvReader = createCSVReader( streamReader);

                try
                {
                    // Resetting all previous information:
                    processedRecordCount = 0;
                    cachedVehicles.clear();
                    vehiclePurgeStatus.clear();

                    // Resetting all user records if specified by the user
                    if ( purgeStrategy == PurgeStrategy.PURGE_ALL)
                    {
                        // Happens before any line is read, so every vehicle and record created
                        // afterwards comes from this file.
                        DatabaseHelper.getInstance().getCoreDao().resetUserRecords();
                    }

                    importRecords( csvReader);
                }
                finally
                {
                    csvReader.close();
                }

                // Nothing is returned, so the success callback always receives null.
                return null;
            }

            @Override
            public void onSuccess( AndroidFile result)
            {
                // The user chose to erase all data - cloud sync related data should be removed as well.
                if ( purgeStrategy == PurgeStrategy.PURGE_ALL)
                {
                    Preferences.resetCloudSyncPreferences();
                }

                // The vehicle cache and the purge flags are dropped on both success and error, so
                // they never outlive the run.
                cachedVehicles.clear();
                vehiclePurgeStatus.clear();
            }

            @Override
            public void onError( Exception exception)
            {
                cachedVehicles.clear();
                vehiclePurgeStatus.clear();
            }
        }, true, true);
    }

    /**
     * This is the core import method, to be implemented by each concrete subclass, responsible for
     * parsing the CSV file as well as create new records accordingly.
     *
     * @param csvReader the CSV reader from which the records should be read from.
     * @throws IOException
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected abstract void importRecords( CSVReader csvReader) throws IOException, ParseException;

    /**
     * Performs the import related parsing and storing of a line and delivers a trip record object,
     * associated with the vehicle object also read from that line or the default vehicle object.
     *
     * @param columnHeaders the headers of each column.
     * @param line the line, from which to read the data.
     * @param tripColumnIndices an array containing the column indices and the mapping
     *                          based on which the trip record values should be read. Supposed
     *                          to be sorted automatically.
     * @param vehicleColumnIndices an array containing the column indices and the mapping
     *                             based on which the vehicle values should be read. Supposed
     *                             to be sorted automatically.
     * @return the trip record object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected TripRecord importTripRecord( String[] columnHeaders,
                                           String[] line,
                                           SparseArray<String[]> tripColumnIndices,
                                           SparseArray<String[]> vehicleColumnIndices)
        throws ParseException
    {
        TripRecord tripRecord = readTripRecord( line, columnHeaders, tripColumnIndices);

        if ( tripRecord == null)
        {
            AppLogger.error( "trip record is null!");
            return null;
        }

        Vehicle vehicle = fetchOrCreateVehicle( line, columnHeaders, vehicleColumnIndices);

        if ( vehicle == null)
        {
            AppLogger.error( "vehicle for trip record is null!");
            return null;
        }

        // Purging the trip records prior to inserting any new records:
        if ( purgeStrategy == PurgeStrategy.PURGE_PARTIAL)
        {
            boolean[] purgeStatus = vehiclePurgeStatus.get( vehicle.getId());

            // Trip records are removed only when index 2 of this vehicle's flags is not yet set;
            // only this method sets it.
            if ( ( purgeStatus == null) || ( ! purgeStatus [2]))
            {
                DatabaseHelper.getInstance().getTripRecordDao().removeByVehicleId( vehicle.getId());

                if ( purgeStatus == null)
                {
                    purgeStatus = new boolean[] { false, false, true, false };
                }
                else
                {
                    purgeStatus [2] = true;
                }

                vehiclePurgeStatus.put( vehicle.getId(), purgeStatus);
            }
        }

        tripRecord.setVehicleId( vehicle.getId());

        tripRecord = adjustTripRecordProperties( tripRecord);

        if ( tripRecord == null)
        {
            return null;
        }

        // Finally saving the trip record:
        DatabaseHelper.getInstance().getTripRecordDao().save( tripRecord);

        if ( maximumRecordsToProcess != -1)
        {
            processedRecordCount++;
        }

        return tripRecord;
    }

    /**
     * Performs the import related parsing and storing of a line and delivers a vehicle part object,
     * associated with the vehicle object also read from that line or the default vehicle object.
     *
     * @param columnHeaders the headers of each column.
     * @param line the line, from which to read the data.
     * @param partColumnIndices an array containing the column indices and the mapping
     *                          based on which the vehicle part values should be read. Supposed
     *                          to be sorted automatically.
     * @param vehicleColumnIndices an array containing the column indices and the mapping
     *                             based on which the vehicle values should be read. Supposed
     *                             to be sorted automatically.
     * @return the vehicle part object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected VehiclePart importVehiclePart( String[] columnHeaders,
                                             String[] line,
                                             SparseArray<String[]> partColumnIndices,
                                             SparseArray<String[]> vehicleColumnIndices)
        throws ParseException
    {
        VehiclePart vehiclePart = readVehiclePart( line, columnHeaders, partColumnIndices);

        if ( vehiclePart == null)
        {
            AppLogger.error( "vehicle part is null!");
            return null;
        }

        Vehicle vehicle = fetchOrCreateVehicle( line, columnHeaders, vehicleColumnIndices);

        if ( vehicle == null)
        {
            AppLogger.error( "vehicle for vehicle part is null!");
            return null;
        }

        // Purging the vehicle part records prior to inserting any new records:
        if ( purgeStrategy == PurgeStrategy.PURGE_PARTIAL)
        {
            boolean[] purgeStatus = vehiclePurgeStatus.get( vehicle.getId());

            // Vehicle parts are removed only when index 3 of this vehicle's flags is not yet set;
            // only this method sets it.
            if ( ( purgeStatus == null) || ( ! purgeStatus [3]))
            {
                DatabaseHelper.getInstance().getVehiclePartDao().removeByVehicleId( vehicle.getId());

                if ( purgeStatus == null)
                {
                    purgeStatus = new boolean[] { false, false, false, true };
                }
                else
                {
                    purgeStatus [3] = true;
                }

                vehiclePurgeStatus.put( vehicle.getId(), purgeStatus);
            }
        }

        vehiclePart.setVehicleId( vehicle.getId());

        // A part with the same name on the same vehicle is merged, not duplicated. The merge only
        // fills fields the existing part left empty.
        VehiclePart existingVehiclePart = DatabaseHelper.getInstance().getVehiclePartDao().findByName( vehicle.getId(), vehiclePart.getName());

        if ( existingVehiclePart != null)
        {
            mergeVehicleParts( existingVehiclePart, vehiclePart);

            vehiclePart = existingVehiclePart;
        }

        // Finally saving the vehicle part record:
        DatabaseHelper.getInstance().getVehiclePartDao().save( vehiclePart);

        if ( maximumRecordsToProcess != -1)
        {
            processedRecordCount++;
        }

        return vehiclePart;
    }

    /**
     * Returns whether there was any column mappings defined for the event record or not.
     *
     * @return <code>true</code> if no mappings have been defined,
     *         <code>false</code> otherwise.
     */
    protected boolean isEventRecordColumnMappingsEmpty()
    {
        return eventRecordColumnMappings.isEmpty();
    }

    /**
     * Returns whether there was any column mappings defined for the fill-up record or not.
     *
     * @return <code>true</code> if no mappings have been defined,
     *         <code>false</code> otherwise.
     */
    protected boolean isFillUpRecordColumnMappingsEmpty()
    {
        return fillUpRecordColumnMappings.isEmpty();
    }

    /**
     * Determines whether the line is empty or not (all values are empty texts).
     *
     * @param line the line to check
     * @return <code>true</code> when all values are empty, <code>false</code> otherwise.
     */
    protected boolean isLineEmpty( String[] line)
    {
        // A zero-length line, or one whose cells are all blank, counts as empty. Trailing blank
        // lines at the end of a file are therefore ignored.
        if ( line.length > 0)
        {
            for ( String value : line)
            {
                if ( Utils.hasText( value))
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns whether there was any column mappings defined for the trip record or not.
     *
     * @return <code>true</code> if no mappings have been defined,
     *         <code>false</code> otherwise.
     */
    protected boolean isTripRecordColumnMappingsEmpty()
    {
        return tripRecordColumnMappings.isEmpty();
    }

    /**
     * Returns whether there was any column mappings defined for the vehicle part or not.
     *
     * @return <code>true</code> if no mappings have been defined,
     *         <code>false</code> otherwise.
     */
    protected boolean isVehiclePartColumnMappingsEmpty()
    {
        return vehiclePartColumnMappings.isEmpty();
    }

    /**
     * Override this method in order to optionally perform any custom "last-minute" adjustments
     * to the event record property after reading it from the CSV file.
     *
     * @param eventRecord the just read event record.
     */
    protected void onAfterReadEventRecordProperties( EventRecord eventRecord)
    {
    }

    /**
     * Override this method in order to optionally perform any custom "last-minute" adjustments
     * to the fill-up record property after reading it from the CSV file.
     *
     * @param fillUpRecord the just read fill-up record.
     */
    protected void onAfterReadFillUpRecordProperties( FillUpRecord fillUpRecord)
    {
    }

    /**
     * Override this method in order to optionally perform any custom "last-minute" adjustments
     * to the trip record property after reading it from the CSV file.
     *
     * @param tripRecord the just read trip record.
     */
    protected void onAfterReadTripRecordProperties( TripRecord tripRecord)
    {
    }

    /**
     * Override this method in order to optionally perform any custom "last-minute" adjustments
     * to the vehicle part property after reading it from the CSV file.
     *
     * @param vehiclePart the just read vehicle part.
     */
    protected void onAfterReadVehiclePartProperties( VehiclePart vehiclePart)
    {
    }

    /**
     * Override this method in order to optionally perform any custom "last-minute" adjustments
     * to the vehicle property after reading it from the CSV file.
     *
     * @param vehicle the just read vehicle.
     */
    protected void onAfterReadVehicleProperties( Vehicle vehicle)
    {
    }

    /**
     * Override this method in order to optionally perform any custom preparations
     * on the event record before its properties are read from the CSV file.
     *
     * @param eventRecord the event record about to be read.
     */
    protected void onBeforeReadEventRecordProperties( EventRecord eventRecord)
    {
    }

    /**
     * Override this method in order to optionally perform any custom preparations
     * on the fill-up record before its properties are read from the CSV file.
     *
     * @param fillUpRecord the fill-up record about to be read.
     */
    protected void onBeforeReadFillUpRecordProperties( FillUpRecord fillUpRecord)
    {
    }

    /**
     * Override this method in order to optionally perform any custom preparations
     * on the trip record before its properties are read from the CSV file.
     *
     * @param tripRecord the trip record about to be read.
     */
    protected void onBeforeReadTripRecordProperties( TripRecord tripRecord)
    {
    }

    /**
     * Override this method in order to optionally perform any custom preparations
     * on the vehicle part before its properties are read from the CSV file.
     *
     * @param vehiclePart the vehicle part about to be read.
     */
    protected void onBeforeReadVehiclePartProperties( VehiclePart vehiclePart)
    {
    }

    /**
     * Override this method in order to optionally perform any custom preparations
     * on the vehicle before its properties are read from the CSV file.
     *
     * @param vehicle the vehicle about to be read.
     */
    protected void onBeforeReadVehicleProperties( Vehicle vehicle)
    {
    }

    /**
     * Parses the given string as a date based on the date format specified.
     *
     * @param dateString the string to parse.
     * @param endOfDay whether to set the time of the returned date at the end-of-day or
     *                 at the beginning-of-day.
     * @return the parsed date.
     * @throws ParseException if the date cannot be parsed correctly.
     */
    protected Date parseDate( String dateString, boolean endOfDay) throws ParseException
    {
        if ( ! Utils.hasText( dateString))
        {
            return null;
        }

        Calendar calendar = Calendar.getInstance();

        // Only the date part is kept. The time is forced to 00:00:00.000, or to 23:59:59.999 for
        // end of day, in the default time zone. A blank string returns null without parsing.
        calendar.setTime( dateFormat.parse( dateString));

        if ( endOfDay)
        {
            calendar.set( Calendar.HOUR_OF_DAY, 23);
            calendar.set( Calendar.MINUTE, 59);
            calendar.set( Calendar.SECOND, 59);
            calendar.set( Calendar.MILLISECOND, 999);
        }
        else
        {
            calendar.set( Calendar.HOUR_OF_DAY, 0);
            calendar.set( Calendar.MINUTE, 0);
            calendar.set( Calendar.SECOND, 0);
            calendar.set( Calendar.MILLISECOND, 0);
        }

        return calendar.getTime();
    }

    /**
     * Parses the given string as a date/time based on the date/time format specified.
     *
     * @param dateTimeString the string to parse.
     * @return the parsed date/time.
     * @throws ParseException if the date/time cannot be parsed correctly.
     */
    protected Date parseDateTime( String dateTimeString) throws ParseException
    {
        if ( ! Utils.hasText( dateTimeString))
        {
            return null;
        }

        // A blank string returns null, and the mandatory checks then reject the record.
        return dateTimeFormat.parse( dateTimeString);
    }

    protected String prepareNumberForParsing( String value)
    {
        if ( value == null)
        {
            return null;
        }

        value = value.trim();

        if ( value.equals( ""))
        {
            return "";
        }

        String normalizedValue = "";
        char[] chars = value.toCharArray();

        // Keeps only digits, '-', '.' and ',', dropping currency signs, units, spaces and letters.
        // "$1,234.50" becomes "1,234.50" and "12 km" becomes "12". A null value stays null and a
        // blank one becomes "". Because every other character is removed, an exponent such as
        // "1E3" turns into "13".
        for ( char currentChar : chars)
        {
            if ( ( currentChar >= '0' && currentChar <= '9') || currentChar == '-' || currentChar == '.' || currentChar == ',')
            {
                normalizedValue += currentChar;
            }
        }

        return normalizedValue;
    }

    /**
     * Performs the import related parsing of a line and delivers an event record object,
     * based on the event related information read from the line.
     *
     * @param line the line, from which to read the data.
     * @param columnHeaders the headers of each column.
     * @param eventColumnIndices an array containing the column indices and the mapping
     *                           based on which the event record values should be read. Supposed
     *                           to be sorted automatically.
     * @return the event record object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected EventRecord readEventRecord( String[] line, String[] columnHeaders, SparseArray<String[]> eventColumnIndices)
        throws ParseException
    {
        EventRecord eventRecord = new EventRecord();

        onBeforeReadEventRecordProperties( eventRecord);

        // Only as many columns as the line has are read. Cells are trimmed before they reach the
        // property readers. Columns run in index order, which decides which value wins when two
        // columns set the same property.
        for ( int i = 0; i < line.length; i ++)
        {
            String[] mappings = eventColumnIndices.get( i);

            if ( mappings != null)
            {
                for ( String mapping : mappings)
                {
                    readEventRecordProperty( eventRecord, mapping, columnHeaders [i].trim(), line [i].trim());
                }
            }
        }

        onAfterReadEventRecordProperties( eventRecord);

        // Checking mandatory values:
        if ( eventRecord.getOdometerReading() <= 0 ||
             ( eventRecord.getSubTypeIds() == null || eventRecord.getSubTypeIds().length == 0) ||
             eventRecord.getDate() == null ||
             eventRecord.getType() == null)
        {
            AppLogger.debug( "Some of the fields are null or not valid --->"
                             + "   Type: " + eventRecord.getType()
                             + ", Odometer Reading: " + eventRecord.getOdometerReading()
                             + ", Event SubType IDs: " + eventRecord.getSubTypeIds()
                             + ", Date/Time:" + eventRecord.getDate());

            return null;
        }

        return eventRecord;
    }

    /**
     * Performs the import related parsing of one property of an event record object,
     * based on the event related information read from the line.
     *
     * @param eventRecord the event record to set property of.
     * @param propertyName the name of the property to bre read, which corresponds to an
     *                     event record property name.
     * @param header the text of the header of the column being read.
     * @param value the value read for the property.
     * @throws ParseException if the value cannot be correctly parsed.
     */
    protected void readEventRecordProperty( EventRecord eventRecord, String propertyName, String header, String value)
        throws ParseException
    {
        if ( propertyName.equals( "odometerReading"))
        {
            eventRecord.setOdometerReading( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "date"))
        {
            eventRecord.setDate( parseDateTime( value));
        }
        else if ( propertyName.equals( "totalCost"))
        {
            eventRecord.setTotalCost( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "paymentType"))
        {
            eventRecord.setPaymentType( value);
        }
        else if ( propertyName.equals( "placeName"))
        {
            eventRecord.getLocation().setName( value);
        }
        else if ( propertyName.equals( "placeAddress"))
        {
            eventRecord.getLocation().setVicinity( value);
        }
        else if ( propertyName.equals( "placeStreet"))
        {
            // Address parts are set only from non-blank cells, so an empty column does not
            // overwrite a value set earlier for the same record.
            if ( Utils.hasText( value))
            {
                eventRecord.getLocation().setStreet( value);
            }
        }
        else if ( propertyName.equals( "placeCity"))
        {
            if ( Utils.hasText( value))
            {
                eventRecord.getLocation().setCity( value);
            }
        }
        else if ( propertyName.equals( "placeState"))
        {
            if ( Utils.hasText( value))
            {
                eventRecord.getLocation().setState( value);
            }
        }
        else if ( propertyName.equals( "placeCountry"))
        {
            if ( Utils.hasText( value))
            {
                eventRecord.getLocation().setCountry( value);
            }
        }
        else if ( propertyName.equals( "placePostalCode"))
        {
            if ( Utils.hasText( value))
            {
                eventRecord.getLocation().setPostalCode( value);
            }
        }
        else if ( propertyName.equals( "tags"))
        {
            eventRecord.setTags( value);
        }
        else if ( propertyName.equals( "placeLatitude"))
        {
            if ( Utils.hasText( value))
            {
                eventRecord.getLocation().setLatitude( parseGeographicalLocation( value));
            }
        }
        else if ( propertyName.equals( "placeLongitude"))
        {
            if ( Utils.hasText( value))
            {
                eventRecord.getLocation().setLongitude( parseGeographicalLocation( value));
            }
        }
        else if ( propertyName.equals( "notes"))
        {
            eventRecord.setNotes( value);
        }
        else if ( propertyName.equals( "type"))
        {
            // The record's type has to be known before its sub types are read, because they are
            // matched and created per type. The type column must therefore come before the sub
            // types column. Any text that is not an EventType constant name (case-insensitive),
            // including an empty cell, throws IllegalArgumentException out of the import.
            eventRecord.setType( EventType.valueOf( value.toUpperCase()));
        }
        else if ( propertyName.equals( COLUMN_EVENT_SUBTYPES))
        {
            readEventSubTypesForEventRecord( eventRecord, value);
        }
    }

    /**
     * Performs the import related parsing of a line and delivers a fill-up record object.
     *
     * @param line the line, from which to read the data.
     * @param columnHeaders the headers of each column.
     * @param fillUpColumnIndices an array containing the column indices and the mapping
     *                            based on which the fill-up values should be read. Supposed
     *                            to be sorted automatically.
     * @return the fill-up record object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected FillUpRecord readFillUpRecord( String[] line, String[] columnHeaders, SparseArray<String[]> fillUpColumnIndices)
        throws ParseException
    {
        FillUpRecord fillUpRecord = new FillUpRecord();

        onBeforeReadFillUpRecordProperties( fillUpRecord);

        for ( int i = 0; i < line.length; i ++)
        {
            String[] mappings = fillUpColumnIndices.get( i);

            if ( mappings != null)
            {
                for ( String mapping : mappings)
                {
                    readFillUpRecordProperty( fillUpRecord, mapping, columnHeaders [i].trim(), line [i].trim());
                }
            }
        }

        onAfterReadFillUpRecordProperties( fillUpRecord);

        // Checking mandatory values:
        if ( fillUpRecord.getOdometerReading() <= 0 ||
             fillUpRecord.getVolume() <= 0 ||
             fillUpRecord.getDate() == null)
        {
            AppLogger.debug( "Some of the fields are null or not valid --->"
                             + "   Odometer Reading: " + fillUpRecord.getOdometerReading()
                             + ", Fuel Volume: " + fillUpRecord.getVolume()
                             + ", Date/Time:" + fillUpRecord.getDate());

            return null;
        }

        // Making sure that either the price of unit or the total cost is available:
        if ( fillUpRecord.getPricePerVolumeUnit() > 0 && fillUpRecord.getTotalCost() <= 0)
        {
            fillUpRecord.setTotalCost( fillUpRecord.getPricePerVolumeUnit() * fillUpRecord.getVolume());
        }

        // The reverse derivation: a total of 60 over 40 units gives 1.50 per unit. This cannot
        // divide by zero because volume passed the check above. After either branch, both values
        // are set whenever one of them was positive.
        if ( fillUpRecord.getTotalCost() > 0 && fillUpRecord.getPricePerVolumeUnit() <= 0)
        {
            fillUpRecord.setPricePerVolumeUnit( fillUpRecord.getTotalCost() / fillUpRecord.getVolume());
        }

        return fillUpRecord;
    }

    /**
     * Performs the import related parsing of one propery of a fill-up record object,
     * based on the fill-up record related information read from the line.
     *
     * @param fillUpRecord the fill-up record to set property of.
     * @param propertyName the name of the property to be read, which corresponds to a
     *                     fill-up record property name.
     * @param header the text of the header of the column being read.
     * @param value the value read for the property.
     * @throws ParseException if the value cannot be correctly parsed.
     */
    protected void readFillUpRecordProperty( FillUpRecord fillUpRecord, String propertyName, String header, String value)
        throws ParseException
    {
        if ( propertyName.equals( "volume"))
        {
            fillUpRecord.setVolume( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "odometerReading"))
        {
            fillUpRecord.setOdometerReading( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "date"))
        {
            fillUpRecord.setDate( parseDateTime( value));
        }
        else if ( propertyName.equals( "pricePerVolumeUnit"))
        {
            fillUpRecord.setPricePerVolumeUnit( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "totalCost"))
        {
            fillUpRecord.setTotalCost( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "paymentType"))
        {
            fillUpRecord.setPaymentType( value);
        }
        else if ( propertyName.equals( "partial"))
        {
            fillUpRecord.setPartial( parsePartial( value));
        }
        else if ( propertyName.equals( "previousMissedFillUps"))
        {
            fillUpRecord.setPreviousMissedFillUps( parsePreviousMissedFillUps( value));
        }
        else if ( propertyName.equals( COLUMN_FUEL_RATING))
        {
            fillUpRecord.setFuelTypeId( getFuelTypeId( value));
        }
        else if ( propertyName.equals( "hasFuelAdditive"))
        {
            fillUpRecord.setHasFuelAdditive( readBoolean( value));
        }
        else if ( propertyName.equals( "fuelAdditiveName"))
        {
            fillUpRecord.setFuelAdditiveName( value);
        }
        else if ( propertyName.equals( "fuelBrand"))
        {
            fillUpRecord.getLocation().setName( value);
        }
        else if ( propertyName.equals( "fuelingStationAddress"))
        {
            fillUpRecord.getLocation().setVicinity( value);
        }
        else if ( propertyName.equals( "placeStreet"))
        {
            if ( Utils.hasText( value))
            {
                fillUpRecord.getLocation().setStreet( value);
            }
        }
        else if ( propertyName.equals( "placeCity"))
        {
            if ( Utils.hasText( value))
            {
                fillUpRecord.getLocation().setCity( value);
            }
        }
        else if ( propertyName.equals( "placeState"))
        {
            if ( Utils.hasText( value))
            {
                fillUpRecord.getLocation().setState( value);
            }
        }
        else if ( propertyName.equals( "placeCountry"))
        {
            if ( Utils.hasText( value))
            {
                fillUpRecord.getLocation().setCountry( value);
            }
        }
        else if ( propertyName.equals( "placePostalCode"))
        {
            if ( Utils.hasText( value))
            {
                fillUpRecord.getLocation().setPostalCode( value);
            }
        }
        else if ( propertyName.equals( "placeLatitude"))
        {
            if ( Utils.hasText( value))
            {
                fillUpRecord.getLocation().setLatitude( parseGeographicalLocation( value));
            }
        }
        else if ( propertyName.equals( "placeLongitude"))
        {
            if ( Utils.hasText( value))
            {
                fillUpRecord.getLocation().setLongitude( parseGeographicalLocation( value));
            }
        }
        else if ( propertyName.equals( "drivingMode"))
        {
            // A blank cell clears the driving mode. Text that is not a DrivingMode constant name
            // throws IllegalArgumentException.
            fillUpRecord.setDrivingMode( Utils.hasText( value) ? DrivingMode.valueOf( value.toUpperCase()) : null);
        }
        else if ( propertyName.equals( "cityDrivingPercentage"))
        {
            if ( Utils.hasText( value))
            {
                // Unparseable percentages become -1, while an unparseable average speed becomes 0.
                // Blank cells leave the current value in place.
                fillUpRecord.setCityDrivingPercentage( parseShort( value, (short) -1));
            }
        }
        else if ( propertyName.equals( "highwayDrivingPercentage"))
        {
            if ( Utils.hasText( value))
            {
                fillUpRecord.setHighwayDrivingPercentage( parseShort( value, (short) -1));
            }
        }
        else if ( propertyName.equals( "averageSpeed"))
        {
            if ( Utils.hasText( value))
            {
                fillUpRecord.setAverageSpeed( parseShort( value, (short) 0));
            }
        }
        else if ( propertyName.equals( "tags"))
        {
            fillUpRecord.setTags( value);
        }
        else if ( propertyName.equals( "notes"))
        {
            fillUpRecord.setNotes( value);
        }
    }

    /**
     * Performs the import related parsing of a line and delivers a trip record object.
     *
     * @param line the line, from which to read the data.
     * @param columnHeaders the headers of each column.
     * @param tripColumnIndices an array containing the column indices and the mapping
     *                          based on which the trip record values should be read. Supposed
     *                          to be sorted automatically.
     * @return the trip record object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected TripRecord readTripRecord( String[] line, String[] columnHeaders, SparseArray<String[]> tripColumnIndices)
        throws ParseException
    {
        TripRecord tripRecord = new TripRecord();

        onBeforeReadTripRecordProperties( tripRecord);

        for ( int i = 0; i < line.length; i ++)
        {
            String[] mappings = tripColumnIndices.get( i);

            if ( mappings != null)
            {
                for ( String mapping : mappings)
                {
                    readTripRecordProperty( tripRecord, mapping, columnHeaders [i].trim(), line [i].trim());
                }
            }
        }

        onAfterReadTripRecordProperties( tripRecord);

        // Checking mandatory values:
        if ( tripRecord.getStartDate() == null ||
             tripRecord.getStartOdometerReading() <= 0 ||
             tripRecord.getTripTypeId() == -1)
        {
            AppLogger.debug( "Some of the fields are null or not valid --->"
                             + "   Start Odometer Reading: " + tripRecord.getStartOdometerReading()
                             + ", Start Date/Time: " + tripRecord.getStartDate()
                             + ", Trip Type ID: " + tripRecord.getTripTypeId());

            return null;
        }

        return tripRecord;
    }

    /**
     * Performs the import related parsing of one property of a trip record object,
     * based on the trip record related information read from the line.
     *
     * @param tripRecord the trip record to set property of.
     * @param propertyName the name of the property to bre read, which corresponds to a
     *                     trip record property name.
     * @param header the text of the header of the column being read.
     * @param value the value read for the property.
     * @throws ParseException if the value cannot be correctly parsed.
     */
    protected void readTripRecordProperty( TripRecord tripRecord, String propertyName, String header, String value)
        throws ParseException
    {
        if ( propertyName.equals( "startOdometerReading"))
        {
            tripRecord.setStartOdometerReading( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "endOdometerReading"))
        {
            tripRecord.setEndOdometerReading( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "startDate"))
        {
            tripRecord.setStartDate( parseDateTime( value));
        }
        else if ( propertyName.equals( "endDate"))
        {
            tripRecord.setEndDate( parseDateTime( value));
        }
        else if ( propertyName.equals( "notes"))
        {
            tripRecord.setNotes( value);
        }
        else if ( propertyName.equals( "tags"))
        {
            tripRecord.setTags( value);
        }
        else if ( propertyName.equals( "purpose"))
        {
            tripRecord.setPurpose( value);
        }
        else if ( propertyName.equals( "client"))
        {
            tripRecord.setClient( value);
        }
        else if ( propertyName.equals( "startLocation"))
        {
            tripRecord.getStartLocation().setName( value);
        }
        else if ( propertyName.equals( "endLocation"))
        {
            tripRecord.getEndLocation().setName( value);
        }
        else if ( propertyName.equals( "startLatitude"))
        {
            if ( Utils.hasText( value))
            {
                tripRecord.getStartLocation().setLatitude( parseGeographicalLocation( value));
            }
        }
        else if ( propertyName.equals( "startLongitude"))
        {
            if ( Utils.hasText( value))
            {
                tripRecord.getStartLocation().setLongitude( parseGeographicalLocation( value));
            }
        }
        else if ( propertyName.equals( "endLatitude"))
        {
            if ( Utils.hasText( value))
            {
                tripRecord.getEndLocation().setLatitude( parseGeographicalLocation( value));
            }
        }
        else if ( propertyName.equals( "endLongitude"))
        {
            if ( Utils.hasText( value))
            {
                tripRecord.getEndLocation().setLongitude( parseGeographicalLocation( value));
            }
        }
        else if ( propertyName.equals( "taxDeductionRate"))
        {
            tripRecord.setTaxDeductionRate( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "taxDeductionAmount"))
        {
            tripRecord.setTaxDeductionAmount( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "reimbursementRate"))
        {
            tripRecord.setReimbursementRate( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "reimbursementAmount"))
        {
            tripRecord.setReimbursementAmount( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "paid"))
        {
            tripRecord.setPaid( parsePaid( value));
        }
        else if ( propertyName.equals( "tripTypeId"))
        {
            readTripTypeForTripRecord( tripRecord, value);
        }
    }

    protected void readTripTypeForTripRecord( TripRecord tripRecord, String tripTypeName)
    {
        // A blank cell leaves the trip type ID untouched, so readTripRecord rejects the record
        // when its ID is still -1.
        if ( ! Utils.hasText( tripTypeName))
        {
            return;
        }

        // Checking if the trip type is already in the cache:
        TripType cachedTripType = null;

        for ( TripType tripType : cachedTripTypes)
        {
            if ( tripType.getName().equalsIgnoreCase( tripTypeName))
            {
                cachedTripType = tripType;
                break;
            }
        }

        // Checking if the trip type is already in the database:
        if ( cachedTripType == null)
        {
            // Trip types are matched by name, case-insensitive in the cache. A missing type is
            // created and saved right away, even if the record is later rejected.
            cachedTripType = DatabaseHelper.getInstance().getTripTypeDao().findByName( tripTypeName);

            if ( cachedTripType != null)
            {
                cachedTripTypes.add( cachedTripType);
            }
        }

        // Creating a new trip type if not found:
        if ( cachedTripType == null)
        {
            TripType tripType = new TripType();

            tripType.setName( tripTypeName);

            cachedTripType = DatabaseHelper.getInstance().getTripTypeDao().save( tripType);

            cachedTripTypes.add( cachedTripType);
        }

        tripRecord.setTripTypeId( cachedTripType.getId());
    }

    /**
     * Performs the import related parsing of a line and delivers a vehicle record object,
     * based on the vehicle related information read from the line.
     *
     * @param line the line, from which to read the data.
     * @param columnHeaders the headers of each column.
     * @param vehicleColumnIndices an array containing the column indices and the mapping
     *                             based on which the vehicle values should be read. Supposed
     *                             to be sorted automatically.
     * @return the vehicle object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected Vehicle readVehicle( String[] line, String[] columnHeaders, SparseArray<String[]> vehicleColumnIndices)
        throws ParseException
    {
        Vehicle vehicle = new Vehicle();

        onBeforeReadVehicleProperties( vehicle);

        for ( int i = 0; i < line.length; i ++)
        {
            String[] mappings = vehicleColumnIndices.get( i);

            if ( mappings != null)
            {
                for ( String mapping : mappings)
                {
                    readVehicleProperty( vehicle, mapping, columnHeaders [i].trim(), line [i].trim());
                }
            }
        }

        onAfterReadVehicleProperties( vehicle);

        // Checking mandatory values:
        if ( ! Utils.hasText( vehicle.getName()))
        {
            if ( Utils.hasText( vehicle.getMake()) || Utils.hasText( vehicle.getModel()))
            {
                String generatedName = "";

                if ( Utils.hasText( vehicle.getMake()))
                {
                    generatedName += vehicle.getMake();
                }
                if ( Utils.hasText( vehicle.getModel()))
                {
                    if ( Utils.hasText( generatedName))
                    {
                        generatedName += " ";
                    }

                    generatedName += vehicle.getModel();
                }

                vehicle.setName( generatedName);
            }
        }

        // Making sure that country information is valid:
        if ( vehicle.getCountryId() == null)
        {
            Country country = Preferences.getCountry();

            vehicle.setCountryId( country.countryId);
            vehicle.setCountryName( country.country);
        }

        // Making sure that the volume and distance units are valid:
        if ( vehicle.getDistanceUnit() == null)
        {
            vehicle.setDistanceUnit( Preferences.getCountry().getDistanceUnit());
        }

        if ( vehicle.getVolumeUnit() == null)
        {
            vehicle.setVolumeUnit( Preferences.getCountry().getVolumeUnit());
        }

        // A line without a usable name yields null. The calling import then skips the line and
        // logs its cells.
        if ( Utils.hasText( vehicle.getName()))
        {
            return vehicle;
        }
        else
        {
            StringBuffer warning = new StringBuffer();

            AppLogger.warn( "No vehicle information found for the following line:");

            for ( int i = 0; i < line.length; i++)
            {
                if ( i > 0)
                {
                    warning.append( ", ");
                }

                warning.append( line [i]);
            }

            AppLogger.warn( warning.toString());

            return null;
        }
    }

    /**
     * Performs the import related parsing of a line and delivers a vehicle part object,
     * based on the vehicle part related information read from the line.
     *
     * @param line the line, from which to read the data.
     * @param columnHeaders the headers of each column.
     * @param vehiclePartColumnIndices an array containing the column indices and the mapping
     *                                 based on which the vehicle part values should be read.
     *                                 supposed to be sorted automatically.
     * @return the vehicle part object containing the information read from the line.
     * @throws ParseException if any of the date/time or date fields cannot be correctly parsed.
     */
    protected VehiclePart readVehiclePart( String[] line, String[] columnHeaders, SparseArray<String[]> vehiclePartColumnIndices)
        throws ParseException
    {
        VehiclePart vehiclePart = new VehiclePart();

        onBeforeReadVehiclePartProperties( vehiclePart);

        for ( int i = 0; i < line.length; i ++)
        {
            String[] mappings = vehiclePartColumnIndices.get( i);

            if ( mappings != null)
            {
                for ( String mapping : mappings)
                {
                    readVehiclePartProperty( vehiclePart, mapping, columnHeaders [i].trim(), line [i].trim());
                }
            }
        }

        onAfterReadVehiclePartProperties( vehiclePart);

        // Checking mandatory values:
        if ( ! Utils.hasText( vehiclePart.getName()))
        {
            AppLogger.debug( "Some of the fields of vehicle part are null or not valid --->"
                             + "   Name: " + vehiclePart.getName());

            return null;
        }

        return vehiclePart;
    }

    /**
     * Performs the import related parsing of one property of a vehicle part object,
     * based on the vehicle part related information read from the line.
     *
     * @param vehiclePart the vehicle part to set property of.
     * @param propertyName the name of the property to be read, which corresponds to a
     *                     vehicle part property name.
     * @param header the text of the header of the column being read.
     * @param value the value read for the property.
     * @throws ParseException if the value cannot be correctly parsed.
     */
    protected void readVehiclePartProperty( VehiclePart vehiclePart, String propertyName, String header, String value)
        throws ParseException
    {
        if ( propertyName.equals( "name"))
        {
            vehiclePart.setName( value);
        }
        else if ( propertyName.equals( "partNumber"))
        {
            vehiclePart.setPartNumber( value);
        }
        else if ( propertyName.equals( "brand"))
        {
            vehiclePart.setBrand( value);
        }
        else if ( propertyName.equals( "color"))
        {
            vehiclePart.setColor( value);
        }
        else if ( propertyName.equals( "type"))
        {
            vehiclePart.setType( value);
        }
        else if ( propertyName.equals( "size"))
        {
            vehiclePart.setSize( value);
        }
        else if ( propertyName.equals( "volume"))
        {
            vehiclePart.setVolume( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "pressure"))
        {
            vehiclePart.setPressure( parseFormattedLocalizedFloat( value));
        }
        else if ( propertyName.equals( "quantity"))
        {
            vehiclePart.setQuantity( parseInteger( value));
        }
        else if ( propertyName.equals( "notes"))
        {
            vehiclePart.setNotes( value);
        }
    }

    /**
     * Performs the import related parsing of one property of a vehicle object,
     * based on the vehicle related information read from the line.
     *
     * @param vehicle the vehicle to set property of.
     * @param propertyName the name of the property to be read, which corresponds to a
     *                     vehicle property name.
     * @param header the text of the header of the column being read.
     * @param value the value read for the property.
     * @throws ParseException if the value cannot be correctly parsed.
     */
    protected void readVehicleProperty( Vehicle vehicle, String propertyName, String header, String value)
        throws ParseException
    {
        if ( propertyName.equals( "name"))
        {
            vehicle.setName( value);
        }
        else if ( propertyName.equals( "year"))
        {
            // Year and tank capacity are parsed without prepareNumberForParsing. A failed parse
            // gives 0.
            vehicle.setYear( NumberUtils.parseShort( value, (short) 0));
        }
        else if ( propertyName.equals( "make"))
        {
            vehicle.setMake( value);
        }
        else if ( propertyName.equals( "model"))
        {
            vehicle.setModel( value);
        }
        else if ( propertyName.equals( "subModel"))
        {
            vehicle.setSubModel( value);
        }
        else if ( propertyName.equals( "transmission"))
        {
            vehicle.setTransmission( value);
        }
        else if ( propertyName.equals( "engine"))
        {
            vehicle.setEngine( value);
        }
        else if ( propertyName.equals( "driveType"))
        {
            vehicle.setDriveType( value);
        }
        else if ( propertyName.equals( "bodyType"))
        {
            vehicle.setBodyType( value);
        }
        else if ( propertyName.equals( "bedType"))
        {
            vehicle.setBedType( value);
        }
        else if ( propertyName.equals( "notes"))
        {
            vehicle.setNotes( value);
        }
        else if ( propertyName.equals( "licensePlate"))
        {
            vehicle.setLicensePlate( value);
        }
        else if ( propertyName.equals( "vin"))
        {
            vehicle.setVin( value);
        }
        else if ( propertyName.equals( "insurancePolicy"))
        {
            vehicle.setInsurancePolicy( value);
        }
        else if ( propertyName.equals( "color"))
        {
            vehicle.setColor( value);
        }
        else if ( propertyName.equals( "volumeUnit"))
        {
            // Unit text must name a VolumeUnit or DistanceUnit constant in any case. Anything
            // else, including blank, throws IllegalArgumentException.
            vehicle.setVolumeUnit( VolumeUnit.valueOf( value.toUpperCase()));
        }
        else if ( propertyName.equals( "distanceUnit"))
        {
            vehicle.setDistanceUnit( DistanceUnit.valueOf( value.toUpperCase()));
        }
        else if ( propertyName.equals( "countryName"))
        {
            Country country = LocationUtils.findCountryByName( context, value);

            // An unknown country name leaves the vehicle's country as it was. readVehicle fills it
            // from the preferences if it is still null.
            if ( country != null)
            {
                vehicle.setCountryName( country.country);
                vehicle.setCountryId( country.countryId);
            }
        }
        else if ( propertyName.equals( "regionName"))
        {
            // Looks the region up within the country ID already on the vehicle. Columns are read
            // left to right, so the country column must come earlier in the line than the region
            // column. Otherwise the region is matched against whatever country the vehicle had
            // before that column was read.
            Region region = LocationUtils.findRegionByName( context, vehicle.getCountryId(), value);

            if ( region != null)
            {
                vehicle.setRegionName( region.region);
                vehicle.setRegionId( region.regionId);
            }
        }
        else if ( propertyName.equals( "cityName"))
        {
            vehicle.setCityName( value);
        }
        else if ( propertyName.equals( "fuelTankCapacity"))
        {
            vehicle.setFuelTankCapacity( NumberUtils.parseFormattedLocalizedFloat( value, 0));
        }
        else if ( propertyName.equals( "make model"))
        {
            // Splits at the first space only. "Land Rover Defender" gives make "Land" and model
            // "Rover Defender". A value without any space leaves make and model untouched.
            int indexOfSpace = value.indexOf( " ");

            if ( indexOfSpace != -1)
            {
                vehicle.setMake( value.substring( 0, indexOfSpace));
                vehicle.setModel( value.substring( indexOfSpace + 1));
            }
        }
    }

    /**
     * Sends the new vehicle data back to DB.
     *
     * @param vehicle the vehicle to be sent back to DB.
     * @return the newly created vehicle (with ID set).
     */
    protected Vehicle storeNewVehicle( Vehicle vehicle)
    {
        return DatabaseHelper.getInstance().getVehicleDao().save( vehicle);
    }

    /**
     * Ensures that the required parameters related to the current object instance
     * have been set. If something is missing, an exception is thrown.
     */
    protected void validateParameters()
    {
        // A purge strategy needs to be set:
        if ( this.purgeStrategy == null)
        {
            throw new IllegalArgumentException( "No purging strategy has been defined!");
        }
        // At least one column mapping needs to be defined:
        else if ( isFillUpRecordColumnMappingsEmpty() && isEventRecordColumnMappingsEmpty() && isTripRecordColumnMappingsEmpty())
        {
            throw new IllegalArgumentException( "No column mapping has been defined!");
        }
    }
}
