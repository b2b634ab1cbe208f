/*
 * Builds a full backup of the app's database records and settings as a ZIP archive written to a
 * stream supplied by the caller. exportToOutputStream opens one ZipOutputStream and, in a fixed
 * order, opens an entry, hands the ZipOutputStream to one writer method, then closes and flushes
 * that entry. The entries are a properties file of backup and device metadata, then XML documents
 * for preferences, event subtypes, trip types, fuel types, vehicles and sync metadata. Each XML
 * writer starts its own XmlSerializer on the shared stream and ends its document before the entry
 * is closed, so its buffered output lands inside the right entry. The vehicles document nests each
 * vehicle's parts, reminders, fill-ups, events and trips, and every exported entity carries a
 * sync-metadata element that writeSyncMetadata looks up through that entity's own DAO.
 */
package com.galvivel.acar.imex.acar;

import android.content.Context;
import android.os.Build;
import android.util.Xml;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.ClientEntity;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.entity.view.FillUpRecordFuelEfficiency;
import com.galvivel.acar.imex.AbstractExporter;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.util.XmlUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlSerializer;

/**
 * The exporter which takes a backup of all types of records and exports them to a ZIP file.
 */
public class FullBackupExporter extends AbstractExporter {
    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------

    /** The version of the backup. */
    private static final int VERSION                            = 11;

    /** The minimum supported aCar version to restore this backup into. */
    private static final String MINIMUM_SUPPORTED_VERSION       = "5.0.0";

    /** The "Full-Backup" backup type. */
    private static final String BACKUP_TYPE                     = "Full-Backup";

    //
    // Constants to specify the names of the ZIP entries.
    //
    public static final String FILE_METADATA                    = "metadata.inf";
    /**
     * Names of the ZIP entries that exportToOutputStream creates; the order in which the entries
     * appear in the archive is set by the calls there, not by the order of these declarations.
     */
    public static final String FILE_PREFERENCES                 = "preferences.xml";
    public static final String FILE_EVENT_SUBTYPES              = "event-subtypes.xml";
    public static final String FILE_TRIP_TYPES                  = "trip-types.xml";
    public static final String FILE_FUEL_TYPES                  = "fuel-types.xml";
    public static final String FILE_VEHICLES                    = "vehicles.xml";
    public static final String FILE_SYNC_METADATA               = "sync-metadata.xml";

    //
    // Constants for the different possible items present in the backup metadata
    // file.
    //
    public static final String METADATA_KEY_APP_VERSION         = "acar.version";
    /**
     * Keys of the metadata.inf properties file filled in by writeBackupMetadata; being public,
     * they are the strings any other reader of that file has to look up, so changing one changes
     * the file format.
     */
    public static final String METADATA_KEY_APP_BUILD_DATE      = "acar.build.date";
    public static final String METADATA_KEY_APP_DB_VERSION      = "acar.database.version";
    public static final String METADATA_KEY_APP_BACKUP_DATETIME = "acar.backup.datetime";
    public static final String METADATA_KEY_APP_BACKUP_TYPE     = "acar.backup.type";
    public static final String METADATA_KEY_APP_BACKUP_VERSION  = "acar.backup.version";
    public static final String METADATA_KEY_APP_MINIMUM_SUPPORTED_VERSION
                                                                = "acar.version.minimum-supported";
    public static final String METADATA_KEY_APP_PRO_STATUS      = "acar.pro.status";

    /**
     * Device keys; their values are copied straight from android.os.Build fields, which can differ
     * per device and Android build.
     */
    public static final String METADATA_KEY_ANDROID_VERSION     = "android.version";
    public static final String METADATA_KEY_DEVICE_MANUFACTURER = "device.manufacturer";
    public static final String METADATA_KEY_DEVICE_BRAND        = "device.brand";
    public static final String METADATA_KEY_DEVICE_MODEL        = "device.model";
    public static final String METADATA_KEY_DEVICE_PRODUCT      = "device.product";
    public static final String METADATA_KEY_DEVICE_DEVICE_NAME  = "device.device-name";

    /**
     * Count keys; each value is the decimal string of the matching DAO's count(), queried while
     * metadata.inf is written, which happens before any of the record entries are produced.
     */
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_FUEL_TYPES
                                                                = "acar.backup.data-count.fuel-types";
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_EVENT_SUBTYPES
                                                                = "acar.backup.data-count.event-subtypes";
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_TRIP_TYPES
                                                                = "acar.backup.data-count.trip-types";
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_VEHICLES
                                                                = "acar.backup.data-count.vehicles";
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_VEHICLE_PARTS
                                                                = "acar.backup.data-count.vehicle-parts";
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_REMINDERS
                                                                = "acar.backup.data-count.reminders";
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_FILLUP_RECORDS
                                                                = "acar.backup.data-count.fillup-records";
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_EVENT_RECORDS
                                                                = "acar.backup.data-count.event-records";
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_TRIP_RECORDS
                                                                = "acar.backup.data-count.trip-records";

    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_LEGACY_SERVICES_RECORDS
                                                                = "acar.backup.data-count.service-records";
    public static final String METADATA_KEY_APP_BACKUP_DATA_COUNT_LEGACY_EXPENSE_RECORDS
                                                                = "acar.backup.data-count.expense-records";

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    public FullBackupExporter(Context context) {
        // Only passes the context on to AbstractExporter; this class keeps no state of its own, so
        // every export reads fresh data from the database.
        super(context);
    }

    //-------------------------------------------------------------------------
    // Helper Methods
    //-------------------------------------------------------------------------

    /**
     * Exports all the given vehicle's event records to the given XML serializer, associated with
     * the vehicle.
     *
     * @param xmlSerializer the XML serializer
     * @param vehicle the vehicle whose event records will be exported
     * @throws IOException in case of I/O errors
     */
    private void backupEventRecords(XmlSerializer xmlSerializer, Vehicle vehicle) throws IOException {
        // Runs one query per vehicle; backupVehicles calls this while the vehicles document is
        // open, so the records land inside that vehicle's element.
        List<EventRecord> eventRecords = DatabaseHelper.getInstance().getEventRecordDao().findByVehicleId(vehicle.getId());

        // The wrapper is written even when the list is empty, so every vehicle element has an
        // event-records child, possibly with no records inside.
        XmlUtils.writeStartTag(xmlSerializer, "event-records");

        for (EventRecord eventRecord : eventRecords) {
            // The record's local id goes into an attribute on the record element, and the child
            // elements below follow in a fixed order.
            XmlUtils.writeStartTag(xmlSerializer, "event-record", "id", Long.toString(eventRecord.getId()));

            XmlUtils.writeCompleteTag(xmlSerializer, "type", eventRecord.getType());
            // Timestamps use the inherited DATE_TIME_FORMAT, the same format used for every
            // date-time in this backup, so one parser can read them all.
            XmlUtils.writeCompleteTag(xmlSerializer, "date", eventRecord.getDate(), DATE_TIME_FORMAT);
            XmlUtils.writeCompleteTag(xmlSerializer, "notes", eventRecord.getNotes());

            XmlUtils.writeCompleteTag(xmlSerializer, "odometer-reading", eventRecord.getOdometerReading());
            XmlUtils.writeCompleteTag(xmlSerializer, "payment-type", eventRecord.getPaymentType());

            XmlUtils.writeCompleteTag(xmlSerializer, "tags", eventRecord.getTags());

            XmlUtils.writeCompleteTag(xmlSerializer, "total-cost", eventRecord.getTotalCost());

            // The location is flattened into ten separate place-* elements, one per getter, rather
            // than a nested element; getLocation() is called again for each field.
            XmlUtils.writeCompleteTag(xmlSerializer, "place-name", eventRecord.getLocation().getName());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-full-address", eventRecord.getLocation().getVicinity());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-street", eventRecord.getLocation().getStreet());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-city", eventRecord.getLocation().getCity());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-state", eventRecord.getLocation().getState());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-country", eventRecord.getLocation().getCountry());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-postal-code", eventRecord.getLocation().getPostalCode());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-google-places-id", eventRecord.getLocation().getGooglePlacesId());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-longitude", eventRecord.getLocation().getLongitude());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-latitude", eventRecord.getLocation().getLatitude());

            // The device coordinates are kept apart from the place coordinates, so both positions
            // survive the round trip.
            XmlUtils.writeCompleteTag(xmlSerializer, "device-longitude", eventRecord.getDeviceLongitude());
            XmlUtils.writeCompleteTag(xmlSerializer, "device-latitude", eventRecord.getDeviceLatitude());

            // Photos and PDFs are written from whatever values the getters return, through the
            // matching XmlUtils overload; no file content is added to the archive here.
            XmlUtils.writeCompleteTag(xmlSerializer, "photos", eventRecord.getImages());
            XmlUtils.writeCompleteTag(xmlSerializer, "pdfs", eventRecord.getPdfs());

            // One empty subtype element is written for each id in the array; for example ids {3,
            // 7} give two elements with id="3" and id="7", and an empty array leaves subtypes with
            // no children.
            XmlUtils.writeStartTag(xmlSerializer, "subtypes");

            long[] subTypeIds = eventRecord.getSubTypeIds();

            for (long subTypeId : subTypeIds) {
                XmlUtils.writeStartTag(xmlSerializer, "subtype", "id", Long.toString(subTypeId));

                // Closed right after it is opened so the element carries only its id attribute;
                // the empty namespace matches the one used when the tag was started.
                xmlSerializer.endTag("", "subtype");
            }

            XmlUtils.writeEndTag(xmlSerializer, "subtypes");

            //---------------------------------------------------------
            // Sync metadata.
            //---------------------------------------------------------

            writeSyncMetadata(xmlSerializer, DatabaseHelper.getInstance().getEventRecordDao(), eventRecord);

            //---------------------------------------------------------

            XmlUtils.writeEndTag(xmlSerializer, "event-record");
        }

        // Closes the wrapper opened at the top; the vehicle element itself is closed by
        // backupVehicles.
        XmlUtils.writeEndTag(xmlSerializer, "event-records");
    }

    /**
     * Exports all the event subtypes to the given output stream.
     *
     * @param outputStream the output stream where the event subtypes will be exported to
     * @throws IOException in case of I/O errors
     */
    private void backupEventSubTypes(OutputStream outputStream) throws IOException {
        // The whole list is loaded before the serializer starts, so the document reflects one
        // query result.
        List<EventSubType> eventSubTypes = DatabaseHelper.getInstance().getEventSubTypeDao().findAll();

        // A fresh serializer bound to the ZIP stream, writing UTF-8 with standalone="yes" in the
        // XML declaration; the newline after the declaration only affects layout.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(outputStream, "UTF-8");
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.ignorableWhitespace("\n");

        XmlUtils.writeStartTag(xmlSerializer, "event-subtypes");

        for (EventSubType eventSubType : eventSubTypes) {
            // The type attribute is the lowercased enum name produced by toString(Enum), next to
            // the local id.
            XmlUtils.writeStartTag(xmlSerializer, "event-subtype",
                    "id", Long.toString(eventSubType.getId()),
                    "type", toString(eventSubType.getType()));

            XmlUtils.writeCompleteTag(xmlSerializer, "name", eventSubType.getName());
            XmlUtils.writeCompleteTag(xmlSerializer, "notes", eventSubType.getNotes());
            // The default reminder intervals are stored on the subtype itself, with time and
            // distance as separate elements.
            XmlUtils.writeCompleteTag(xmlSerializer, "default-time-reminder-interval", eventSubType.getDefaultTimeReminderInterval());
            XmlUtils.writeCompleteTag(xmlSerializer, "default-distance-reminder-interval", eventSubType.getDefaultDistanceReminderInterval());

            //---------------------------------------------------------
            // Sync metadata.
            //---------------------------------------------------------

            writeSyncMetadata(xmlSerializer, DatabaseHelper.getInstance().getEventSubTypeDao(), eventSubType);

            //---------------------------------------------------------

            XmlUtils.writeEndTag(xmlSerializer, "event-subtype");
        }

        XmlUtils.writeEndTag(xmlSerializer, "event-subtypes");

        // endDocument closes any open tags and flushes the serializer; this has to happen before
        // exportToOutputStream calls closeEntry, or buffered bytes of this document would reach
        // the stream after its entry is closed.
        xmlSerializer.endDocument();
    }

    /**
     * Exports all the given vehicle's fillup records to the given XML serializer, associated with
     * the vehicle.
     *
     * @param xmlSerializer the XML serializer
     * @param vehicle the vehicle whose fillup records will be exported
     * @throws IOException in case of I/O errors
     */
    private void backupFillUpRecords(XmlSerializer xmlSerializer, Vehicle vehicle) throws IOException {
        // One query per vehicle, run while the vehicles document is open.
        List<FillUpRecord> fillUpRecords = DatabaseHelper.getInstance().getFillUpRecordDao().findByVehicleId(vehicle.getId());

        XmlUtils.writeStartTag(xmlSerializer, "fillup-records");

        for (FillUpRecord fillUpRecord : fillUpRecords) {
            // Fuel efficiency comes from a separate lookup by fill-up id rather than from the
            // FillUpRecord, so each fill-up costs one extra database call.
            FillUpRecordFuelEfficiency efficiencyInfo = DatabaseHelper.getInstance().getFillUpRecordDao().getFuelEfficiencyInfo(fillUpRecord.getId());

            XmlUtils.writeStartTag(xmlSerializer, "fillup-record", "id", Long.toString(fillUpRecord.getId()));

            XmlUtils.writeCompleteTag(xmlSerializer, "date", fillUpRecord.getDate(), DATE_TIME_FORMAT);
            // Efficiency is written from the looked-up info object, the only field here not read
            // from fillUpRecord.
            XmlUtils.writeCompleteTag(xmlSerializer, "fuel-efficiency", efficiencyInfo.getFuelEfficiency());
            XmlUtils.writeCompleteTag(xmlSerializer, "fuel-type-id", fillUpRecord.getFuelTypeId());
            XmlUtils.writeCompleteTag(xmlSerializer, "notes", fillUpRecord.getNotes());

            XmlUtils.writeCompleteTag(xmlSerializer, "odometer-reading", fillUpRecord.getOdometerReading());
            XmlUtils.writeCompleteTag(xmlSerializer, "payment-type", fillUpRecord.getPaymentType());
            XmlUtils.writeCompleteTag(xmlSerializer, "price-per-volume-unit", fillUpRecord.getPricePerVolumeUnit());

            XmlUtils.writeCompleteTag(xmlSerializer, "tags", fillUpRecord.getTags());

            XmlUtils.writeCompleteTag(xmlSerializer, "total-cost", fillUpRecord.getTotalCost());

            XmlUtils.writeCompleteTag(xmlSerializer, "volume", fillUpRecord.getVolume());
            // The partial and previous-missed-fillups flags are written as separate boolean
            // elements.
            XmlUtils.writeCompleteTag(xmlSerializer, "partial", fillUpRecord.isPartial());
            XmlUtils.writeCompleteTag(xmlSerializer, "previous-missed-fillups", fillUpRecord.isPreviousMissedFillUps());

            XmlUtils.writeCompleteTag(xmlSerializer, "has-fuel-additive", fillUpRecord.getHasFuelAdditive());
            XmlUtils.writeCompleteTag(xmlSerializer, "fuel-additive-name", fillUpRecord.getFuelAdditiveName());

            XmlUtils.writeCompleteTag(xmlSerializer, "driving-mode", fillUpRecord.getDrivingMode());
            // Negative percentages are written as empty text while zero is kept: -1 gives "", 0
            // gives "0" and 60 gives "60"; the highway value on the next line follows the same
            // rule.
            XmlUtils.writeCompleteTag(xmlSerializer, "city-driving-percentage", (fillUpRecord.getCityDrivingPercentage() >= 0 ? Short.toString(fillUpRecord.getCityDrivingPercentage()) : ""));
            XmlUtils.writeCompleteTag(xmlSerializer, "highway-driving-percentage", (fillUpRecord.getHighwayDrivingPercentage() >= 0 ? Short.toString(fillUpRecord.getHighwayDrivingPercentage()) : ""));
            // Average speed uses a stricter test than the percentages: only positive values are
            // written, so 0 and -1 both give "" and 45 gives "45".
            XmlUtils.writeCompleteTag(xmlSerializer, "average-speed", (fillUpRecord.getAverageSpeed() > 0 ? Short.toString(fillUpRecord.getAverageSpeed()) : ""));

            // Same flattened place-* layout as event records, so both record types share element
            // names for locations.
            XmlUtils.writeCompleteTag(xmlSerializer, "place-name", fillUpRecord.getLocation().getName());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-full-address", fillUpRecord.getLocation().getVicinity());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-street", fillUpRecord.getLocation().getStreet());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-city", fillUpRecord.getLocation().getCity());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-state", fillUpRecord.getLocation().getState());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-country", fillUpRecord.getLocation().getCountry());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-postal-code", fillUpRecord.getLocation().getPostalCode());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-google-places-id", fillUpRecord.getLocation().getGooglePlacesId());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-longitude", fillUpRecord.getLocation().getLongitude());
            XmlUtils.writeCompleteTag(xmlSerializer, "place-latitude", fillUpRecord.getLocation().getLatitude());

            XmlUtils.writeCompleteTag(xmlSerializer, "device-longitude", fillUpRecord.getDeviceLongitude());
            XmlUtils.writeCompleteTag(xmlSerializer, "device-latitude", fillUpRecord.getDeviceLatitude());

            // Photos and PDFs follow the same pattern as in event records.
            XmlUtils.writeCompleteTag(xmlSerializer, "photos", fillUpRecord.getImages());
            XmlUtils.writeCompleteTag(xmlSerializer, "pdfs", fillUpRecord.getPdfs());

            //---------------------------------------------------------
            // Sync metadata.
            //---------------------------------------------------------

            writeSyncMetadata(xmlSerializer, DatabaseHelper.getInstance().getFillUpRecordDao(), fillUpRecord);

            //---------------------------------------------------------

            XmlUtils.writeEndTag(xmlSerializer, "fillup-record");
        }

        // Closes the wrapper, which is written even when the vehicle has no fill-ups.
        XmlUtils.writeEndTag(xmlSerializer, "fillup-records");
    }

    /**
     * Exports all the fuel types to the given output stream.
     *
     * @param outputStream the output stream where the fuel types will be exported to
     * @throws IOException in case of I/O errors
     */
    private void backupFuelTypes(OutputStream outputStream) throws IOException {
        // Loads every fuel type, independent of any vehicle; fill-ups refer to them through
        // fuel-type-id.
        List<FuelType> fuelTypes = DatabaseHelper.getInstance().getFuelTypeDao().findAll();

        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(outputStream, "UTF-8");
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.ignorableWhitespace("\n");

        XmlUtils.writeStartTag(xmlSerializer, "fuel-types");

        for (FuelType fuelType : fuelTypes) {
            XmlUtils.writeStartTag(xmlSerializer, "fuel-type", "id", Long.toString(fuelType.getId()));

            // Category, name, rating type and rating are written as child elements after the id
            // attribute.
            XmlUtils.writeCompleteTag(xmlSerializer, "category", fuelType.getCategory());
            XmlUtils.writeCompleteTag(xmlSerializer, "name", fuelType.getName());
            XmlUtils.writeCompleteTag(xmlSerializer, "rating-type", fuelType.getRatingType());
            XmlUtils.writeCompleteTag(xmlSerializer, "rating", fuelType.getRating());
            XmlUtils.writeCompleteTag(xmlSerializer, "notes", fuelType.getNotes());

            //---------------------------------------------------------
            // Sync metadata.
            //---------------------------------------------------------

            writeSyncMetadata(xmlSerializer, DatabaseHelper.getInstance().getFuelTypeDao(), fuelType);

            //---------------------------------------------------------

            XmlUtils.writeEndTag(xmlSerializer, "fuel-type");
        }

        XmlUtils.writeEndTag(xmlSerializer, "fuel-types");

        // Ends the document and flushes it before exportToOutputStream closes the entry.
        xmlSerializer.endDocument();
    }

    /**
     * Exports all the app settings and preferences to the given output stream as an XML file.
     *
     * @param outputStream the output stream where the preferences will be exported to
     * @throws IOException in case of I/O errors
     */
    private void backupPreferences(OutputStream outputStream) throws IOException {
        // getAll returns every stored key with its value, and the loop below decides which of them
        // reach the backup.
        Map<String, ?> preferencesMap = Preferences.getSharedPreferences().getAll();
        Set<? extends Map.Entry<String, ?>> preferencesEntrySet = preferencesMap.entrySet();

        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(outputStream, "UTF-8");
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.ignorableWhitespace("\n");

        XmlUtils.writeStartTag(xmlSerializer, "preferences");

        for (Map.Entry<String, ?> preferenceEntry : preferencesEntrySet) {
            // Keys that Preferences.shouldFilterPreferenceFromBackup accepts are skipped entirely,
            // with no element written for them.
            if (Preferences.shouldFilterPreferenceFromBackup(preferenceEntry.getKey())) {
                continue;
            }

            Object preferenceValue = preferenceEntry.getValue();
            // A null value becomes empty text, so the element is still written for that key.
            String preferenceValueString = (preferenceValue != null ? preferenceValue.toString() : "");

            // The preference key goes into the name attribute, and the value becomes the element's
            // text.
            XmlUtils.writeStartTag(xmlSerializer, "preference", "name", preferenceEntry.getKey());

            if (preferenceValue != null) {
                // The runtime class name is stored so the value's type can be rebuilt; a Boolean
                // true writes type="java.lang.Boolean" and the text "true", while a null value has
                // no type attribute at all, which is the only thing that tells it apart from an
                // empty string.
                xmlSerializer.attribute("", "type", preferenceValue.getClass().getName());
            }

            // Attributes have to be added before any text on an XmlSerializer, which is why the
            // type attribute comes first.
            xmlSerializer.text(preferenceValueString);

            // Closed directly on the serializer, with the same empty namespace used by the start
            // tag.
            xmlSerializer.endTag("", "preference");
        }

        // Ends the root element; endDocument then flushes the output before the entry is closed.
        XmlUtils.writeEndTag(xmlSerializer, "preferences");

        xmlSerializer.endDocument();
    }

    /**
     * Exports all the given vehicle's reminders to the given XML serializer, associated with
     * the vehicle.
     *
     * @param xmlSerializer the XML serializer
     * @param vehicle the vehicle whose reminders will be exported
     * @throws IOException in case of I/O errors
     */
    private void backupReminders(XmlSerializer xmlSerializer, Vehicle vehicle) throws IOException {
        // The wrapper is always written, so inactive vehicles still get an empty reminders
        // element.
        XmlUtils.writeStartTag(xmlSerializer, "reminders");

        // Let's not backup inactive vehicle reminders.
        if (vehicle.isActive()) {
            // Only active vehicles are queried; for an inactive vehicle no lookup runs and nothing
            // goes between the wrapper tags.
            List<Reminder> reminders = DatabaseHelper.getInstance().getReminderDao().findByVehicleId(vehicle.getId());

            for (Reminder reminder : reminders) {
                // Three attributes are written: the local id, the lowercased event type name from
                // toString(Enum), and the event subtype id as a decimal string.
                XmlUtils.writeStartTag(xmlSerializer, "reminder",
                        "id", Long.toString(reminder.getId()),
                        "event-type", toString(reminder.getEventType()),
                        "event-subtype-id", Long.toString(reminder.getEventSubTypeId()));

                XmlUtils.writeCompleteTag(xmlSerializer, "time-interval", reminder.getTimeInterval());
                // The due time uses the same DATE_TIME_FORMAT as every other date-time in the
                // backup.
                XmlUtils.writeCompleteTag(xmlSerializer, "time-due", reminder.getTimeDue(), DATE_TIME_FORMAT);
                XmlUtils.writeCompleteTag(xmlSerializer, "time-unit", reminder.getTimeUnit());
                // The distance interval and distance due are written next to the time fields, so a
                // reminder can carry both kinds.
                XmlUtils.writeCompleteTag(xmlSerializer, "distance-interval", reminder.getDistanceInterval());
                XmlUtils.writeCompleteTag(xmlSerializer, "distance-due", reminder.getDistanceDue());
                XmlUtils.writeCompleteTag(xmlSerializer, "notes", reminder.getNotes());

                //---------------------------------------------------------
                // Sync metadata.
                //---------------------------------------------------------

                writeSyncMetadata(xmlSerializer, DatabaseHelper.getInstance().getReminderDao(), reminder);

                //---------------------------------------------------------

                XmlUtils.writeEndTag(xmlSerializer, "reminder");
            }
        }

        // Closes the wrapper in both branches, so the reminders element is always balanced.
        XmlUtils.writeEndTag(xmlSerializer, "reminders");
    }

    /**
     * Exports all the sync metadata to the given output stream.
     *
     * @param outputStream the output stream where the metadata will be exported to
     * @throws IOException in case of I/O errors
     */
    private void backupSyncMetadata(OutputStream outputStream) throws IOException {
        // One list covering every entity type, fetched from the core DAO rather than from the
        // per-type DAOs used elsewhere.
        List<ClientEntityMetadata> allEntityMetadataList = DatabaseHelper.getInstance().getCoreDao().findAllEntityMetadata();

        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(outputStream, "UTF-8");
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.ignorableWhitespace("\n");

        XmlUtils.writeStartTag(xmlSerializer, "sync-metadata-list");

        for (ClientEntityMetadata entityMetadata : allEntityMetadataList) {
            // Unlike the sync-metadata nested in each record, this standalone element names its
            // entity type and local id, and it has no active element.
            XmlUtils.writeStartTag(xmlSerializer, "sync-metadata");

            XmlUtils.writeCompleteTag(xmlSerializer, "entity-type", entityMetadata.getEntityType());
            XmlUtils.writeCompleteTag(xmlSerializer, "local-id", entityMetadata.getLocalId());

            XmlUtils.writeCompleteTag(xmlSerializer, "remote-id", entityMetadata.getRemoteId());
            XmlUtils.writeCompleteTag(xmlSerializer, "remote-owner-id", entityMetadata.getRemoteOwnerId());
            // Both dates use DATE_TIME_FORMAT, matching the nested sync-metadata elements.
            XmlUtils.writeCompleteTag(xmlSerializer, "last-modification-date", entityMetadata.getLastModificationDate(), DATE_TIME_FORMAT);
            XmlUtils.writeCompleteTag(xmlSerializer, "last-sync-date", entityMetadata.getLastSyncDate(), DATE_TIME_FORMAT);
            XmlUtils.writeCompleteTag(xmlSerializer, "last-sync-error-message", entityMetadata.getLastSyncErrorMessage());

            XmlUtils.writeEndTag(xmlSerializer, "sync-metadata");
        }

        XmlUtils.writeEndTag(xmlSerializer, "sync-metadata-list");

        // Ends and flushes the last XML document; it is written after the vehicles entry, so it is
        // the final entry of the archive.
        xmlSerializer.endDocument();
    }

    /**
     * Exports all the given vehicle's trip records to the given XML serializer, associated with
     * the vehicle.
     *
     * @param xmlSerializer the XML serializer
     * @param vehicle the vehicle whose trip records will be exported
     * @throws IOException in case of I/O errors
     */
    private void backupTripRecords(XmlSerializer xmlSerializer, Vehicle vehicle) throws IOException {
        // One query per vehicle, run while the vehicles document is open.
        List<TripRecord> tripRecords = DatabaseHelper.getInstance().getTripRecordDao().findByVehicleId(vehicle.getId());

        XmlUtils.writeStartTag(xmlSerializer, "trip-records");

        for (TripRecord tripRecord : tripRecords) {
            XmlUtils.writeStartTag(xmlSerializer, "trip-record", "id", Long.toString(tripRecord.getId()));

            XmlUtils.writeCompleteTag(xmlSerializer, "start-date", tripRecord.getStartDate(), DATE_TIME_FORMAT);
            // The start location is flattened into start-location-* elements; unlike fill-up and
            // event places, it has no full-address or places-id element.
            XmlUtils.writeCompleteTag(xmlSerializer, "start-odometer-reading", tripRecord.getStartOdometerReading());
            XmlUtils.writeCompleteTag(xmlSerializer, "start-location-name", tripRecord.getStartLocation().getName());
            XmlUtils.writeCompleteTag(xmlSerializer, "start-location-street", tripRecord.getStartLocation().getStreet());
            XmlUtils.writeCompleteTag(xmlSerializer, "start-location-city", tripRecord.getStartLocation().getCity());
            XmlUtils.writeCompleteTag(xmlSerializer, "start-location-state", tripRecord.getStartLocation().getState());
            XmlUtils.writeCompleteTag(xmlSerializer, "start-location-country", tripRecord.getStartLocation().getCountry());
            XmlUtils.writeCompleteTag(xmlSerializer, "start-location-postal-code", tripRecord.getStartLocation().getPostalCode());
            XmlUtils.writeCompleteTag(xmlSerializer, "start-location-latitude", tripRecord.getStartLocation().getLatitude());
            XmlUtils.writeCompleteTag(xmlSerializer, "start-location-longitude", tripRecord.getStartLocation().getLongitude());

            // The end of the trip mirrors the start fields under end-* names.
            XmlUtils.writeCompleteTag(xmlSerializer, "end-date", tripRecord.getEndDate(), DATE_TIME_FORMAT);
            XmlUtils.writeCompleteTag(xmlSerializer, "end-odometer-reading", tripRecord.getEndOdometerReading());
            XmlUtils.writeCompleteTag(xmlSerializer, "end-location-name", tripRecord.getEndLocation().getName());
            XmlUtils.writeCompleteTag(xmlSerializer, "end-location-street", tripRecord.getEndLocation().getStreet());
            XmlUtils.writeCompleteTag(xmlSerializer, "end-location-city", tripRecord.getEndLocation().getCity());
            XmlUtils.writeCompleteTag(xmlSerializer, "end-location-state", tripRecord.getEndLocation().getState());
            XmlUtils.writeCompleteTag(xmlSerializer, "end-location-country", tripRecord.getEndLocation().getCountry());
            XmlUtils.writeCompleteTag(xmlSerializer, "end-location-postal-code", tripRecord.getEndLocation().getPostalCode());
            XmlUtils.writeCompleteTag(xmlSerializer, "end-location-latitude", tripRecord.getEndLocation().getLatitude());
            XmlUtils.writeCompleteTag(xmlSerializer, "end-location-longitude", tripRecord.getEndLocation().getLongitude());

            XmlUtils.writeCompleteTag(xmlSerializer, "purpose", tripRecord.getPurpose());
            XmlUtils.writeCompleteTag(xmlSerializer, "client", tripRecord.getClient());
            // Tax deduction and reimbursement are each written as a rate and an amount, both taken
            // from the record.
            XmlUtils.writeCompleteTag(xmlSerializer, "tax-deduction-rate", tripRecord.getTaxDeductionRate());
            XmlUtils.writeCompleteTag(xmlSerializer, "tax-deduction-amount", tripRecord.getTaxDeductionAmount());
            XmlUtils.writeCompleteTag(xmlSerializer, "reimbursement-rate", tripRecord.getReimbursementRate());
            XmlUtils.writeCompleteTag(xmlSerializer, "reimbursement-amount", tripRecord.getReimbursementAmount());
            XmlUtils.writeCompleteTag(xmlSerializer, "paid", tripRecord.isPaid());
            XmlUtils.writeCompleteTag(xmlSerializer, "notes", tripRecord.getNotes());

            XmlUtils.writeCompleteTag(xmlSerializer, "tags", tripRecord.getTags());

            // The trip type is referenced by an empty type element that carries only the trip type
            // id as an attribute.
            XmlUtils.writeStartTag(xmlSerializer, "type", "id", Long.toString(tripRecord.getTripTypeId()));

            xmlSerializer.endTag("", "type");

            //---------------------------------------------------------
            // Sync metadata.
            //---------------------------------------------------------

            writeSyncMetadata(xmlSerializer, DatabaseHelper.getInstance().getTripRecordDao(), tripRecord);

            //---------------------------------------------------------

            XmlUtils.writeEndTag(xmlSerializer, "trip-record");
        }

        // Closes the wrapper, which is written even when the vehicle has no trips.
        XmlUtils.writeEndTag(xmlSerializer, "trip-records");
    }

    /**
     * Exports all the trip types to the given output stream.
     *
     * @param outputStream the output stream where the trip types will be exported to
     * @throws IOException in case of I/O errors
     */
    private void backupTripTypes(OutputStream outputStream) throws IOException {
        // Trip types are standalone and not tied to a vehicle; trip records point at them by id.
        List<TripType> tripTypes = DatabaseHelper.getInstance().getTripTypeDao().findAll();

        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(outputStream, "UTF-8");
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.ignorableWhitespace("\n");

        XmlUtils.writeStartTag(xmlSerializer, "trip-types");

        for (TripType tripType : tripTypes) {
            XmlUtils.writeStartTag(xmlSerializer, "trip-type", "id", Long.toString(tripType.getId()));

            XmlUtils.writeCompleteTag(xmlSerializer, "name", tripType.getName());
            // The default tax deduction rate is stored on the type.
            XmlUtils.writeCompleteTag(xmlSerializer, "default-tax-deduction-rate", tripType.getDefaultTaxDeductionRate());
            XmlUtils.writeCompleteTag(xmlSerializer, "notes", tripType.getNotes());

            //---------------------------------------------------------
            // Sync metadata.
            //---------------------------------------------------------

            writeSyncMetadata(xmlSerializer, DatabaseHelper.getInstance().getTripTypeDao(), tripType);

            //---------------------------------------------------------

            XmlUtils.writeEndTag(xmlSerializer, "trip-type");
        }

        XmlUtils.writeEndTag(xmlSerializer, "trip-types");

        // Ends and flushes the document before the entry is closed.
        xmlSerializer.endDocument();
    }

    /**
     * Exports all the given vehicle's parts to the given XML serializer, associated with
     * the vehicle.
     *
     * @param xmlSerializer the XML serializer
     * @param vehicle the vehicle whose parts will be exported
     * @throws IOException in case of I/O errors
     */
    private void backupVehicleParts(XmlSerializer xmlSerializer, Vehicle vehicle) throws IOException {
        // One query per vehicle; the parts are written before the vehicle's reminders and records.
        List<VehiclePart> vehicleParts = DatabaseHelper.getInstance().getVehiclePartDao().findByVehicleId(vehicle.getId());

        XmlUtils.writeStartTag(xmlSerializer, "vehicle-parts");

        for (VehiclePart vehiclePart : vehicleParts) {
            XmlUtils.writeStartTag(xmlSerializer, "vehicle-part", "id", Long.toString(vehiclePart.getId()));

            XmlUtils.writeCompleteTag(xmlSerializer, "name", vehiclePart.getName());
            XmlUtils.writeCompleteTag(xmlSerializer, "part-number", vehiclePart.getPartNumber());
            // Type, brand, color, size, volume, pressure and quantity are each written as their
            // own element.
            XmlUtils.writeCompleteTag(xmlSerializer, "type", vehiclePart.getType());
            XmlUtils.writeCompleteTag(xmlSerializer, "brand", vehiclePart.getBrand());

            XmlUtils.writeCompleteTag(xmlSerializer, "color", vehiclePart.getColor());

            XmlUtils.writeCompleteTag(xmlSerializer, "size", vehiclePart.getSize());
            XmlUtils.writeCompleteTag(xmlSerializer, "volume", vehiclePart.getVolume());
            XmlUtils.writeCompleteTag(xmlSerializer, "pressure", vehiclePart.getPressure());
            XmlUtils.writeCompleteTag(xmlSerializer, "quantity", vehiclePart.getQuantity());
            XmlUtils.writeCompleteTag(xmlSerializer, "notes", vehiclePart.getNotes());

            //---------------------------------------------------------
            // Sync metadata.
            //---------------------------------------------------------

            writeSyncMetadata(xmlSerializer, DatabaseHelper.getInstance().getVehiclePartDao(), vehiclePart);

            //---------------------------------------------------------

            XmlUtils.writeEndTag(xmlSerializer, "vehicle-part");
        }

        // Closes the wrapper, which is written even when the vehicle has no parts.
        XmlUtils.writeEndTag(xmlSerializer, "vehicle-parts");
    }

    /**
     * Exports all the vehicles and their corresponding records to the given output stream.
     *
     * @param outputStream the output stream where the vehicles will be exported to
     * @throws IOException in case of I/O errors
     */
    private void backupVehicles(OutputStream outputStream) throws IOException {
        // Loads every vehicle, active or not; the active flag is exported and also decides whether
        // reminders are included.
        List<Vehicle> vehicles = DatabaseHelper.getInstance().getVehicleDao().findAll();

        // One serializer serves the whole vehicles document and is passed into the per-vehicle
        // helpers, so all nested sections go to the same stream in call order.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(outputStream, "UTF-8");
        xmlSerializer.startDocument("UTF-8", true);
        xmlSerializer.ignorableWhitespace("\n");

        XmlUtils.writeStartTag(xmlSerializer, "vehicles");

        for (Vehicle vehicle : vehicles) {
            // Inside each vehicle element the children come in this order: the vehicle fields,
            // sync-metadata, vehicle-parts, reminders, fillup-records, event-records and then
            // trip-records.
            XmlUtils.writeStartTag(xmlSerializer, "vehicle", "id", Long.toString(vehicle.getId()));

            XmlUtils.writeCompleteTag(xmlSerializer, "name", vehicle.getName());
            XmlUtils.writeCompleteTag(xmlSerializer, "notes", vehicle.getNotes());
            XmlUtils.writeCompleteTag(xmlSerializer, "type", vehicle.getType());
            XmlUtils.writeCompleteTag(xmlSerializer, "year", vehicle.getYear());
            XmlUtils.writeCompleteTag(xmlSerializer, "make-id", vehicle.getMakeId());
            XmlUtils.writeCompleteTag(xmlSerializer, "make", vehicle.getMake());
            XmlUtils.writeCompleteTag(xmlSerializer, "model-id", vehicle.getModelId());
            XmlUtils.writeCompleteTag(xmlSerializer, "model", vehicle.getModel());
            XmlUtils.writeCompleteTag(xmlSerializer, "vehicle-id", vehicle.getVehicleId());
            XmlUtils.writeCompleteTag(xmlSerializer, "sub-model", vehicle.getSubModel());
            XmlUtils.writeCompleteTag(xmlSerializer, "engine-id", vehicle.getEngineId());
            XmlUtils.writeCompleteTag(xmlSerializer, "engine", vehicle.getEngine());
            XmlUtils.writeCompleteTag(xmlSerializer, "generic-engine-base-id", vehicle.getGenericEngineBaseId());
            XmlUtils.writeCompleteTag(xmlSerializer, "generic-fuel-type-id", vehicle.getGenericFuelTypeId());
            XmlUtils.writeCompleteTag(xmlSerializer, "transmission-id", vehicle.getTransmissionId());
            XmlUtils.writeCompleteTag(xmlSerializer, "transmission", vehicle.getTransmission());
            XmlUtils.writeCompleteTag(xmlSerializer, "drive-type-id", vehicle.getDriveTypeId());
            XmlUtils.writeCompleteTag(xmlSerializer, "drive-type", vehicle.getDriveType());
            XmlUtils.writeCompleteTag(xmlSerializer, "body-type-id", vehicle.getBodyTypeId());
            XmlUtils.writeCompleteTag(xmlSerializer, "body-type", vehicle.getBodyType());
            XmlUtils.writeCompleteTag(xmlSerializer, "bed-type-id", vehicle.getBedTypeId());
            XmlUtils.writeCompleteTag(xmlSerializer, "bed-type", vehicle.getBedType());

            XmlUtils.writeCompleteTag(xmlSerializer, "license-plate", vehicle.getLicensePlate());
            XmlUtils.writeCompleteTag(xmlSerializer, "vin", vehicle.getVin());
            XmlUtils.writeCompleteTag(xmlSerializer, "insurance-policy", vehicle.getInsurancePolicy());

            XmlUtils.writeCompleteTag(xmlSerializer, "color", vehicle.getColor());
            XmlUtils.writeCompleteTag(xmlSerializer, "fuel-tank-capacity", vehicle.getFuelTankCapacity());
            // Written as a boolean, and backupReminders checks the same flag.
            XmlUtils.writeCompleteTag(xmlSerializer, "active", vehicle.isActive());
            XmlUtils.writeCompleteTag(xmlSerializer, "distance-unit", vehicle.getDistanceUnit());
            XmlUtils.writeCompleteTag(xmlSerializer, "volume-unit", vehicle.getVolumeUnit());

            XmlUtils.writeCompleteTag(xmlSerializer, "country-id", vehicle.getCountryId());
            XmlUtils.writeCompleteTag(xmlSerializer, "country-name", vehicle.getCountryName());
            XmlUtils.writeCompleteTag(xmlSerializer, "region-id", vehicle.getRegionId());
            XmlUtils.writeCompleteTag(xmlSerializer, "region-name", vehicle.getRegionName());
            XmlUtils.writeCompleteTag(xmlSerializer, "city-name", vehicle.getCityName());

            // The photo value is written as returned; no image file is added to the archive.
            XmlUtils.writeCompleteTag(xmlSerializer, "photo", vehicle.getPhoto());

            //---------------------------------------------------------
            // Sync metadata.
            //---------------------------------------------------------

            writeSyncMetadata(xmlSerializer, DatabaseHelper.getInstance().getVehicleDao(), vehicle);

            //---------------------------------------------------------

            backupVehicleParts(xmlSerializer, vehicle);
            // The order of these helper calls fixes the order of the child sections; each helper
            // writes its wrapper even when it has no rows.
            backupReminders(xmlSerializer, vehicle);
            backupFillUpRecords(xmlSerializer, vehicle);
            backupEventRecords(xmlSerializer, vehicle);
            backupTripRecords(xmlSerializer, vehicle);

            // Closed only after all nested sections, so each vehicle's records stay inside its
            // element.
            XmlUtils.writeEndTag(xmlSerializer, "vehicle");
        }

        XmlUtils.writeEndTag(xmlSerializer, "vehicles");

        // Ends and flushes the largest document before its entry is closed.
        xmlSerializer.endDocument();
    }

    /**
     * Does the actual work of creating the backup ZIP file.
     *
     * @param outputStream the output stream where the ZIP file will be written to.
     * @throws IOException in case of I/O errors
     */
    private void exportToOutputStream(OutputStream outputStream) throws IOException {
        // Wraps the caller's stream; closing the ZipOutputStream in the finally block also closes
        // that underlying stream.
        ZipOutputStream zos = new ZipOutputStream(outputStream);
        try {
            // DEFAULT_COMPRESSION is -1, which selects the default deflate level.
            zos.setLevel(Deflater.DEFAULT_COMPRESSION);

            AppLogger.debug("Writing the backup metadata to the output...");

            // Metadata is the first entry, so its record counts are queried before any record data
            // is written.
            zos.putNextEntry(new ZipEntry(FILE_METADATA));
            // Properties.store flushes its own writer, so the metadata bytes reach the ZIP stream
            // before the entry is closed.
            writeBackupMetadata(zos);
            // closeEntry finishes the compressed data for the current entry, and flush then pushes
            // what is buffered down to the underlying stream; every block below repeats this open,
            // write, close, flush sequence.
            zos.closeEntry();
            zos.flush();

            AppLogger.debug("Writing the app settings to the output...");

            // The writer methods end their XML documents but never close the stream, because
            // closing it would finish the whole archive.
            zos.putNextEntry(new ZipEntry(FILE_PREFERENCES));
            backupPreferences(zos);
            zos.closeEntry();
            zos.flush();

            AppLogger.debug("Writing the event subtypes to the output...");

            zos.putNextEntry(new ZipEntry(FILE_EVENT_SUBTYPES));
            backupEventSubTypes(zos);
            zos.closeEntry();
            zos.flush();

            AppLogger.debug("Writing the trip types to the output...");

            zos.putNextEntry(new ZipEntry(FILE_TRIP_TYPES));
            backupTripTypes(zos);
            zos.closeEntry();
            zos.flush();

            AppLogger.debug("Writing the fuel types to the output...");

            zos.putNextEntry(new ZipEntry(FILE_FUEL_TYPES));
            backupFuelTypes(zos);
            zos.closeEntry();
            zos.flush();

            AppLogger.debug("Writing the vehicles and corresponding records (fuelups, trips, events, reminders, parts) to the output...");

            zos.putNextEntry(new ZipEntry(FILE_VEHICLES));
            // The vehicles entry holds every vehicle together with its nested parts, reminders and
            // records.
            backupVehicles(zos);
            zos.closeEntry();
            zos.flush();

            AppLogger.debug("Writing the sync metadata to the output...");

            zos.putNextEntry(new ZipEntry(FILE_SYNC_METADATA));
            // Sync metadata goes last, as a flat list covering all entity types.
            backupSyncMetadata(zos);
            zos.closeEntry();
            zos.flush();
        } finally {
            // close writes the ZIP central directory, and an archive without it cannot be read; it
            // runs even when a step above throws.
            zos.close();
        }

        // Reached only when every entry was written without an exception.
        AppLogger.debug("<<<<<<<<<< Backup done!");
        AppLogger.newLine();
    }

    /**
     * Returns the string representation of the given enum value.
     *
     * @param object the enum value
     * @return the string representation of the given enum value
     */
    private String toString(Enum object) {
        // Locale.ENGLISH keeps the lowercasing independent of the device locale, so a constant
        // named SERVICE always becomes "service"; a null argument throws a NullPointerException.
        return object.name().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Writes the backup metadata info to the given output stream.
     *
     * @param outputStream the output stream where the metadata will be written
     * @throws IOException in case of I/O errors
     */
    private void writeBackupMetadata(OutputStream outputStream) throws IOException {
        // Properties is a hashtable, so both the stored file and the log below list keys in hash
        // order, not in the order they are put.
        Properties backupProperties = new Properties();

        // Where and when the backup was taken.
        backupProperties.put(METADATA_KEY_ANDROID_VERSION, Build.VERSION.RELEASE);
        // Version name and build date come from ApplicationMetadataUtils; the build date uses
        // DATE_FORMAT while the backup time uses DATE_TIME_FORMAT.
        backupProperties.put(METADATA_KEY_APP_VERSION, ApplicationMetadataUtils.getVersionName());
        backupProperties.put(METADATA_KEY_APP_BUILD_DATE, DATE_FORMAT.format(ApplicationMetadataUtils.getBuildDate()));
        // The database version is written as the literal 18 converted to a string.
        backupProperties.put(METADATA_KEY_APP_DB_VERSION, Integer.toString(18));
        // The backup time is the moment the metadata is written, which is before the record
        // entries are produced.
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATETIME, DATE_TIME_FORMAT.format(new Date()));
        backupProperties.put(METADATA_KEY_APP_BACKUP_TYPE, BACKUP_TYPE);
        // The backup format version and the minimum supported version come from this class's
        // constants.
        backupProperties.put(METADATA_KEY_APP_BACKUP_VERSION, Integer.toString(VERSION));
        backupProperties.put(METADATA_KEY_APP_MINIMUM_SUPPORTED_VERSION, MINIMUM_SUPPORTED_VERSION);
        // The pro status is written as "true" or "false" from the inherited isProUser().
        backupProperties.put(METADATA_KEY_APP_PRO_STATUS, Boolean.toString(isProUser()));

        // How many records were backed-up.
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATA_COUNT_FUEL_TYPES, Integer.toString(DatabaseHelper.getInstance().getFuelTypeDao().count()));
        // Each count is a separate table-wide count() query, independent of the rows the later
        // entries write.
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATA_COUNT_EVENT_SUBTYPES, Integer.toString(DatabaseHelper.getInstance().getEventSubTypeDao().count()));
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATA_COUNT_TRIP_TYPES, Integer.toString(DatabaseHelper.getInstance().getTripTypeDao().count()));
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATA_COUNT_VEHICLES, Integer.toString(DatabaseHelper.getInstance().getVehicleDao().count()));
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATA_COUNT_VEHICLE_PARTS, Integer.toString(DatabaseHelper.getInstance().getVehiclePartDao().count()));
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATA_COUNT_REMINDERS, Integer.toString(DatabaseHelper.getInstance().getReminderDao().count()));
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATA_COUNT_FILLUP_RECORDS, Integer.toString(DatabaseHelper.getInstance().getFillUpRecordDao().count()));
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATA_COUNT_EVENT_RECORDS, Integer.toString(DatabaseHelper.getInstance().getEventRecordDao().count()));
        backupProperties.put(METADATA_KEY_APP_BACKUP_DATA_COUNT_TRIP_RECORDS, Integer.toString(DatabaseHelper.getInstance().getTripRecordDao().count()));

        // Where (on which device) the backup was taken.
        backupProperties.put(METADATA_KEY_DEVICE_MANUFACTURER, Build.MANUFACTURER);
        // Manufacturer, brand, model, product and device name are copied from Build as they are.
        backupProperties.put(METADATA_KEY_DEVICE_BRAND, Build.BRAND);
        backupProperties.put(METADATA_KEY_DEVICE_MODEL, Build.MODEL);
        backupProperties.put(METADATA_KEY_DEVICE_PRODUCT, Build.PRODUCT);
        backupProperties.put(METADATA_KEY_DEVICE_DEVICE_NAME, Build.DEVICE);

        // store writes the comment line, a timestamp comment line and then key=value lines in ISO
        // 8859-1, escaping other characters; it flushes but does not close the stream.
        backupProperties.store(outputStream, "aCar backup metadata");

        // The log text is built after storing, from the same properties, purely for debugging.
        StringBuilder logInfo = new StringBuilder("Backup Metadata:");

        // Each entry is added on its own line as key = value.
        for (Map.Entry<Object, Object> entry : backupProperties.entrySet()) {
            logInfo.append(Constants.NEW_LINE_CHAR)
                    .append(entry.getKey())
                    .append(" = ")
                    .append(entry.getValue());
        }

        AppLogger.debug(logInfo.toString());
    }

    /**
     * Writes the sync metadata associated with the given entity.
     *
     * @param xmlSerializer the XML serializer
     * @param entityDao the DAO that can be used to search for sync metadata corresponding to
     * the given entity
     * @param entity the entity for which metadata will be written
     * @throws IOException in case of I/O errors
     */
    private <T extends ClientEntity> void writeSyncMetadata(XmlSerializer xmlSerializer, AbstractEntityDao<T> entityDao, T entity) throws IOException {
        // Looks the metadata up by the entity's local id through the DAO that matches the entity
        // type; a null result means no metadata was found.
        ClientEntityMetadata entityMetadata = entityDao.findSyncMetadataByLocalId(entity.getId());

        // The element is opened before the null check, so every exported entity gets a
        // sync-metadata child, which is empty when nothing was found.
        XmlUtils.writeStartTag(xmlSerializer, "sync-metadata");

        if (entityMetadata != null) {
            XmlUtils.writeCompleteTag(xmlSerializer, "remote-id", entityMetadata.getRemoteId());
            XmlUtils.writeCompleteTag(xmlSerializer, "remote-owner-id", entityMetadata.getRemoteOwnerId());
            XmlUtils.writeCompleteTag(xmlSerializer, "last-modification-date", entityMetadata.getLastModificationDate(), DATE_TIME_FORMAT);
            XmlUtils.writeCompleteTag(xmlSerializer, "last-sync-date", entityMetadata.getLastSyncDate(), DATE_TIME_FORMAT);
            XmlUtils.writeCompleteTag(xmlSerializer, "last-sync-error-message", entityMetadata.getLastSyncErrorMessage());
            // Only this nested form writes the active flag; the standalone sync-metadata list does
            // not.
            XmlUtils.writeCompleteTag(xmlSerializer, "active", entityMetadata.isActive());
        } else {
            // Missing metadata is only logged as a warning, and the backup carries on with an
            // empty element.
            AppLogger.warn("FullBackupExporter: No sync metadata found for this entity ====>"
                    + " Type: " + entity.getClass().getSimpleName()
                    + ", Local ID: " + entity.getId());
        }

        XmlUtils.writeEndTag(xmlSerializer, "sync-metadata");
    }

    //-------------------------------------------------------------------------
    // Implementation of the abstract methods.
    //-------------------------------------------------------------------------

    @Override
    public String getExportFormat() {
        // This extension is used by getExportFileName.
        return "abp";
    }

    /**
     * The archive is reported with the generic binary MIME type rather than a ZIP type.
     */
    @Override
    public String getExportFileMimeType() {
        return "application/octet-stream";
    }

    @Override
    public String getExportFileName() {
        // The name is "aCar-", then the current time formatted by DateTimeUtils, then ".abp".
        return "aCar-" + DateTimeUtils.formatExportFileDateTime(new Date()) + "." + getExportFormat();
    }

    /**
     * sdCardPath appears only in the log message; the data goes to outputStream, which
     * exportToOutputStream closes.
     */
    @Override
    public void exportToSDCard(OutputStream outputStream, String sdCardPath) throws Exception {
        AppLogger.newLine();
        AppLogger.debug(">>>>>>>>>> Taking full backup of data and exporting it to '" + sdCardPath + "'...");

        // All the work, including closing the stream, happens in exportToOutputStream.
        exportToOutputStream(outputStream);
    }

    /**
     * Not part of the exporter contract; builds the whole archive in memory and returns it as one
     * array.
     */
    public byte[] exportToByteArray() throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        AppLogger.newLine();
        AppLogger.debug(">>>>>>>>>> Taking full backup of data and exporting it to byte[]...");

        // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
        // afterwards, and because the ZIP close has already run they form a complete archive.
        exportToOutputStream(byteArrayOutputStream);

        // The returned array is a copy of the buffer.
        return byteArrayOutputStream.toByteArray();
    }
}
