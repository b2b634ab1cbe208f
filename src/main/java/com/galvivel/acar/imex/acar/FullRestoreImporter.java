/*
 * Restores a whole backup archive into the app: checkIfImportIsPossible vets a ".abp" file by its
 * name and its metadata, and importFromSDCard wipes all data, rebuilds the shared preferences from
 * preferences.xml and then replays the archive's XML files into the database. Fuel types, event
 * sub-types and trip types are read first. Each goes into a map from the id stored in the backup
 * to the newly saved entity, and vehicles.xml is read last so its records can turn those old ids
 * into new ones. The XML is streamed through android.sax listeners, and the entity being built
 * lives in a temp field: a start callback creates it, child text callbacks fill it and an end
 * callback saves it. The backup version from the metadata picks the layout: 9 and below use the
 * old files and tags, and 10 and below still use the old fuel type and location tags.
 */
package com.galvivel.acar.imex.acar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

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
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelRatingType;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.imex.ImportSupportResult;
import com.galvivel.acar.imex.Importer;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.AndroidZipFile;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.util.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import net.iharder.Base64;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.SAXException;

/**
 * Implements the Importer contract for full backups. All parse state sits in instance fields, so
 * an instance carries one restore at a time, and the callbacks of each parse rely on the SAX
 * events arriving in document order.
 */
public class FullRestoreImporter implements Importer {
	
	/**
	 * Used to open the archive, to look up a country by currency symbol and to check license keys.
	 */
	private Context context;
	
	/**
	 * Entity built by the current event sub-type parse; renameEventSubTypeName also borrows it as
	 * scratch space and leaves it null afterwards.
	 */
	private EventSubType tempEventSubType = null;
	/**
	 * Trip type built between the start and end callbacks of each trip-type element.
	 */
	private TripType tempTripType = null;
	
	/**
	 * Each of these holds the entity of the element currently open in the XML. Child callbacks
	 * assume the matching start callback has already run, so a child element outside its parent
	 * would reach a null or earlier object.
	 */
	private FuelType  tempFuelType = null;	
	private Vehicle   tempVehicle  = null;
	private VehiclePart tempVehiclePart = null;
	private FillUpRecord tempFillUpRecord = null;
	private EventRecord  tempEventRecord  = null;
	private TripRecord   tempTripRecord   = null;
	private Reminder     tempReminder     = null;
	/**
	 * Reminders of the current vehicle. The list is created at vehicle start and the reminders are
	 * saved only at vehicle end, once the vehicle's records exist.
	 */
	private List<Reminder> tempReminders  = null;
	
	// Old format handling for vehicles...
	private Float tempOldVehiclePurchaseOdometerReading = null;
	/**
	 * Reset to null at every vehicle start, so the purchase and selling data of one vehicle never
	 * reach the next. A non-null date turns into a PURCHASED or SOLD event when the vehicle ends.
	 */
	private Date  tempOldVehiclePurchaseDate = null;
	private Float tempOldVehiclePurchasePrice = null;
	private Float tempOldVehicleSellingOdometerReading = null;
	private Date  tempOldVehicleSellingDate = null;
	private Float tempOldVehicleSellingPrice = null;
	
	/**
	 * Every parse in this class passes this encoding, and parse turns the name UTF_8 into "UTF-8"
	 * for the SAX input source.
	 */
	private static final Xml.Encoding DEFAULT_ENCODING = Xml.Encoding.UTF_8;
	
	
	/**
	 * The context is kept as given and used by later calls; nothing is read from it here.
	 */
	public FullRestoreImporter(Context context) {
		this.context = context;
	}

	/**
	 * Splits a comma-separated list of Base64 values and decodes each piece. An input like "a,,b"
	 * yields three pieces, and the empty middle one is skipped because decodeBase64 returns null
	 * for it. Pieces that fail to decode are dropped as well, so the list can be shorter than the
	 * number of pieces, or empty.
	 */
	private List<byte[]> decodeAttachments(String base64Values) {
		String[] base64Strings = base64Values.split(",");
		List<byte[]> attachments = new LinkedList<byte[]>();
		
		for (String base64String : base64Strings) {
			byte[] attachment = decodeBase64(base64String);
			
			if (attachment != null) {
				attachments.add(attachment);
			}
		}
		
		return attachments;
	}
	
	/**
	 * Returns null instead of throwing, both for blank input and for a decode error. Callers store
	 * that null as "no photo", or attachment lists skip it. The error is only logged at debug
	 * level.
	 */
	private byte[] decodeBase64(String base64String) {
		if (!Utils.hasText(base64String)) {
			return null;
		}
		
		try {
			return Base64.decode(base64String);
		} catch (IOException e) {
			AppLogger.debug("Error on decoding the Base64 value!", e);
			
			return null;
		}
	}
	
	/**
	 * Reads acar.backup.version from the archive metadata. When the property is absent, the
	 * default "-1" is parsed, so such archives fall into every "version <= 9" branch below, while
	 * checkIfImportIsPossible refuses any value under 9.
	 */
	private int getBackupVersion(Properties backupMetadata) {
		return NumberUtils.parseInteger(backupMetadata.getProperty("acar.backup.version", "-1"), -1);
	}
	
	/**
	 * Parses a day with the exporter's date format and snaps the time of day. With setToEndOfDay
	 * true the result is 23:59:59.999 of that day; with false it is 00:00:00.000. Both use the
	 * default time zone of Calendar.getInstance(), and blank or unparseable text yields null.
	 */
	private Date parseDate(String dateString, boolean setToEndOfDay) {
		if (!Utils.hasText(dateString)) {
			return null;
		}
		
		try {
			Calendar calendar = Calendar.getInstance();
			// Reading with the exporter's own format keeps backup and restore symmetric; changing
			// that format changes what this method accepts.
			calendar.setTime(FullBackupExporter.DATE_FORMAT.parse(dateString));
			
			if (setToEndOfDay) {
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				calendar.set(Calendar.MILLISECOND, 999);
			} else {
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
			}
			
			return calendar.getTime();
		} catch (ParseException e) {
			AppLogger.debug("Error on date parsing!", e);
			
			return null;
		}
	}
	
	/**
	 * Unlike parseDate, keeps the stored time of day. Blank or unparseable input yields null after
	 * a debug log, so callers set a null date rather than aborting the restore.
	 */
	private Date parseDateTime(String dateTimeString) {
		if (!Utils.hasText(dateTimeString)) {
			return null;
		}
		
		try {
			return FullBackupExporter.DATE_TIME_FORMAT.parse(dateTimeString);
		} catch (ParseException e) {
			AppLogger.debug("Error on dateTime parsing!", e);
			
			return null;
		}
	}

	/**
	 * Does what android.util.Xml.parse does with the javax SAX parser, which every host has (Xml.parse needs the
	 * native Expat parser).
	 */
	private static void parse(InputStream inputStream, Xml.Encoding encoding, ContentHandler contentHandler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// android.sax matches elements by namespace URI and local name. A SAX parser fills the
		// local name only when it is namespace aware, so without this setting no registered
		// listener would fire.
		factory.setNamespaceAware(true);
		
		// The reader drives the given handler directly; a RootElement's handler routes each event
		// to the listeners registered on its child elements.
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(contentHandler);
		
		InputSource source = new InputSource(inputStream);
		// Enum names use underscores, so UTF_8 becomes "UTF-8", the charset name the parser
		// expects for the byte stream.
		source.setEncoding(encoding.name().replace('_', '-'));
		reader.parse(source);
	}
	
	/**
	 * Logs every metadata entry at debug level. Properties iterates in hash order, not in file
	 * order.
	 */
	private void printMetadata(Properties metadata) {
		AppLogger.debug(">>>>> Backup file metadata:");
		
		Set<Map.Entry<Object, Object>> entries = metadata.entrySet();
		
		for (Map.Entry<Object, Object> entry: entries) {
			AppLogger.debug(entry.getKey() + "=" + entry.getValue());
		}
		
		AppLogger.debug("<<<<<");
	}
	
	/**
	 * Moves an old sub-type name to its new spelling. If a sub-type already has newName, nothing
	 * changes; otherwise one found under oldName is renamed and saved, and if neither exists
	 * nothing happens. With "Tolls" and "Toll" both present, both are left as they are.
	 */
	private void renameEventSubTypeName(EventType eventType, String oldName, String newName) {
		// Looking up the new name first keeps the rename from producing a second sub-type with the
		// same name.
		tempEventSubType = DatabaseHelper.getInstance().getEventSubTypeDao().findByName(eventType, newName);
		
		if (tempEventSubType == null) {
			tempEventSubType = DatabaseHelper.getInstance().getEventSubTypeDao().findByName(eventType, oldName);
			
			if (tempEventSubType != null) {
				tempEventSubType.setName(newName);
				DatabaseHelper.getInstance().getEventSubTypeDao().save(tempEventSubType);
			}
		}
		
		// Clears the shared field so the callbacks of the next parse never see this scratch
		// entity.
		tempEventSubType = null;
	}

	/**
	 * Runs after the preferences are committed. metadata gives the backup version to every step.
	 * oldPreferences holds the preference values restorePreferences collected but did not write,
	 * and it reaches the vehicle parse, where old backups read their units from it.
	 */
	private void restoreData(AndroidZipFile androidZipFile, Properties metadata, Properties oldPreferences) throws Exception {
		// The vehicles refer to the sub-types, trip types and fuel types, so these are restored first.
		// Each map matches the old ids from the backup to the newly created entities.
		
		// Keyed by event type and old sub-type id
		Map<EventSubTypeIdType, EventSubType> matchedEventSubTypes = restoreEventSubTypes(androidZipFile, metadata);
		
		// Keyed by old trip type id
		Map<Long, TripType> matchedTripTypes = restoreTripTypes(androidZipFile, metadata);

		// Keyed by old fuel type id
		Map<Long, FuelType> matchedFuelTypes = restoreFuelTypes(androidZipFile, metadata);
		
		// Runs last, because vehicle records translate old fuel type, sub-type and trip type ids
		// through all three maps.
		restoreVehicles(androidZipFile, matchedFuelTypes, matchedEventSubTypes, matchedTripTypes, metadata, oldPreferences);
	}

	/**
	 * Backups of version 9 and below keep expenses and services in separate files, and so do
	 * archives with no version, which read as -1. Newer backups have a single event-subtypes.xml.
	 */
	private Map<EventSubTypeIdType, EventSubType> restoreEventSubTypes(AndroidZipFile androidZipFile, Properties metadata) throws Exception {
		int backupVersion = getBackupVersion(metadata);
		
		if (backupVersion <= 9) {
			return restoreOldEventSubTypes(androidZipFile);
		} else {
			return restoreNewEventSubTypes(androidZipFile);
		}
	}
	
	/**
	 * Streams fuel-types.xml and saves each fuel type when its element closes. The returned map is
	 * keyed by the id attributes from the backup, and its values are the saved objects whose ids
	 * fill-up records read later.
	 */
	private Map<Long, FuelType> restoreFuelTypes(AndroidZipFile androidZipFile, Properties metadata) throws Exception {
		InputStream inputStream = androidZipFile.getInputStream("fuel-types.xml");
		
		final RootElement root = new RootElement("fuel-types");
		Element item = root.getChild("fuel-type");
		final Map<Long, FuelType> matchedIds = new HashMap<Long, FuelType>();
		
		final int backupVersion = getBackupVersion(metadata);
		
		item.setElementListener(new ElementListener() {
			// Runs after all child text of the element, so name, category and rating are final
			// when uniqueness is tested.
			public void end() {
				String originalName = tempFuelType.getName();
				// Appends " (2)", " (3)" and so on to the original name until no stored fuel type
				// with the same category, rating type and rating uses it. If "Regular" and
				// "Regular (2)" both exist, the new one becomes "Regular (3)".
				int counter = 2;
				
				while (!DatabaseHelper.getInstance().getFuelTypeDao().isFuelTypeNameUnique(tempFuelType.getCategory(), tempFuelType.getName(), tempFuelType.getRatingType(), tempFuelType.getRating(), -1)) {
					tempFuelType.setName(originalName + " (" + counter + ")");
					counter++;
				}
				
				DatabaseHelper.getInstance().getFuelTypeDao().save(tempFuelType);
			}
			
			public void start(Attributes attributes) {
				// The id attribute is required: Long.parseLong throws NumberFormatException when
				// it is absent or not a number, and the exception propagates out of the parse.
				long oldId = Long.parseLong(attributes.getValue("id"));
				
				tempFuelType = new FuelType();
				
				// The map is filled before the object is saved. Later lookups call getId() on this
				// same object after end() has saved it.
				matchedIds.put(oldId, tempFuelType);
			}
		});
		
		// Version 10 and below stored the category under "type", a per-fuel octane or cetane
		// number, and the name under "grade". Newer backups store name, rating and rating-type
		// directly.
		if (backupVersion <= 10) {
			item.getChild("type").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					// Sets only the category. The default rating type applied by the "category"
					// listener is not applied for this older tag.
					tempFuelType.setCategory(Utils.parseEnum(FuelCategory.class, body));
				}
			});
			
			item.getChild("octane").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (Utils.hasText(body)) {
						// A blank body or a value of 0 or below leaves the rating unset. A
						// positive octane also marks the rating type as OCTANE_AKI.
						short octane = Short.parseShort(body);
						
						if (octane > 0) {
							tempFuelType.setRating(octane);
							tempFuelType.setRatingType(FuelRatingType.OCTANE_AKI);
						}
					}
				}
			});
			
			item.getChild("cetane").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (Utils.hasText(body)) {
						// Same rule as octane, but marks CETANE. If an element has both a positive
						// octane and a positive cetane, the one that closes last decides the
						// rating and its type.
						short cetane = Short.parseShort(body);
						
						if (cetane > 0) {
							tempFuelType.setRating(cetane);
							tempFuelType.setRatingType(FuelRatingType.CETANE);
						}
					}
				}
			});
			
			item.getChild("grade").setEndTextElementListener(new EndTextElementListener() {
				public void end(String end) {
					// Trimmed, so the uniqueness check in end() compares names without surrounding
					// whitespace.
					tempFuelType.setName(end.trim());
				}
			});
		} else {
			item.getChild("name").setEndTextElementListener(new EndTextElementListener() {
				public void end(String end) {
					tempFuelType.setName(end.trim());
				}
			});
			
			item.getChild("rating").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (Utils.hasText(body)) {
						// Trimmed before Short.parseShort, which throws on non-numeric text or on
						// values outside -32768 to 32767.
						tempFuelType.setRating(Short.parseShort(body.trim()));
					}
				}
			});
			
			item.getChild("rating-type").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (Utils.hasText(body)) {
						// Blank text keeps whatever rating type is already set, possibly the
						// default derived from the category.
						tempFuelType.setRatingType( Utils.parseEnum(FuelRatingType.class, body) );
					}
				}
			});
		}
		
		item.getChild("category").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// Registered for every backup version. The category sets a default rating type:
				// GASOLINE gives OCTANE_AKI, and DIESEL or BIODIESEL give CETANE. Other categories
				// keep their current rating type.
				FuelCategory category = Utils.parseEnum(FuelCategory.class, body);
				tempFuelType.setCategory(category);
				
				// Setting default rating types for the different options...
				if (category.equals(FuelCategory.GASOLINE)) {
					// This default overwrites a rating type read earlier in the same element. So
					// when rating-type comes before category in the file, the category's default
					// is the value that remains.
					tempFuelType.setRatingType(FuelRatingType.OCTANE_AKI);
				} else if (category.equals(FuelCategory.DIESEL) || category.equals(FuelCategory.BIODIESEL)) {
					tempFuelType.setRatingType(FuelRatingType.CETANE);
				}
			}
		});
		
		item.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// Notes are stored as read, without trimming.
				tempFuelType.setNotes(body);
			}
		});
		
		// Blocks until the whole file has been read. Every fuel type is saved during this call, so
		// the map is complete when it is returned.
		parse(inputStream, DEFAULT_ENCODING, root.getContentHandler());
		
		return matchedIds;
	}

	/**
	 * Reads event-subtypes.xml, where each element carries both its old id and its event type. The
	 * type is part of the key, so equal ids of different types stay apart.
	 */
	private Map<EventSubTypeIdType, EventSubType> restoreNewEventSubTypes(AndroidZipFile androidZipFile) throws Exception {
		final Map<EventSubTypeIdType, EventSubType> matchedIds = new HashMap<EventSubTypeIdType, EventSubType>();
		
		InputStream inputStream = androidZipFile.getInputStream("event-subtypes.xml");
		
		final RootElement root = new RootElement("event-subtypes");
		Element item = root.getChild("event-subtype");
		item.setElementListener(new ElementListener() {
			// Makes the name unique within the event type by appending " (2)", " (3)" and so on,
			// then saves. The type is known here because start() set it from the attribute.
			public void end() {
				String originalName = tempEventSubType.getName();
				int counter = 2;
				
				while (!DatabaseHelper.getInstance().getEventSubTypeDao().isEventSubTypeNameUnique(tempEventSubType.getType(), tempEventSubType.getName(), -1)) {
					tempEventSubType.setName(originalName + " (" + counter + ")");
					counter++;
				}
				
				DatabaseHelper.getInstance().getEventSubTypeDao().save(tempEventSubType);
			}
			
			public void start(Attributes attributes) {
				long oldId     = Long.parseLong(attributes.getValue("id"));
				// The type comes from an attribute, so it is already known when the child elements
				// arrive and when the key is built.
				EventType type = Utils.parseEnum(EventType.class, attributes.getValue("type"));
				
				tempEventSubType = new EventSubType();
				tempEventSubType.setType(type);
				
				// The key pairs the parsed type with the old id. Event records and reminders later
				// build the same pair to find the new sub-type.
				matchedIds.put(new EventSubTypeIdType(tempEventSubType.getType(), oldId), tempEventSubType);
			}
		});
		
		item.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				// Trimmed name, compared for uniqueness when the element ends.
				tempEventSubType.setName(end.trim());
			}
		});
		
		item.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				tempEventSubType.setNotes(end);
			}
		});
		
		item.getChild("default-distance-reminder-interval").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				// Blank text or an interval of 0 or below leaves the sub-type's default unset.
				// Non-numeric text throws NumberFormatException out of the parse.
				if (Utils.hasText(end)) {
					int interval = Integer.parseInt(end);
					
					if (interval > 0) {
						tempEventSubType.setDefaultDistanceReminderInterval(interval);
					}
				}
			}
		});

		item.getChild("default-time-reminder-interval").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				if (Utils.hasText(end)) {
					int interval = Integer.parseInt(end);
					
					// Same rule as the distance interval: only positive values are stored.
					if (interval > 0) {
						tempEventSubType.setDefaultTimeReminderInterval(interval);
					}
				}
			}
		});
		
		// All sub-types are saved by the time this returns.
		parse(inputStream, DEFAULT_ENCODING, root.getContentHandler());
		
		return matchedIds;
	}
	
	// Old backups keep expenses and services in separate files.
	private Map<EventSubTypeIdType, EventSubType> restoreOldEventSubTypes(AndroidZipFile androidZipFile) throws Exception {
		// One map serves both files. Entries from expenses.xml get EXPENSE keys and those from
		// services.xml get SERVICE keys, so an id present in both files maps to two different
		// sub-types.
		final Map<EventSubTypeIdType, EventSubType> matchedIds = new HashMap<EventSubTypeIdType, EventSubType>();
		
		// The expenses file is read, saved and renamed before services.xml is opened.
		InputStream inputStream = androidZipFile.getInputStream("expenses.xml");
		
		final RootElement root = new RootElement("expenses");
		Element item = root.getChild("expense");
		item.setElementListener(new ElementListener() {
			public void end() {
				String originalName = tempEventSubType.getName();
				int counter = 2;
				
				while (!DatabaseHelper.getInstance().getEventSubTypeDao().isEventSubTypeNameUnique(tempEventSubType.getType(), tempEventSubType.getName(), -1)) {
					tempEventSubType.setName(originalName + " (" + counter + ")");
					counter++;
				}
				
				DatabaseHelper.getInstance().getEventSubTypeDao().save(tempEventSubType);
			}
			
			public void start(Attributes attributes) {
				long oldId = Long.parseLong(attributes.getValue("id"));
				
				tempEventSubType = new EventSubType();
				// Old expense entries carry no type attribute, so every sub-type read from
				// expenses.xml is an EXPENSE.
				tempEventSubType.setType(EventType.EXPENSE);
				
				matchedIds.put(new EventSubTypeIdType(tempEventSubType.getType(), oldId), tempEventSubType);
			}
		});
		
		item.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				tempEventSubType.setName(end.trim());
			}
		});
		
		item.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				tempEventSubType.setNotes(end);
			}
		});
		
		// One encoding variable serves both parses in this method.
		Xml.Encoding encoding = DEFAULT_ENCODING;
		parse(inputStream, encoding, root.getContentHandler());
		
		// Renaming some of the categories based on new ones...
		renameEventSubTypeName(EventType.EXPENSE, "Tolls", "Toll");
		
		// The expense rename above runs only after that parse, so it also sees the sub-types just
		// saved from expenses.xml.
		InputStream inputStream2 = androidZipFile.getInputStream("services.xml");
		
		final RootElement root2 = new RootElement("services");
		Element item2 = root2.getChild("service");
		item2.setElementListener(new ElementListener() {
			public void end() {
				String originalName = tempEventSubType.getName();
				int counter = 2;
				
				while (!DatabaseHelper.getInstance().getEventSubTypeDao().isEventSubTypeNameUnique(tempEventSubType.getType(), tempEventSubType.getName(), -1)) {
					tempEventSubType.setName(originalName + " (" + counter + ")");
					counter++;
				}
				
				DatabaseHelper.getInstance().getEventSubTypeDao().save(tempEventSubType);
			}
			
			public void start(Attributes attributes) {
				long oldId = Long.parseLong(attributes.getValue("id"));
				
				tempEventSubType = new EventSubType();
				// Every entry of services.xml becomes a SERVICE sub-type. Only this old file
				// carries reminder intervals, under distance-reminder and time-reminder.
				tempEventSubType.setType(EventType.SERVICE);
				
				matchedIds.put(new EventSubTypeIdType(tempEventSubType.getType(), oldId), tempEventSubType);
			}
		});
		
		item2.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				tempEventSubType.setName(end.trim());
			}
		});
		
		item2.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				tempEventSubType.setNotes(end);
			}
		});
		
		// Old tag for the default distance interval that newer backups store under
		// default-distance-reminder-interval; only positive numbers count.
		item2.getChild("distance-reminder").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				if (Utils.hasText(end)) {
					int interval = Integer.parseInt(end);
					
					if (interval > 0) {
						tempEventSubType.setDefaultDistanceReminderInterval(interval);
					}
				}
			}
		});

		// Old tag for the default time interval. A value of 0, a negative value or blank text
		// leaves it unset.
		item2.getChild("time-reminder").setEndTextElementListener(new EndTextElementListener() {
			public void end(String end) {
				if (Utils.hasText(end)) {
					int interval = Integer.parseInt(end);
					
					if (interval > 0) {
						tempEventSubType.setDefaultTimeReminderInterval(interval);
					}
				}
			}
		});
		
		// After this parse the four renames below run in order, each only if its new name is not
		// already taken.
		parse(inputStream2, encoding, root2.getContentHandler());
		
		// Renaming some of the categories based on new ones...
		renameEventSubTypeName(EventType.SERVICE, "Brakes Front", "Brakes, Front");
		renameEventSubTypeName(EventType.SERVICE, "Brakes Rear",  "Brakes, Rear");
		renameEventSubTypeName(EventType.SERVICE, "Rotate Tires", "Tire Rotation");
		renameEventSubTypeName(EventType.SERVICE, "Inspection", "SMOG Check");
		
		// The map now holds keys of both types; callers that handle old backups split it again by
		// type.
		return matchedIds;
	}
	
	/**
	 * Writes a snapshot back through the editor, choosing the put method by the runtime type of
	 * each value. Values of other types, such as string sets, are skipped. The caller clears the
	 * editor first and commits afterwards.
	 */
	private void restoreOldPreferences(Map<String, Object> oldPreferences, SharedPreferences.Editor preferencesEditor) {
		for (Map.Entry<String, Object> entry : oldPreferences.entrySet()) {
			if (entry.getValue() instanceof String) {
				preferencesEditor.putString(entry.getKey(), (String)entry.getValue());
			} else if (entry.getValue() instanceof Boolean) {
				preferencesEditor.putBoolean(entry.getKey(), (Boolean)entry.getValue());
			} else if (entry.getValue() instanceof Float) {
				preferencesEditor.putFloat(entry.getKey(), (Float)entry.getValue());
			} else if (entry.getValue() instanceof Integer) {
				preferencesEditor.putInt(entry.getKey(), (Integer)entry.getValue());
			} else if (entry.getValue() instanceof Long) {
				preferencesEditor.putLong(entry.getKey(), (Long)entry.getValue());
			}
		}
	}
	
	/**
	 * Reads preferences.xml with a DOM parser rather than SAX and sends each preference down one
	 * of three paths. It returns the values it held back from the editor, which later supply the
	 * units of old-format vehicles.
	 */
	private Properties restorePreferences(AndroidZipFile androidZipFile, SharedPreferences.Editor preferencesEditor, final Properties metadata) throws IOException, SAXException, ParserConfigurationException, Exception {
		InputStream inputStream = androidZipFile.getInputStream("preferences.xml");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
		// getElementsByTagName searches all descendants, so it finds preference elements at any
		// depth, in document order.
		NodeList nodes = doc.getDocumentElement().getElementsByTagName("preference");
		
		Properties preferences = new Properties();
		String licenseKey = null;
		
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = XmlUtils.getNodeAttributeStringValue(node, "name");
			String type = XmlUtils.getNodeAttributeStringValue(node, "type");
			
			// Preferences this filter selects are not written to the editor. Their text goes into
			// the returned Properties instead, and two of them are also used to derive other
			// settings.
			if (Preferences.shouldFilterPreferenceFromRestore(name)) {
				String value = XmlUtils.getNodeStringValue(node);
				
				// Properties.setProperty throws NullPointerException on a null name or value, so
				// each selected preference needs both.
				preferences.setProperty(name, value);
				
				if (Utils.hasText(name) && Utils.hasText(value)) {
					// The donation reference number becomes a license key candidate, checked for
					// validity after the loop.
					if (name.equalsIgnoreCase("acar.donation-ref-no")) {
						licenseKey = value;
					} else if (name.equalsIgnoreCase("acar.currency")) {
						// Deriving the country from the stored currency symbol.
						Country country = LocationUtils.findCountryByCurrencySymbol(context, value);
						
						// Only a currency symbol that maps to a known country writes acar.country;
						// an unknown symbol leaves acar.country unwritten here.
						if (country != null) {
							preferencesEditor.putString("acar.country", country.iso2);
						}
					}
				}
			} else if (name.equalsIgnoreCase("acar.license-key")) {
				// A license key from the file is not written at once. Only a String-typed value is
				// taken as a candidate, and it is written only after the validity check below. A
				// later candidate replaces an earlier one, so the last one in the document is the
				// one checked.
				if (type != null && type.equalsIgnoreCase("java.lang.String")) {
					licenseKey = XmlUtils.getNodeStringValue(node);
				}
			} else {
				// A preference without a type attribute is written as a string. Types other than
				// the five handled here are dropped without a message.
				if (type == null || type.equalsIgnoreCase("java.lang.String")) {
					preferencesEditor.putString(name, XmlUtils.getNodeStringValue(node));
				} else if (type.equalsIgnoreCase("java.lang.Boolean")) {
					preferencesEditor.putBoolean(name, XmlUtils.getNodeBooleanValue(node));
				} else if (type.equalsIgnoreCase("java.lang.Float")) {
					preferencesEditor.putFloat(name, XmlUtils.getNodeFloatValue(node));
				} else if (type.equalsIgnoreCase("java.lang.Integer")) {
					preferencesEditor.putInt(name, XmlUtils.getNodeIntValue(node));
				} else if (type.equalsIgnoreCase("java.lang.Long")) {
					preferencesEditor.putLong(name, XmlUtils.getNodeLongValue(node));
				}
			}
		}
		
		// Restoring the license key only if it is valid...
		if (!Utils.isEmpty(licenseKey)) {
			// If the candidate is absent or invalid, acar.license-key stays out of the editor,
			// which the caller cleared. importFromSDCard may then put back the license key from
			// before the restore.
			if (ProUtils.isLicenseKeyValid(context, licenseKey)) {
				preferencesEditor.putString("acar.license-key", licenseKey);
			}
		}
		
		// Setting the last backup date to now
		preferencesEditor.putLong("acar.automatic-backup.last-date", System.currentTimeMillis());
		// Setting the license verification date to now
		preferencesEditor.putLong("acar.license-validity-check.last-date", System.currentTimeMillis());
		
		// The returned Properties holds only the filtered names. Everything else is already in the
		// editor, uncommitted until the caller commits.
		return preferences;
	}
	
	/**
	 * Streams trip-types.xml. Each trip type gets a name unique across all trip types, because
	 * isTripTypeNameUnique, unlike the other checks, takes no category or type.
	 */
	private Map<Long, TripType> restoreTripTypes(AndroidZipFile androidZipFile, Properties metadata) throws Exception {
		InputStream inputStream = androidZipFile.getInputStream("trip-types.xml");
		
		final RootElement root = new RootElement("trip-types");
		Element item = root.getChild("trip-type");
		final Map<Long, TripType> matchedIds = new HashMap<Long, TripType>();
		
		item.setElementListener(new ElementListener() {
			public void end() {
				String originalName = tempTripType.getName();
				int counter = 2;
				
				// Same suffix scheme as fuel types: "Business" clashing once becomes "Business
				// (2)".
				while (!DatabaseHelper.getInstance().getTripTypeDao().isTripTypeNameUnique(tempTripType.getName(), -1)) {
					tempTripType.setName(originalName + " (" + counter + ")");
					counter++;
				}
				
				DatabaseHelper.getInstance().getTripTypeDao().save(tempTripType);
			}
			
			public void start(Attributes attributes) {
				// Requires a numeric id attribute, which becomes the key of the returned map.
				long oldId = Long.parseLong(attributes.getValue("id"));
				
				tempTripType = new TripType();
				
				matchedIds.put(oldId, tempTripType);
			}
		});
	    
	    item.getChild("name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempTripType.setName(body.trim());
	    	}
	    });
	    
	    item.getChild("default-tax-deduction-rate").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		// There is no text check here, so the element must hold a number. Empty text
	    		// throws NumberFormatException out of the parse and ends the restore.
	    		tempTripType.setDefaultTaxDeductionRate(Float.parseFloat(body));
	    	}
	    });
	    
	    item.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempTripType.setNotes(body);
	    	}
	    });
	    
	    // All trip types are saved before vehicles.xml is parsed, which trip records rely on when
	    // they look a type up by its old id.
	    parse(inputStream, DEFAULT_ENCODING, root.getContentHandler());
	    
	    return matchedIds;
	}

	/**
	 * Builds one listener tree under the vehicle element and parses vehicles.xml once. The setup
	 * calls only register listeners; the order in which the listeners fire follows the document.
	 */
	private void restoreVehicles(AndroidZipFile androidZipFile, Map<Long, FuelType> matchedFuelTypes, Map<EventSubTypeIdType, EventSubType> matchedEventSubTypes, Map<Long, TripType> matchedTripTypes, Properties metadata, Properties oldPreferences) throws Exception {
		InputStream inputStream = androidZipFile.getInputStream("vehicles.xml");
		
		final RootElement root = new RootElement("vehicles");
		Element element = root.getChild("vehicle");
		
		// The vehicle listener must be registered, because every record listener reads
		// tempVehicle, which its start callback creates.
		setupVehicleXmlRestore(element, metadata, oldPreferences);
		setupVehiclePartXmlRestore(element);
		// Reminders are only collected during the parse. The vehicle's end callback saves them
		// after the records, because old-format reminders take their due values from those
		// records.
		setupReminderXmlRestore(element, matchedEventSubTypes, metadata);
		setupFillUpRecordXmlRestore(element, matchedFuelTypes, metadata);
		setupEventRecordXmlRestore(element, matchedEventSubTypes, metadata);
		setupTripRecordXmlRestore(element, matchedTripTypes, metadata);
	    
	    parse(inputStream, DEFAULT_ENCODING, root.getContentHandler());
	}
	
	/**
	 * Picks the event record layout by backup version. Old backups hold service-records and
	 * expense-records per vehicle; newer ones hold a single event-records list with an explicit
	 * type.
	 */
	private void setupEventRecordXmlRestore(Element vehicle, final Map<EventSubTypeIdType, EventSubType> matchedEventSubTypes, final Properties metadata) {
		int backupVersion = getBackupVersion(metadata);
		
		if (backupVersion <= 9) {
			// Splitting the sub-types by event type, keyed by their old ids
			final Map<Long, EventSubType> matchedServiceSubTypes = new HashMap<Long, EventSubType>();
			final Map<Long, EventSubType> matchedExpenseSubTypes = new HashMap<Long, EventSubType>();
			
			for (Map.Entry<EventSubTypeIdType, EventSubType> entry : matchedEventSubTypes.entrySet()) {
				if (entry.getKey().eventType.equals(EventType.SERVICE)) {
					matchedServiceSubTypes.put(entry.getKey().eventSubTypeId, entry.getValue());
				} else if (entry.getKey().eventType.equals(EventType.EXPENSE)) {
					matchedExpenseSubTypes.put(entry.getKey().eventSubTypeId, entry.getValue());
				}
			}
			
			// Old backups keep service and expense records separately
			setupOldServiceRecordXmlRestore(vehicle, matchedServiceSubTypes);
			setupOldExpenseRecordXmlRestore(vehicle, matchedExpenseSubTypes);
		} else {
			setupNewEventRecordXmlRestore(vehicle, matchedEventSubTypes);
		}
	}
	
	/**
	 * Registers the listeners for fillup-records/fillup-record under a vehicle. Each record is
	 * created at its start, filled by child text and saved at its end.
	 */
	private void setupFillUpRecordXmlRestore(Element vehicle, final Map<Long, FuelType> matchedFuelTypes, Properties metadata) {
		int backupVersion = getBackupVersion(metadata);
		
		Element fillUpRecordsElement = vehicle.getChild("fillup-records");
		Element child = fillUpRecordsElement.getChild("fillup-record");
		
		child.setElementListener(new ElementListener() {
			public void end() {
			    // Saved unconditionally, even when date, volume or cost never appeared in the
			    // element.
			    DatabaseHelper.getInstance().getFillUpRecordDao().save(tempFillUpRecord);
			}
			
			public void start(Attributes attributes) {
				// The vehicle is saved the first time a record needs its id. Vehicle fields that
				// appear after its first record are not saved by these calls, because the
				// vehicle's end callback saves only while the id is still -1.
				if (tempVehicle.getId() == -1) {
					DatabaseHelper.getInstance().getVehicleDao().save(tempVehicle);
				}
				
			    tempFillUpRecord = new FillUpRecord();
			    // Uses the id the vehicle received when saved, not any id from the backup.
			    tempFillUpRecord.setVehicleId(tempVehicle.getId());
			}
		});

	    child.getChild("date").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempFillUpRecord.setDate(parseDateTime(body));
	    		}
	    	}
	    });
	    
	    child.getChild("fuel-type-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		// An old id with no matching fuel type leaves the fuel type unset. Text that is
	    		// not a number throws NumberFormatException.
	    		long id = Long.parseLong(body);
	    		FuelType fuelType = matchedFuelTypes.get(id);
	    		
	    		if (fuelType != null) {
		    		tempFillUpRecord.setFuelTypeId(fuelType.getId());
	    		}
	    	}
	    });
	    
	    child.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempFillUpRecord.setNotes(body);
	    	}
	    });
	    
	    child.getChild("odometer-reading").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempFillUpRecord.setOdometerReading(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("payment-type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		// Trimmed and set only when non-blank, so a blank element keeps the record's
		    		// default payment type.
		    		tempFillUpRecord.setPaymentType(body.trim());
	    		}
	    	}
	    });
	    
	    child.getChild("price-per-volume-unit").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempFillUpRecord.setPricePerVolumeUnit(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("tags").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempFillUpRecord.setTags(body);
	    	}
	    });
	    
	    child.getChild("total-cost").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempFillUpRecord.setTotalCost(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("volume").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempFillUpRecord.setVolume(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("partial").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		// Boolean.parseBoolean gives true only for "true" in any letter case; anything
		    		// else, such as "1" or "yes", gives false.
		    		tempFillUpRecord.setPartial(Boolean.parseBoolean(body));
	    		}
	    	}
	    });
	    
	    child.getChild("previous-missed-fillups").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempFillUpRecord.setPreviousMissedFillUps(Boolean.parseBoolean(body));
	    		}
	    	}
	    });
	    
	    child.getChild("has-fuel-additive").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempFillUpRecord.setHasFuelAdditive(Boolean.parseBoolean(body));
	    		}
	    	}
	    });
	    
	    child.getChild("fuel-additive-name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempFillUpRecord.setFuelAdditiveName(body);
	    	}
	    });
	    
	    child.getChild("photos").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		// Photos arrive as comma-separated Base64. Blank pieces and decode failures are
	    		// dropped, so a record can end up with fewer images than listed.
	    		tempFillUpRecord.setImages(decodeAttachments(body));
	    	}
	    });
	    
	    child.getChild("pdfs").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempFillUpRecord.setPdfs(decodeAttachments(body));
	    	}
	    });
	    
	    child.getChild("driving-mode").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		// Blank text sets the driving mode to null explicitly rather than leaving the
	    		// previous value.
	    		DrivingMode drivingMode = Utils.hasText(body) ? Utils.parseEnum(DrivingMode.class, body) : null;
	    		
		    	tempFillUpRecord.setDrivingMode(drivingMode);
	    	}
	    });
	    
	    child.getChild("city-driving-percentage").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		// Stored as a short, so the text must be a whole number in the short range or
		    		// the parse stops.
		    		tempFillUpRecord.setCityDrivingPercentage(Short.parseShort(body));
	    		}
	    	}
	    });
	    
	    child.getChild("highway-driving-percentage").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    		tempFillUpRecord.setHighwayDrivingPercentage(Short.parseShort(body));
	    		}
	    	}
	    });
	    
	    child.getChild("average-speed").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    		tempFillUpRecord.setAverageSpeed(Short.parseShort(body));
	    		}
	    	}
	    });
		
		// Version 10 and below keep a flat location. location and fueling-station-address both
		// write the vicinity, so whichever closes later wins, and fuel-brand becomes the place
		// name.
		if (backupVersion <= 10) {
		    child.getChild("location").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		// getLocation() is called without a null check, so a new FillUpRecord is
		    		// expected to carry a location object.
		    		tempFillUpRecord.getLocation().setVicinity(body);
		    	}
		    });
		    
		    child.getChild("longitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
			    		// A value that is not a number is ignored and leaves the longitude unset,
			    		// unlike most numeric fields here, where bad text stops the parse.
			    		try {
			    			tempFillUpRecord.getLocation().setLongitude(new Double(body));
			    		} catch (NumberFormatException e) {
			    			// ignored
			    		}
		    		}
		    	}
		    });
		    
		    child.getChild("latitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			try {
		    				tempFillUpRecord.getLocation().setLatitude(new Double(body));
		    			} catch (NumberFormatException e) {
		    				// ignored
		    			}
		    		}
		    	}
		    });
		    
		    child.getChild("fuel-brand").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setName(body);
		    	}
		    });
		    
		    child.getChild("fueling-station-address").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setVicinity(body);
		    	}
		    });
		} else {
		    // Newer backups store the place as separate address parts, and they store device
		    // coordinates on the record itself rather than on the location.
		    child.getChild("place-name").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setName(body);
		    	}
		    });
		    
		    child.getChild("place-full-address").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setVicinity(body);
		    	}
		    });
		    
		    child.getChild("place-street").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setStreet(body);
		    	}
		    });
		    
		    child.getChild("place-city").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setCity(body);
		    	}
		    });
		    
		    child.getChild("place-state").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setState(body);
		    	}
		    });
		    
		    child.getChild("place-country").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setCountry(body);
		    	}
		    });
		    
		    child.getChild("place-postal-code").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setPostalCode(body);
		    	}
		    });
		    
		    child.getChild("place-google-places-id").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempFillUpRecord.getLocation().setGooglePlacesId(body);
		    	}
		    });
		    
		    child.getChild("place-longitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
			    		try {
				    		tempFillUpRecord.getLocation().setLongitude(new Double(body));
			    		} catch (NumberFormatException e) {
			    			// ignored
			    		}
		    		}
		    	}
		    });
		    
		    child.getChild("place-latitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			try {
		    				tempFillUpRecord.getLocation().setLatitude(new Double(body));
		    			} catch (NumberFormatException e) {
		    				// ignored
		    			}
		    		}
		    	}
		    });
		    
		    // Device coordinates go on the record, not on its location; a bad number is ignored,
		    // as for the place coordinates.
		    child.getChild("device-longitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			try {
		    				tempFillUpRecord.setDeviceLongitude(new Double(body));
		    			} catch (NumberFormatException e) {
		    				// ignored
		    			}
		    		}
		    	}
		    });
		    
		    child.getChild("device-latitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			try {
		    				tempFillUpRecord.setDeviceLatitude(new Double(body));
		    			} catch (NumberFormatException e) {
		    				// ignored
		    			}
		    		}
		    	}
		    });
		}
	}

	/**
	 * Listeners for event-records/event-record in newer backups. The type element decides how
	 * sub-type ids are translated and whether the record is saved.
	 */
	private void setupNewEventRecordXmlRestore(Element vehicle, final Map<EventSubTypeIdType, EventSubType> matchedEventSubTypes) {
		Element eventRecordsElement = vehicle.getChild("event-records");
		Element child = eventRecordsElement.getChild("event-record");
		
		child.setElementListener(new ElementListener() {
			public void end() {
				// Making sure that there is at least one service/expense... that it is assigned to, unless it was an 
				// event of another type and then it is OK to not have a sub-type.
				if (tempEventRecord.getType() != null) {
					// Reads as (neither SERVICE nor EXPENSE) or has sub-types. A SERVICE record
					// whose sub-type ids all failed to match is dropped, while a PURCHASED record
					// without any is saved. A record with no type is never saved.
					if (!tempEventRecord.getType().equals(EventType.SERVICE) && !tempEventRecord.getType().equals(EventType.EXPENSE) || tempEventRecord.getSubTypeIds() != null && tempEventRecord.getSubTypeIds().length != 0) {
						DatabaseHelper.getInstance().getEventRecordDao().save(tempEventRecord);
					}
				}
			}
			
			public void start(Attributes attributes) {
				// Saving here gives the vehicle an id before its first record, as in the other
				// record listeners.
				if (tempVehicle.getId() == -1) {
					DatabaseHelper.getInstance().getVehicleDao().save(tempVehicle);
				}
				
				tempEventRecord = new EventRecord();
				tempEventRecord.setVehicleId(tempVehicle.getId());
			}
		});
	    
	    child.getChild("type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		// Must close before the subtypes element starts, because the sub-type lookup below
	    		// builds its key from this type.
	    		tempEventRecord.setType(Utils.parseEnum(EventType.class, body));
	    	}
	    });
	    
	    child.getChild("date").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setDate(parseDateTime(body));
	    		}
	    	}
	    });
	    
	    child.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.setNotes(body);
	    	}
	    });
	    
	    child.getChild("odometer-reading").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setOdometerReading(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("payment-type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setPaymentType(body.trim());
	    		}
	    	}
	    });
	    
	    child.getChild("tags").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.setTags(body);
	    	}
	    });
	    
	    child.getChild("total-cost").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setTotalCost(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("place-name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setName(body);
	    	}
	    });
	    
	    // place-address and place-full-address both set the vicinity, so the later of the two in
	    // the element wins.
	    child.getChild("place-address").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setVicinity(body);
	    	}
	    });
	    
	    child.getChild("place-full-address").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setVicinity(body);
	    	}
	    });
	    
	    child.getChild("place-street").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setStreet(body);
	    	}
	    });
	    
	    child.getChild("place-city").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setCity(body);
	    	}
	    });
	    
	    child.getChild("place-state").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setState(body);
	    	}
	    });
	    
	    child.getChild("place-country").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setCountry(body);
	    	}
	    });
	    
	    child.getChild("place-postal-code").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setPostalCode(body);
	    	}
	    });
	    
	    child.getChild("place-google-places-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setGooglePlacesId(body);
	    	}
	    });
	    
	    child.getChild("place-longitude").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		try {
			    		tempEventRecord.getLocation().setLongitude(new Double(body));
		    		} catch (NumberFormatException e) {
		    			// ignored
		    		}
	    		}
	    	}
	    });
	    
	    child.getChild("place-latitude").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			try {
	    				tempEventRecord.getLocation().setLatitude(new Double(body));
	    			} catch (NumberFormatException e) {
	    				// ignored
	    			}
	    		}
	    	}
	    });
	    
	    child.getChild("device-longitude").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			try {
	    				tempEventRecord.setDeviceLongitude(new Double(body));
	    			} catch (NumberFormatException e) {
	    				// ignored
	    			}
	    		}
	    	}
	    });
	    
	    child.getChild("device-latitude").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			try {
	    				tempEventRecord.setDeviceLatitude(new Double(body));
	    			} catch (NumberFormatException e) {
	    				// ignored
	    			}
	    		}
	    	}
	    });
	    
	    child.getChild("photos").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.setImages(decodeAttachments(body));
	    	}
	    });
	    
	    child.getChild("pdfs").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.setPdfs(decodeAttachments(body));
	    	}
	    });
	    
	    // Each subtype element is handled at its start from its id attribute alone; its text is
	    // not read.
	    Element subTypes = child.getChild("subtypes");
	    Element subType  = subTypes.getChild("subtype");
	    
	    subType.setStartElementListener(new StartElementListener() {
	    	public void start(Attributes attributes) {
	    		long oldId = Long.parseLong(attributes.getValue("id"));
	    		// The key pairs the record's type, as read so far, with the old id, so a record
	    		// whose type has not yet been read gets no match.
	    		EventSubType matchedEventSubType = matchedEventSubTypes.get(new EventSubTypeIdType(tempEventRecord.getType(), oldId));
	    		
	    		if (matchedEventSubType != null) {
	    			// Grows the array by one for each matched sub-type: [5] plus a match with id 9
	    			// becomes [5, 9]. Unmatched ids add nothing, and a repeated id is appended
	    			// again.
	    			if (tempEventRecord.getSubTypeIds() != null && tempEventRecord.getSubTypeIds().length != 0) {
	    				// Let's resize the array by one and add the new sub-type ID at the end...
	    				long[] newSubTypeIds = Utils.copyOf(tempEventRecord.getSubTypeIds(), tempEventRecord.getSubTypeIds().length + 1);
	    				
	    				newSubTypeIds[newSubTypeIds.length - 1] = matchedEventSubType.getId();
	    				
		    			tempEventRecord.setSubTypeIds(newSubTypeIds);
	    			} else {
	    				tempEventRecord.setSubTypeIds(new long[] {matchedEventSubType.getId()});
	    			}
	    		}
	    	}
	    });
	}
	
	/**
	 * Reminders in newer backups. Each carries its event type and old sub-type id as attributes,
	 * and it ends up in tempReminders rather than in the database.
	 */
	private void setupNewReminderXmlRestore(Element vehicle, final Map<EventSubTypeIdType, EventSubType> matchedEventSubTypes) {
		Element remindersElement = vehicle.getChild("reminders");
		
		Element child = remindersElement.getChild("reminder");
		
		child.setElementListener(new ElementListener() {
			public void end() {
				// Only persist the reminder if at least one of the time and distance intervals has been provided...
				if (tempReminder != null) {
					// A reminder with neither interval is dropped. When only one interval is set,
					// the due fields of the other kind are cleared, so no due value remains
					// without its interval.
					if (tempReminder.getTimeInterval() != null || tempReminder.getDistanceInterval() != null) {
						if (tempReminder.getTimeInterval() == null) {
							tempReminder.setTimeUnit(null);
							tempReminder.setTimeDue(null);
						}
						
						if (tempReminder.getDistanceInterval() == null) {
							tempReminder.setDistanceDue(null);
						}
						
						// Saved later by the vehicle's end callback, after all of the vehicle's
						// records.
						tempReminders.add(tempReminder);
					}
				}
			}
			
			public void start(Attributes attributes) {
				if (tempVehicle.getId() == -1) {
					DatabaseHelper.getInstance().getVehicleDao().save(tempVehicle);
				}
				
				// Inactive vehicles get no reminders: tempReminder is set to null, and every child
				// listener below checks for that. The vehicle's active element must close before
				// its reminders start for this test to see it.
				if (tempVehicle.isActive()) {
					long oldId = Long.parseLong(attributes.getValue("event-subtype-id"));
					EventType eventType = Utils.parseEnum(EventType.class, attributes.getValue("event-type"));
					EventSubTypeIdType matchedId = new EventSubTypeIdType(eventType, oldId);
					
					// A sub-type that the backup refers to but that was not restored also leaves
					// the reminder null, so the reminder is skipped.
					if (matchedEventSubTypes.containsKey(matchedId)) {
						tempReminder = new Reminder();
						tempReminder.setEventType(eventType);
						tempReminder.setVehicleId(tempVehicle.getId());
						tempReminder.setEventSubTypeId(matchedEventSubTypes.get(matchedId).getId());
					} else {
						tempReminder = null;
					}
				} else {
					tempReminder = null;
				}
			}
		});
	    
	    child.getChild("time-interval").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body) && tempReminder != null) {
	    			// Integer.valueOf throws NumberFormatException on non-integer text, which
	    			// stops the parse. Only positive values become the interval.
	    			Integer value = Integer.valueOf(body);
	    			
	    			if (value != null && value.intValue() > 0) {
	    				tempReminder.setTimeInterval(value);
	    			}
	    		}
	    	}
	    });
	    
	    child.getChild("time-due").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body) && tempReminder != null) {
	    			// Kept as read; the end callback clears it again if no time interval was set.
	    			tempReminder.setTimeDue(parseDateTime(body));
	    		}
	    	}
	    });
	    
	    child.getChild("time-unit").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body) && tempReminder != null) {
	    			tempReminder.setTimeUnit(Utils.parseEnum(Reminder.TimeUnit.class, body));
	    		}
	    	}
	    });
	    
	    child.getChild("distance-interval").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body) && tempReminder != null) {
	    			Float value = Float.valueOf(body);
	    			
	    			// Only positive distances count. A value of 0 or below leaves the interval
	    			// unset, and non-numeric text throws.
	    			if (value != null && value > 0) {
	    				tempReminder.setDistanceInterval(value);
	    			}
	    		}
	    	}
	    });
	    
	    child.getChild("distance-due").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body) && tempReminder != null) {
	    			Float value = Float.valueOf(body);
	    			
	    			if (value != null && value > 0) {
	    				tempReminder.setDistanceDue(value);
	    			}
	    		}
	    	}
	    });
	    
	    child.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (tempReminder != null) {
	    			tempReminder.setNotes(body);
	    		}
	    	}
	    });
	}
	
	/**
	 * Old-format expense records: every record is an EXPENSE, and its sub-types are listed as
	 * expense elements with old ids.
	 */
	private void setupOldExpenseRecordXmlRestore(Element vehicle, final Map<Long, EventSubType> matchedEventSubTypes) {
		Element expenseRecordsElement = vehicle.getChild("expense-records");
		Element child = expenseRecordsElement.getChild("expense-record");
		
		child.setElementListener(new ElementListener() {
			public void end() {
				// A service/expense record without at least one sub-type is NOT VALID, so do not bother persisting it!
				if (tempEventRecord.getSubTypeIds() != null && tempEventRecord.getSubTypeIds().length > 0) {
				    DatabaseHelper.getInstance().getEventRecordDao().save(tempEventRecord);
				}
			}
			
			public void start(Attributes attributes) {
				if (tempVehicle.getId() == -1) {
					DatabaseHelper.getInstance().getVehicleDao().save(tempVehicle);
				}
				
			    tempEventRecord = new EventRecord();
			    tempEventRecord.setType(EventType.EXPENSE);
			    tempEventRecord.setVehicleId(tempVehicle.getId());
			}
		});
	    
	    // Old records carry a time of day, which parseDateTime keeps.
	    child.getChild("date").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setDate(parseDateTime(body));
	    		}
	    	}
	    });
	    
	    // location and expense-center-name both set the place name, so the later element in the
	    // record wins.
	    child.getChild("location").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setName(body);
	    	}
	    });
	    
	    child.getChild("expense-center-name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setName(body);
	    	}
	    });
	    
	    child.getChild("expense-center-address").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setVicinity(body);
	    	}
	    });
	    
	    child.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.setNotes(body);
	    	}
	    });
	    
	    child.getChild("odometer-reading").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setOdometerReading(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("payment-type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setPaymentType(body.trim());
	    		}
	    	}
	    });
	    
	    child.getChild("tags").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.setTags(body);
	    	}
	    });
	    
	    child.getChild("total-cost").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setTotalCost(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("longitude").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		try {
			    		tempEventRecord.getLocation().setLongitude(new Double(body));
		    		} catch (NumberFormatException e) {
		    			// ignored
		    		}
	    		}
	    	}
	    });
	    
	    child.getChild("latitude").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			try {
	    				tempEventRecord.getLocation().setLatitude(new Double(body));
	    			} catch (NumberFormatException e) {
	    				// ignored
	    			}
	    		}
	    	}
	    });
	    
	    Element expensesElement = child.getChild("expenses");
	    Element expenseElement  = expensesElement.getChild("expense");
	    
	    expenseElement.setStartElementListener(new StartElementListener() {
	    	public void start(Attributes attributes) {
	    		long oldId = Long.parseLong(attributes.getValue("id"));
	    		// This map is keyed by the bare old id and holds only expense sub-types, so an id
	    		// that belongs to a service sub-type does not match.
	    		EventSubType matchedEventSubType = matchedEventSubTypes.get(oldId);
	    		
	    		if (matchedEventSubType != null) {
	    			if (tempEventRecord.getSubTypeIds() != null && tempEventRecord.getSubTypeIds().length != 0) {
	    				// Let's resize the array by one and add the new sub-type ID at the end...
	    				long[] newSubTypeIds = Utils.copyOf(tempEventRecord.getSubTypeIds(), tempEventRecord.getSubTypeIds().length + 1);
	    				
	    				newSubTypeIds[newSubTypeIds.length - 1] = matchedEventSubType.getId();
	    				
		    			tempEventRecord.setSubTypeIds(newSubTypeIds);
	    			} else {
	    				tempEventRecord.setSubTypeIds(new long[] {matchedEventSubType.getId()});
	    			}
	    		}
	    	}
	    });
	}
	
	/**
	 * Old service reminders: each one is a SERVICE reminder, found by its service-id attribute.
	 * Unlike the newer path, the interval check and the due values wait for the vehicle's end
	 * callback.
	 */
	private void setupOldReminderXmlRestore(Element vehicle, final Map<EventSubTypeIdType, EventSubType> matchedEventSubTypes) {
		Element serviceRemindersElement = vehicle.getChild("service-reminders");
		
		Element child = serviceRemindersElement.getChild("service-reminder");
		
		child.setElementListener(new ElementListener() {
			public void end() {
				// Added even without intervals; the vehicle's end callback filters those out and
				// computes the due values.
				if (tempReminder != null) {
					tempReminders.add(tempReminder);
				}
			}
			
			public void start(Attributes attributes) {
				if (tempVehicle.getId() == -1) {
					DatabaseHelper.getInstance().getVehicleDao().save(tempVehicle);
				}
				
				if (tempVehicle.isActive()) {
					long oldId = Long.parseLong(attributes.getValue("service-id"));
					EventSubTypeIdType matchedId = new EventSubTypeIdType(EventType.SERVICE, oldId);
					
					if (matchedEventSubTypes.containsKey(matchedId)) {
						tempReminder = new Reminder();
						tempReminder.setEventType(EventType.SERVICE);
						tempReminder.setVehicleId(tempVehicle.getId());
						tempReminder.setEventSubTypeId(matchedEventSubTypes.get(matchedId).getId());
					} else {
						tempReminder = null;
					}
				} else {
					tempReminder = null;
				}
			}
		});
	    
	    child.getChild("time").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body) && tempReminder != null) {
	    			Integer value = Integer.valueOf(body);
	    			
	    			if (value != null && value.intValue() > 0) {
	    				tempReminder.setTimeInterval(value);
	    				// Old backups counted time intervals in months, so the unit is set to
	    				// MONTHS whenever a positive interval is read.
	    				tempReminder.setTimeUnit(Reminder.TimeUnit.MONTHS);
	    			}
	    		}
	    	}
	    });
	    
	    child.getChild("distance").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body) && tempReminder != null) {
	    			Float value = Float.valueOf(body);
	    			
	    			if (value != null && value > 0) {
	    				// Only the interval is read here. The due distance is computed later from
	    				// the odometer of the latest matching record.
	    				tempReminder.setDistanceInterval(value);
	    			}
	    		}
	    	}
	    });
	}

	/**
	 * Old-format service records. They mirror the expense records, with SERVICE as the type and
	 * services/service as the sub-type list.
	 */
	private void setupOldServiceRecordXmlRestore(Element vehicle, final Map<Long, EventSubType> matchedEventSubTypes) {
		Element serviceRecordsElement = vehicle.getChild("service-records");
		Element child = serviceRecordsElement.getChild("service-record");
		
		child.setElementListener(new ElementListener() {
			public void end() {
				// A service/expense record without at least one sub-type is NOT VALID, so do not bother persisting it!
				if (tempEventRecord.getSubTypeIds() != null && tempEventRecord.getSubTypeIds().length > 0) {
				    DatabaseHelper.getInstance().getEventRecordDao().save(tempEventRecord);
				}
			}
			
			public void start(Attributes attributes) {
				if (tempVehicle.getId() == -1) {
					DatabaseHelper.getInstance().getVehicleDao().save(tempVehicle);
				}
				
			    tempEventRecord = new EventRecord();
			    tempEventRecord.setType(EventType.SERVICE);
			    tempEventRecord.setVehicleId(tempVehicle.getId());
			}
		});
	    
	    child.getChild("date").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setDate(parseDateTime(body));
	    		}
	    	}
	    });
	    
	    child.getChild("location").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setName(body);
	    	}
	    });
	    
	    child.getChild("service-center-name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setName(body);
	    	}
	    });
	    
	    child.getChild("service-center-address").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.getLocation().setVicinity(body);
	    	}
	    });
	    
	    child.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.setNotes(body);
	    	}
	    });
	    
	    child.getChild("odometer-reading").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setOdometerReading(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("payment-type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setPaymentType(body.trim());
	    		}
	    	}
	    });
	    
	    child.getChild("tags").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempEventRecord.setTags(body);
	    	}
	    });
	    
	    child.getChild("total-cost").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempEventRecord.setTotalCost(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("longitude").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		try {
			    		tempEventRecord.getLocation().setLongitude(new Double(body));
		    		} catch (NumberFormatException e) {
		    			// ignored
		    		}
	    		}
	    	}
	    });
	    
	    child.getChild("latitude").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			try {
	    				tempEventRecord.getLocation().setLatitude(new Double(body));
	    			} catch (NumberFormatException e) {
	    				// ignored
	    			}
	    		}
	    	}
	    });
	    
	    Element servicesElement = child.getChild("services");
	    Element serviceElement  = servicesElement.getChild("service");
	    
	    serviceElement.setStartElementListener(new StartElementListener() {
	    	public void start(Attributes attributes) {
	    		long oldId = Long.parseLong(attributes.getValue("id"));
	    		// Keyed by the bare old id, among service sub-types only.
	    		EventSubType matchedEventSubType = matchedEventSubTypes.get(oldId);
	    		
	    		if (matchedEventSubType != null) {
	    			if (tempEventRecord.getSubTypeIds() != null && tempEventRecord.getSubTypeIds().length != 0) {
	    				// Let's resize the array by one and add the new sub-type ID at the end...
	    				long[] newSubTypeIds = Utils.copyOf(tempEventRecord.getSubTypeIds(), tempEventRecord.getSubTypeIds().length + 1);
	    				
	    				newSubTypeIds[newSubTypeIds.length - 1] = matchedEventSubType.getId();
	    				
		    			tempEventRecord.setSubTypeIds(newSubTypeIds);
	    			} else {
	    				tempEventRecord.setSubTypeIds(new long[] {matchedEventSubType.getId()});
	    			}
	    		}
	    	}
	    });
	}

	/**
	 * Version 9 and below, or no version at all, uses the old service-reminder layout.
	 */
	private void setupReminderXmlRestore(Element vehicle, Map<EventSubTypeIdType, EventSubType> matchedEventSubTypes, Properties metadata) {
		int backupVersion = getBackupVersion(metadata);
		
		if (backupVersion <= 9) {
			setupOldReminderXmlRestore(vehicle, matchedEventSubTypes);
		} else {
			setupNewReminderXmlRestore(vehicle, matchedEventSubTypes);
		}
	}
	
	/**
	 * Listeners for trip-records/trip-record. Each trip is saved at its end, with its trip type,
	 * locations and money fields taken from the backup.
	 */
	private void setupTripRecordXmlRestore(Element vehicle, final Map<Long, TripType> matchedTripTypes, Properties metadata) {
		Element tripRecordsElement = vehicle.getChild("trip-records");
		
		Element child = tripRecordsElement.getChild("trip-record");
		
		int backupVersion = getBackupVersion(metadata);
		
		child.setElementListener(new ElementListener() {
			public void end() {
	    		// Saved without any field check.
	    		DatabaseHelper.getInstance().getTripRecordDao().save(tempTripRecord);
			}
			
			public void start(Attributes attributes) {
				if (tempVehicle.getId() == -1) {
					DatabaseHelper.getInstance().getVehicleDao().save(tempVehicle);
				}
				
				tempTripRecord = new TripRecord();
				tempTripRecord.setVehicleId(tempVehicle.getId());
			}
		});
		
		// Version 10 and below stored a name and coordinates for each end of the trip. Newer
		// backups add street, city, state, country and postal code.
		if (backupVersion <= 10) {
		    child.getChild("start-location").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getStartLocation().setName(body);
		    	}
		    });
		    
		    child.getChild("start-latitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			// Unlike the fill-up and event coordinates, new Double is not wrapped in a
		    			// try here, so a non-numeric coordinate throws NumberFormatException and
		    			// stops the parse.
		    			tempTripRecord.getStartLocation().setLatitude(new Double(body));
		    		}
		    	}
		    });
		    
		    child.getChild("start-longitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempTripRecord.getStartLocation().setLongitude(new Double(body));
		    		}
		    	}
		    });
		    
		    child.getChild("end-location").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getEndLocation().setName(body);
		    	}
		    });
		    
		    child.getChild("end-latitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempTripRecord.getEndLocation().setLatitude(new Double(body));
		    		}
		    	}
		    });
		    
		    child.getChild("end-longitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempTripRecord.getEndLocation().setLongitude(new Double(body));
		    		}
		    	}
		    });
		} else {
		    child.getChild("start-location-name").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getStartLocation().setName(body);
		    	}
		    });
		    
		    child.getChild("start-location-street").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getStartLocation().setStreet(body);
		    	}
		    });
		    
		    child.getChild("start-location-city").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getStartLocation().setCity(body);
		    	}
		    });
		    
		    child.getChild("start-location-state").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getStartLocation().setState(body);
		    	}
		    });
		    
		    child.getChild("start-location-country").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getStartLocation().setCountry(body);
		    	}
		    });
		    
		    child.getChild("start-location-postal-code").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getStartLocation().setPostalCode(body);
		    	}
		    });
		    
		    child.getChild("start-location-latitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempTripRecord.getStartLocation().setLatitude(new Double(body));
		    		}
		    	}
		    });
		    
		    child.getChild("start-location-longitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempTripRecord.getStartLocation().setLongitude(new Double(body));
		    		}
		    	}
		    });
		    
		    child.getChild("end-location-name").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getEndLocation().setName(body);
		    	}
		    });
		    
		    child.getChild("end-location-street").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getEndLocation().setStreet(body);
		    	}
		    });
		    
		    child.getChild("end-location-city").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getEndLocation().setCity(body);
		    	}
		    });
		    
		    child.getChild("end-location-state").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getEndLocation().setState(body);
		    	}
		    });
		    
		    child.getChild("end-location-country").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getEndLocation().setCountry(body);
		    	}
		    });
		    
		    child.getChild("end-location-postal-code").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempTripRecord.getEndLocation().setPostalCode(body);
		    	}
		    });

		    child.getChild("end-location-latitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempTripRecord.getEndLocation().setLatitude(new Double(body));
		    		}
		    	}
		    });
		    
		    child.getChild("end-location-longitude").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempTripRecord.getEndLocation().setLongitude(new Double(body));
		    		}
		    	}
		    });
		}
	    
	    child.getChild("start-date").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempTripRecord.setStartDate(parseDateTime(body));
	    		}
	    	}
	    });
	    
	    child.getChild("start-odometer-reading").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempTripRecord.setStartOdometerReading(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("end-date").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempTripRecord.setEndDate(parseDateTime(body));
	    		}
	    	}
	    });
	    
	    child.getChild("end-odometer-reading").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempTripRecord.setEndOdometerReading(Float.parseFloat(body));
	    		}
	    	}
	    });
	    
	    child.getChild("purpose").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempTripRecord.setPurpose(body.trim());
	    		}
	    	}
	    });
	    
	    child.getChild("client").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		// Trimmed and set only when non-blank, like purpose.
		    		tempTripRecord.setClient(body.trim());
	    		}
	    	}
	    });
	    
	    child.getChild("tax-deduction-rate").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		// These four money fields are read without a text check, so an empty element
	    		// throws NumberFormatException. An empty paid element, read the same way below,
	    		// becomes false.
	    		tempTripRecord.setTaxDeductionRate(Float.parseFloat(body));
	    	}
	    });
	    
	    child.getChild("tax-deduction-amount").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempTripRecord.setTaxDeductionAmount(Float.parseFloat(body));
	    	}
	    });
	    
	    child.getChild("reimbursement-rate").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempTripRecord.setReimbursementRate(Float.parseFloat(body));
	    	}
	    });
	    
	    child.getChild("reimbursement-amount").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempTripRecord.setReimbursementAmount(Float.parseFloat(body));
	    	}
	    });

	    child.getChild("paid").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempTripRecord.setPaid(Boolean.parseBoolean(body));
	    	}
	    });
	    
	    child.getChild("tags").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempTripRecord.setTags(body);
	    	}
	    });
	    
	    child.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempTripRecord.setNotes(body);
	    	}
	    });
	    
	    // The trip type is an element whose id attribute is read at its start. An old id with no
	    // restored trip type leaves the trip type unset.
	    Element tripTypeElement  = child.getChild("type");
	    tripTypeElement.setStartElementListener(new StartElementListener() {
	    	public void start(Attributes attributes) {
	    		long oldId = Long.parseLong(attributes.getValue("id"));
	    		TripType matchedTripType = matchedTripTypes.get(oldId);
	    		
	    		if (matchedTripType != null) {
	    			tempTripRecord.setTripTypeId(matchedTripType.getId());
	    		}
	    	}
	    });
	}

	/**
	 * Parts of a vehicle; each part is saved at its end only when its name has text.
	 */
	private void setupVehiclePartXmlRestore(Element vehicle) {
		Element vehiclePartsElement = vehicle.getChild("vehicle-parts");
		Element child = vehiclePartsElement.getChild("vehicle-part");
		
		child.setElementListener(new ElementListener() {
			public void end() {
				// Do NOT persist vehicle parts without names as this name is mandatory!
				if (Utils.hasText(tempVehiclePart.getName())) {
					DatabaseHelper.getInstance().getVehiclePartDao().save(tempVehiclePart);
				}
			}
			
			public void start(Attributes attributes) {
				if (tempVehicle.getId() == -1) {
					DatabaseHelper.getInstance().getVehicleDao().save(tempVehicle);
				}
				
				tempVehiclePart = new VehiclePart();
				tempVehiclePart.setVehicleId(tempVehicle.getId());
			}
		});
    
	    child.getChild("name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		// The name is stored as read; end() decides from it whether the part is saved.
	    		tempVehiclePart.setName(body);
	    	}
	    });
	    
	    child.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehiclePart.setNotes(body);
	    	}
	    });
	    
	    child.getChild("part-number").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehiclePart.setPartNumber(body);
	    	}
	    });
	    
	    child.getChild("type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehiclePart.setType(body);
	    	}
	    });
	    
	    child.getChild("color").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehiclePart.setColor(body);
	    	}
	    });
	    
	    child.getChild("brand").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehiclePart.setBrand(body);
	    	}
	    });
	    
	    child.getChild("size").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehiclePart.setSize(body);
	    	}
	    });
	    
	    child.getChild("volume").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehiclePart.setVolume(Float.parseFloat(body));
	    		}
	    	}
	    });

	    child.getChild("pressure").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehiclePart.setPressure(Float.parseFloat(body));
	    		}
	    	}
	    });

	    child.getChild("quantity").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			// Integer.parseInt throws on non-integer text; a blank quantity keeps the
	    			// default.
	    			tempVehiclePart.setQuantity(Integer.parseInt(body));
	    		}
	    	}
	    });
	}
	
	/**
	 * Listeners for the vehicle element itself. start resets the per-vehicle state, and child text
	 * fills tempVehicle. end saves the vehicle if no child record did, then turns old purchase and
	 * selling data into events and saves the reminders.
	 */
	private void setupVehicleXmlRestore(Element vehicle, final Properties metadata, final Properties oldPreferences) {
		final int backupVersion = getBackupVersion(metadata);

		vehicle.setElementListener(new ElementListener() {
			public void end() {
				// A vehicle with no records, parts or reminders has not been saved yet, so it is
				// saved here. Otherwise the save made by its first child stands.
				if (tempVehicle.getId() == -1) {
					DatabaseHelper.getInstance().getVehicleDao().save(tempVehicle);
				}
				
				// The old format kept the vehicle purchase and selling as part of the vehicle data. Now these are event records...
				if (tempOldVehiclePurchaseDate != null) {
					// Turns the old purchase fields into a PURCHASED event dated at the start of
					// that day; odometer and price are optional.
					EventRecord eventRecord = new EventRecord();
					eventRecord.setType(EventType.PURCHASED);
					eventRecord.setDate(tempOldVehiclePurchaseDate);
					if (tempOldVehiclePurchaseOdometerReading != null) eventRecord.setOdometerReading(tempOldVehiclePurchaseOdometerReading);
					if (tempOldVehiclePurchasePrice != null)         eventRecord.setTotalCost(tempOldVehiclePurchasePrice);
					eventRecord.setVehicleId(tempVehicle.getId());
					
					DatabaseHelper.getInstance().getEventRecordDao().save(eventRecord);
				}
				
				if (tempOldVehicleSellingDate != null) {
					// The SOLD event is dated at the end of its day (parseDate with true), so it
					// falls after any record of that day that has a time.
					EventRecord eventRecord = new EventRecord();
					eventRecord.setType(EventType.SOLD);
					eventRecord.setDate(tempOldVehicleSellingDate);
					if (tempOldVehicleSellingOdometerReading != null) eventRecord.setOdometerReading(tempOldVehicleSellingOdometerReading);
					if (tempOldVehicleSellingPrice != null)         eventRecord.setTotalCost(tempOldVehicleSellingPrice);
					eventRecord.setVehicleId(tempVehicle.getId());
					
					DatabaseHelper.getInstance().getEventRecordDao().save(eventRecord);
				}
				
				// Computing the due values of each reminder from the latest record of the same type and sub-type...
				if (backupVersion <= 9) {
					// Old-format reminders get their due values here, after all of the vehicle's
					// records are saved. A reminder with neither interval is skipped, as the newer
					// path does in its own end callback.
					for (Reminder reminder : tempReminders) {
						// A reminder without either distance or time intervals is useless... only persist it if it has at least one...
						if (reminder.getTimeInterval() != null || reminder.getDistanceInterval() != null) {
							// A reminder is saved only if the vehicle has at least one record of
							// its type and sub-type. Without such a record the reminder is
							// dropped, since no due value can be derived.
							EventRecord eventRecord = DatabaseHelper.getInstance().getEventRecordDao().findLatestRecord(reminder.getVehicleId(), reminder.getEventType(), reminder.getEventSubTypeId());
							
							if (eventRecord != null) {
								if (reminder.getTimeInterval() != null) {
									// The next one is due the given months after the latest record...
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(eventRecord.getDate());
									// Adds whole calendar months to the latest record's date and
									// keeps its time of day. A day that does not exist in the
									// target month is moved back to that month's last day.
									calendar.add(Calendar.MONTH, reminder.getTimeInterval());
									reminder.setTimeDue(calendar.getTime());
								}
								
								// The due distance is the latest odometer reading plus the
								// interval: 12000 plus 5000 gives 17000.
								if (reminder.getDistanceInterval() != null) {
									// The next one is due the given distance after the latest record...
									reminder.setDistanceDue(eventRecord.getOdometerReading() + reminder.getDistanceInterval());
								}
								
								DatabaseHelper.getInstance().getReminderDao().save(reminder);
							}
						}
					}
					
					// Cleared for old backups; the next vehicle's start creates a new list.
					tempReminders = null;
				} else {
					// Saved after the records, whose saving moves an existing reminder's due values on
					for (Reminder reminder : tempReminders) {
						// Saved in the order collected.
						DatabaseHelper.getInstance().getReminderDao().save(reminder);
					}
				}
			}
			
			public void start(Attributes attributes) {
				// A new Vehicle starts unsaved, and the id -1 checks in the record listeners and
				// in end() rely on that starting state.
				tempVehicle = new Vehicle();
				
				// The old format kept the units in the preferences only
				if (backupVersion <= 9) {
					// Reads the preferences committed before restoreData, so the default country
					// comes from the restored or newly created preferences.
					Country defaultCountry = Preferences.getCountry();
					String oldPreferenceVolumeUnitName   = oldPreferences.getProperty("acar.volume-unit");
					String oldPreferenceDistanceUnitName = oldPreferences.getProperty("acar.distance-unit");
	
					// Kilometers only when a distance unit is stored and it is not "mi" in any
					// letter case: "km" gives KILOMETER, while "mi" or no value gives MILE.
					tempVehicle.setDistanceUnit(oldPreferenceDistanceUnitName != null && !oldPreferenceDistanceUnitName.equalsIgnoreCase("mi") ? DistanceUnit.KILOMETER : DistanceUnit.MILE);
					// A stored volume unit not starting with "gal" gives LITER; "gallon" or no
					// value gives US_GALLON.
					tempVehicle.setVolumeUnit(oldPreferenceVolumeUnitName != null && !oldPreferenceVolumeUnitName.toLowerCase().startsWith("gal") ? VolumeUnit.LITER : VolumeUnit.US_GALLON);
					tempVehicle.setCountryId(defaultCountry.countryId);
					tempVehicle.setCountryName(defaultCountry.country);
				}
				
				// Reminders are collected here and saved once the vehicle's records are restored
				tempReminders = new LinkedList<Reminder>();
				
				// The old format kept the vehicle purchase and selling as part of the vehicle data. Now these are event records...
				tempOldVehiclePurchaseDate = null;
				tempOldVehiclePurchaseOdometerReading = null;
				tempOldVehiclePurchasePrice = null;
				tempOldVehicleSellingDate = null;
				tempOldVehicleSellingOdometerReading = null;
				tempOldVehicleSellingPrice = null;
			}
		});
	    
	    vehicle.getChild("name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		// Vehicle text fields like this one are stored as read, without trimming.
	    		tempVehicle.setName(body);
	    	}
	    });
	    
	    vehicle.getChild("notes").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setNotes(body);
	    	}
	    });
	    
	    vehicle.getChild("type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			// Blank text keeps the Vehicle default; otherwise Utils.parseEnum maps the
	    			// text to a VehicleType.
	    			tempVehicle.setType(Utils.parseEnum(VehicleType.class, body));
	    		}
	    	}
	    });

	    vehicle.getChild("year").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			// The year must be a whole number within the short range, or the parse stops.
	    			tempVehicle.setYear(Short.parseShort(body));
	    		}
	    	}
	    });
    
	    vehicle.getChild("make-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			// Make, model and the other catalog ids are copied as they are; none of them
	    			// is translated through a map here.
	    			tempVehicle.setMakeId(Long.parseLong(body));
	    		}
	    	}
	    });

	    vehicle.getChild("make").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setMake(body);
	    	}
	    });
    
	    vehicle.getChild("model-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setModelId(Long.parseLong(body));
	    		}
	    	}
	    });

	    vehicle.getChild("model").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setModel(body);
	    	}
	    });
    
	    vehicle.getChild("vehicle-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setVehicleId(Long.parseLong(body));
	    		}
	    	}
	    });

	    vehicle.getChild("sub-model").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setSubModel(body);
	    	}
	    });
	    
	    vehicle.getChild("engine-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setEngineId(Long.parseLong(body));
	    		}
	    	}
	    });

	    vehicle.getChild("engine").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setEngine(body);
	    	}
	    });
    
	    vehicle.getChild("generic-engine-base-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setGenericEngineBaseId(Long.parseLong(body));
	    		}
	    	}
	    });
	    
	    vehicle.getChild("generic-fuel-type-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setGenericFuelTypeId(Long.parseLong(body));
	    		}
	    	}
	    });
	    
	    vehicle.getChild("transmission-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setTransmissionId(Long.parseLong(body));
	    		}
	    	}
	    });

	    vehicle.getChild("transmission").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setTransmission(body);
	    	}
	    });
    
	    vehicle.getChild("drive-type-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setDriveTypeId(Long.parseLong(body));
	    		}
	    	}
	    });

	    vehicle.getChild("drive-type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setDriveType(body);
	    	}
	    });
    
	    vehicle.getChild("body-type-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setBodyTypeId(Long.parseLong(body));
	    		}
	    	}
	    });

	    vehicle.getChild("body-type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setBodyType(body);
	    	}
	    });
    
	    vehicle.getChild("bed-type-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setBedTypeId(Long.parseLong(body));
	    		}
	    	}
	    });

	    vehicle.getChild("bed-type").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setBedType(body);
	    	}
	    });
    
	    vehicle.getChild("license-plate").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setLicensePlate(body);
	    	}
	    });
	    
	    vehicle.getChild("vin").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setVin(body);
	    	}
	    });
	    
	    vehicle.getChild("insurance-policy").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setInsurancePolicy(body);
	    	}
	    });
	    
	    vehicle.getChild("color").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setColor(body);
	    	}
	    });
	    
	    vehicle.getChild("fuel-tank-capacity").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
	    			tempVehicle.setFuelTankCapacity( Float.parseFloat(body) );
	    		}
	    	}
	    });
	    
	    vehicle.getChild("active").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
				if (Utils.hasText(body)) {
					// Only "true" in any letter case marks the vehicle active. The reminder
					// listeners read this flag, so it counts only if it closes before the
					// reminders start.
					tempVehicle.setActive( Boolean.parseBoolean(body) );
				}
	    	}
	    });
	    
	    vehicle.getChild("photo").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		// Blank or undecodable Base64 sets the photo to null.
	    		tempVehicle.setPhoto(decodeBase64(body));
	    	}
	    });
	    
	    vehicle.getChild("distance-unit").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		// Newer backups store units per vehicle, and these values replace any
		    		// old-format default set at start.
		    		tempVehicle.setDistanceUnit(Utils.parseEnum(DistanceUnit.class, body));
	    		}
	    	}
	    });
	    
	    vehicle.getChild("volume-unit").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempVehicle.setVolumeUnit(Utils.parseEnum(VolumeUnit.class, body));
	    		}
	    	}
	    });
	    
	    vehicle.getChild("country-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempVehicle.setCountryId(Long.parseLong(body));
	    		}
	    	}
	    });
	    
	    vehicle.getChild("country-name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setCountryName(body);
	    	}
	    });
	    
	    vehicle.getChild("region-id").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		if (Utils.hasText(body)) {
		    		tempVehicle.setRegionId(Long.parseLong(body));
	    		}
	    	}
	    });
	    
	    vehicle.getChild("region-name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setRegionName(body);
	    	}
	    });
	    
	    vehicle.getChild("city-name").setEndTextElementListener(new EndTextElementListener() {
	    	public void end(String body) {
	    		tempVehicle.setCityName(body);
	    	}
	    });
	    
		// Old layout: body-style and engine-displacement fill the newer body type and engine
		// fields, and the purchase and selling values go to temp fields for the end callback.
		if (backupVersion <= 9) {
		    vehicle.getChild("body-style").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempVehicle.setBodyType(body);
		    	}
		    });
		    
		    vehicle.getChild("engine-displacement").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		tempVehicle.setEngine(body);
		    	}
		    });
		    
		    vehicle.getChild("purchase-price").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempOldVehiclePurchasePrice = Float.parseFloat(body);
		    		}
		    	}
		    });
		    
		    vehicle.getChild("purchase-odometer-reading").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempOldVehiclePurchaseOdometerReading = Float.parseFloat(body);
		    		}
		    	}
		    });
		    
		    vehicle.getChild("purchase-date").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
			    		// The purchase day snaps to midnight. An unparseable date leaves the field
			    		// null, and then no PURCHASED event is made.
			    		tempOldVehiclePurchaseDate = parseDate(body, false);
		    		}
		    	}
		    });
		    
		    vehicle.getChild("selling-price").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempOldVehicleSellingPrice = Float.parseFloat(body);
		    		}
		    	}
		    });
		    
		    vehicle.getChild("selling-odometer-reading").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			tempOldVehicleSellingOdometerReading = Float.parseFloat(body);
		    		}
		    	}
		    });
		    
		    vehicle.getChild("selling-date").setEndTextElementListener(new EndTextElementListener() {
		    	public void end(String body) {
		    		if (Utils.hasText(body)) {
		    			// The selling day snaps to 23:59:59.999, so the SOLD event closes out that
		    			// day.
		    			tempOldVehicleSellingDate = parseDate(body, true);
		    		}
		    	}
		    });
		}
	}

	/**
	 * Decides from the file name and the archive metadata alone whether importFromSDCard can read
	 * the file. The checks run in this order: extension, metadata present, current app version new
	 * enough for the backup, backup version 9 or above.
	 */
	@Override
	public ImportSupportResult checkIfImportIsPossible(String fileName, Uri fileUri) throws Exception {
		// The extension check ignores letter case, so "car.ABP" passes. A null or blank name, or
		// any other extension, is NOT_SUPPORTED without the file being opened.
		if (!Utils.hasText(fileName) || !fileName.toLowerCase().endsWith(".abp")) {
			return ImportSupportResult.NOT_SUPPORTED;
		} else {
			Properties metadata = FileUtils.readBackupMetadata(context, fileUri);
			
			if (metadata == null) {
				return ImportSupportResult.MISSING_METADATA;
			}
			
			// We must also make sure that the minimal version of ACAR supported for the backup is also supported now...
			String minimumSupportedVersion = metadata.getProperty("acar.version.minimum-supported");
			int backupVersion = getBackupVersion(metadata);
			
			// The backup names the lowest app version able to read it, and an older running app is
			// refused before the backup version is checked.
			if (!ApplicationMetadataUtils.isCurrentVersionEqualGreaterThan(minimumSupportedVersion)) {
				return ImportSupportResult.MINIMUM_VERSION_NOT_SUPPORTED;
			}
			
			// Version 9 is the lowest format the old-layout listeners read. A missing version
			// reads as -1 and is refused here.
			if (backupVersion < 9) {
				return ImportSupportResult.EXPORT_VERSION_NOT_SUPPORTED;
			}
			
			return ImportSupportResult.SUPPORTED;
		}
	}

	/**
	 * Replaces all existing data and preferences with the archive's contents; the task itself
	 * returns null.
	 */
	@Override
	public AndroidFile importFromSDCard(String fileName, final Uri fileUri) throws Exception {
		// One editor is shared by execute and onError, so both write through the same pending
		// changes.
		final SharedPreferences preferences = Preferences.getSharedPreferences();
		final SharedPreferences.Editor preferencesEditor = preferences.edit();
		
		// Keeping the old license key and preferences to fall back to
		final String oldLicenseKey = Preferences.getLicenseKey();
		// A copy taken before anything changes; onError writes it back if the restore fails.
		final Map<String, Object> oldPreferences = new HashMap<String, Object>();
		
		// putAll copies the entries into a new map, so the later clear and commit calls on the
		// editor do not change this snapshot.
		oldPreferences.putAll(preferences.getAll());
		
		return DatabaseHelper.getInstance().executeInTransaction(new DatabaseTask<AndroidFile, Exception>() {
			public AndroidFile execute(SQLiteDatabase database) throws Exception {
				// Opened inside the task and closed in the finally block below, whether the
				// restore succeeds or throws.
				AndroidZipFile androidZipFile = new AndroidZipFile(context, fileUri);
				try {
				Properties metadata = FileUtils.readBackupMetadata(androidZipFile);
				// This Properties shadows the outer snapshot map of the same name. It receives the
				// filtered preference values for restoreData, while onError still sees the outer
				// map.
				Properties oldPreferences = null;

				printMetadata(metadata);
				
				// Wipes the existing data before anything is read from the archive, so a restore
				// replaces rather than merges; the false argument is passed through as it is.
				DatabaseHelper.getInstance().getCoreDao().resetAllData(false);
				
				// Clearing the editor drops every current preference at the next commit, so only
				// restored and newly created ones remain.
				preferencesEditor.clear();
				
				oldPreferences = restorePreferences(androidZipFile, preferencesEditor, metadata);
				
				// The first commit stores the restored values. createNewPreferences then works on
				// top of them, and the second commit stores what it adds.
				preferencesEditor.commit();
				
				Preferences.createNewPreferences(preferences, preferencesEditor);
				preferencesEditor.commit();
				
				// Keeping the previous valid license key if the restored preferences don't make this a pro user
				if (!ProUtils.isProUser(context) && Utils.hasText(oldLicenseKey) && ProUtils.isLicenseKeyValid(context, oldLicenseKey)) {
					// Runs after both commits, so this key is set on top of the restored
					// preferences rather than being cleared by them.
					Preferences.setLicenseKey(oldLicenseKey);
				}
				
				// The data is restored after the preferences are committed, which old-format
				// vehicles rely on when they read the default country.
				restoreData(androidZipFile, metadata, oldPreferences);
				
				} finally {
					// Closes the archive even when a parse throws, before the exception leaves
					// execute.
					androidZipFile.close();
				}
				
				return null;
			}
			
			public void onSuccess(AndroidFile result) {
				// After a successful restore, the cloud sync settings are reset along with the
				// last backup date.
				Preferences.resetCloudSyncPreferences();
				
				// Resetting the last backup date since we have just restored from a backup...
				Preferences.updateLastAutomaticLocalBackupDate();
			}
			
			public void onError(Exception error) {
				// An empty snapshot means there were no preferences before the restore, and then
				// the editor is left untouched.
				if (!oldPreferences.isEmpty()) {
					preferencesEditor.clear();
					restoreOldPreferences(oldPreferences, preferencesEditor);
					preferencesEditor.commit();
				}
			}
		}, true, true);
	}
	
	
  /**
   * Key for the sub-type maps: an event type plus the sub-type id from the backup. The type is
   * included because the old expense and service files can reuse the same id.
   */
  private class EventSubTypeIdType {
	  
      EventType eventType;
      long eventSubTypeId;
      
      
      public EventSubTypeIdType(EventType eventType, long eventSubTypeId) {
          this.eventType = eventType;
          this.eventSubTypeId = eventSubTypeId;
      }
      
      @Override
      public boolean equals(Object o) {
          if (this == o) return true;
          if (o == null || getClass() != o.getClass()) return false;

          EventSubTypeIdType that = (EventSubTypeIdType) o;

          if (eventSubTypeId != that.eventSubTypeId) return false;
          // Enum constants are singletons, so == compares the types; two null types also count as
          // equal.
          if (eventType != that.eventType) return false;

          return true;
      }
      
      @Override
      public int hashCode() {
          int result = eventType != null ? eventType.hashCode() : 0;
          // Folds the 64-bit id into 32 bits by XOR-ing its two halves, then mixes in the type's
          // hash: a null type with id 7 hashes to 31 * 0 + 7 = 7.
          result = 31 * result + (int) (eventSubTypeId ^ (eventSubTypeId >>> 32));
          
          return result;
      }
      
  }
	
}
