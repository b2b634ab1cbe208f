/*
 * Imports CSV files that are split into sections. Each section starts with a marker line that the
 * subclass recognises in getSectionBeginningIfAny, followed by a header line and data lines. On
 * the first read the whole file is loaded and vehicle sections are resolved to stored or new
 * vehicles; lines are then handed out one at a time. readNextLine tracks the current section and
 * caches its header and column indices in fields, which importRecords passes to the record import
 * methods. extractMetadata reads metadata in a separate pass, and importFromSDCard clears all
 * per-import state before delegating, so an instance can be reused.
 */
package com.galvivel.acar.imex;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import au.com.bytecode.opencsv.CSVReader;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * A CSV importer for files made of several data sets.
 * Each data set contains its own section denoted by a section beginning line.
 */
public abstract class AbstractSectionedCSVImporter extends AbstractCSVImporter {
	
	protected static final int SECTION_UNKNOWN       = 7;
	protected static final int SECTION_METADATA      = 1;
	protected static final int SECTION_FILLUP_RECORDS  = 2;
	protected static final int SECTION_EVENT_RECORDS   = 3;
	protected static final int SECTION_TRIP_RECORDS   = 4;
	protected static final int SECTION_VEHICLE       = 5;
	protected static final int SECTION_VEHICLE_PART  = 6;
	
	/**
	 * Section of the line last returned by readNextLine; it stays -1 until the first marker line
	 * is seen.
	 */
	private int currentSection = -1;
	/**
	 * Header of the current section. It is null right after a marker, so the next line is taken as
	 * the header.
	 */
	private String[] currentSectionHeaderLine = null;
	/**
	 * Column indices built from the current header, one set for the section's record type and one
	 * for its vehicle columns; both are reset together with the header.
	 */
	private SparseArray<String[]> currentSectionColumnIndices = null;
	private SparseArray<String[]> currentSectionVehicleRelatedColumnIndices = null;
	/**
	 * Mappings used only to read the header and rows of vehicle sections; subclasses fill it
	 * through addSeparatedVehicleColumnMapping.
	 */
	private List<FieldColumnMapping> separatedVehicleColumnMappings = new LinkedList<FieldColumnMapping>();
	/**
	 * Cursor over the fully loaded file; null means the file has not yet been read for this
	 * import.
	 */
	private Iterator<String[]> linesIterator = null;
	/**
	 * Vehicle chosen from the file's vehicle sections, used in preference to the inherited
	 * default.
	 */
	private Vehicle defaultVehicle = null;
	
	protected AbstractSectionedCSVImporter(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);
	}
	
	protected AbstractSectionedCSVImporter(final Context context, final PurgeStrategy purgeStrategy,
			final String dateFormat) {
		super(context, purgeStrategy, dateFormat);
	}
	
	protected AbstractSectionedCSVImporter(final Context context, final PurgeStrategy purgeStrategy,
			final String dateFormat, final String timeFormat) {
		super(context, purgeStrategy, dateFormat, timeFormat);
	}
	
	protected AbstractSectionedCSVImporter(final Context context, final PurgeStrategy purgeStrategy,
			final DateFormat dateFormat) {
		super(context, purgeStrategy, dateFormat);
	}
	
	protected AbstractSectionedCSVImporter(final Context context, final PurgeStrategy purgeStrategy,
			final DateFormat dateFormat, final DateFormat timeFormat) {
		super(context, purgeStrategy, dateFormat, timeFormat);
	}
	
	protected void addSeparatedVehicleColumnMapping(final String csvColumnName, final String databaseColumnName) {
		addSeparatedVehicleColumnMapping(csvColumnName, databaseColumnName, false);
	}
	
	protected void addSeparatedVehicleColumnMapping(final String csvColumnName, final String databaseColumnName,
			final boolean optional) {
		// Blank names are rejected. Mappings accumulate in call order, and duplicates are kept.
		if (!Utils.hasText(csvColumnName) || !Utils.hasText(databaseColumnName)) {
			throw new IllegalArgumentException();
		}
		
		separatedVehicleColumnMappings.add(new FieldColumnMapping(csvColumnName, databaseColumnName, optional));
	}
	
	@Override
	public ImportSupportResult checkIfImportIsPossible(final String uriScheme, final Uri uri) throws Exception {
		final ImportSupportResult baseCheckResult = super.checkIfImportIsPossible(uriScheme, uri);
		//
		// If the file is not generally supported, no need for specific format checking
		//
		if (baseCheckResult != ImportSupportResult.SUPPORTED) {
			return baseCheckResult;
		}
		
		try {
			final CSVReader reader = createCSVReader(createStreamReader(uri));
			final List<String[]> lines;
			try {
				lines = reader.readAll();
			} finally {
				reader.close();
			}
			
			// These locals shadow the fields, so the check leaves the import state untouched.
			int currentSection = -1;
			
			boolean vehicleHeaderRead = false;
			boolean fillUpRecordHeaderRead = false;
			boolean eventRecordHeaderRead = false;
			boolean tripRecordHeaderRead = false;
			boolean vehiclePartHeaderRead = false;
			
			for (final String[] tokens : lines) {
				if (ignoreLine(tokens)) {
					continue;
				}
				
				final int beginningOfSection = getSectionBeginningIfAny(tokens);
				
				if (beginningOfSection != -1) {
					currentSection = beginningOfSection;
					continue;
				}
				
				// Only the first non-marker line after the first marker of each kind is validated
				// as a header. The computed indices are discarded, and any exception while
				// computing them is turned into UNKNOWN_FORMAT by the catch below.
				if (currentSection == SECTION_VEHICLE && !vehicleHeaderRead) {
					getColumnIndices(tokens, separatedVehicleColumnMappings);
					vehicleHeaderRead = true;
				} else if (currentSection == SECTION_FILLUP_RECORDS && !fillUpRecordHeaderRead) {
					getFillUpRecordColumnIndices(tokens);
					fillUpRecordHeaderRead = true;
				} else if (currentSection == SECTION_EVENT_RECORDS && !eventRecordHeaderRead) {
					getEventRecordColumnIndices(tokens);
					eventRecordHeaderRead = true;
				} else if (currentSection == SECTION_TRIP_RECORDS && !tripRecordHeaderRead) {
					getTripRecordColumnIndices(tokens);
					tripRecordHeaderRead = true;
				} else if (currentSection == SECTION_VEHICLE_PART && !vehiclePartHeaderRead) {
					getVehiclePartColumnIndices(tokens);
					vehiclePartHeaderRead = true;
				}
			}
			
			// A file with no marker lines still passes, because no header is then checked.
			return ImportSupportResult.SUPPORTED;
		} catch (Exception e) {
			AppLogger.debug("Invalid content!", e);
			return ImportSupportResult.UNKNOWN_FORMAT;
		}
	}
	
	private boolean isFillUpRecord(final String[] tokens) {
		if (currentSection == SECTION_FILLUP_RECORDS) {
			// Neither the header line nor any later line equal to it counts as a record. While the
			// header is still null, as on the marker line just read, the answer is also false.
			return currentSectionHeaderLine != null && !Arrays.equals(tokens, currentSectionHeaderLine);
		} else {
			return false;
		}
	}
	
	private boolean isEventRecord(final String[] tokens) {
		if (currentSection == SECTION_EVENT_RECORDS) {
			return currentSectionHeaderLine != null && !Arrays.equals(tokens, currentSectionHeaderLine);
		} else {
			return false;
		}
	}
	
	private boolean isTripRecord(final String[] tokens) {
		if (currentSection == SECTION_TRIP_RECORDS) {
			return currentSectionHeaderLine != null && !Arrays.equals(tokens, currentSectionHeaderLine);
		} else {
			return false;
		}
	}
	
	private boolean isVehiclePart(final String[] tokens) {
		if (currentSection == SECTION_VEHICLE_PART) {
			return currentSectionHeaderLine != null && !Arrays.equals(tokens, currentSectionHeaderLine);
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the first data row of the first metadata section as properties keyed by the trimmed
	 * header cells, or null when there is no such row. For example, header "version, format" and
	 * row " 3 ,x" give version=3 and format=x. The row is indexed by header position, so it must
	 * have at least as many cells as the header.
	 */
	protected Properties extractMetadata(final Uri uri) throws Exception {
		final CSVReader reader = createCSVReader(createStreamReader(uri));
		
		int currentSection = -1;
		String[] currentSectionHeaderLine = null;
		
		Properties metadata = null;
		
		String[] elements;
		
		try {
		while ((elements = reader.readNext()) != null) {
			if (ignoreLine(elements)) {
				continue;
			}
			
			final int beginningOfSection = getSectionBeginningIfAny(elements);
			
			if (beginningOfSection != -1) {
				currentSection = beginningOfSection;
				continue;
			}
			
			if (currentSection == SECTION_METADATA) {
				if (currentSectionHeaderLine == null) {
					currentSectionHeaderLine = elements;
				} else {
					metadata = new Properties();
					
					for (int i = 0; i < currentSectionHeaderLine.length; i++) {
						metadata.setProperty(currentSectionHeaderLine[i].trim(), elements[i].trim()); 
					}
					
					// Stops after the first row, so later metadata rows are never read.
					break;
				}
			}
		}
		
		} finally {
			reader.close();
		}
		
		return metadata;
	}
	
	/**
	 * The first call reads the whole file from the reader, resolves vehicles before any line is
	 * returned, and keeps an iterator. Later calls ignore the reader and continue from the
	 * iterator. Ignored lines are skipped, and null marks the end of the data.
	 */
	private String[] readLineImpl(final CSVReader reader) throws IOException, ParseException {
		if (linesIterator == null) {
			List<String[]> lines = reader.readAll();
			extractDefaultVehicle(lines);
			linesIterator = lines.iterator();
		}
		
		while (linesIterator.hasNext()) {
			final String[] line = linesIterator.next();
			
			if (!ignoreLine(line)) {
				return line;
			}
		}
		
		return null;
	}
	
	/**
	 * Stores new vehicles as a side effect, during the first read and before any record is
	 * imported. The first line after a vehicle marker is taken as the vehicle header, and each
	 * later row is read as a vehicle and looked up by name.
	 */
	private void extractDefaultVehicle(final List<String[]> lines) throws IOException, ParseException {
		String[] vehicleHeaderLine = null;
		
		int currentSection = -1;
		SparseArray<String[]> vehicleFieldColumnIndices = null;
		
		for (String[] tokens : lines) {
			if (ignoreLine(tokens)) {
				continue;
			}
			
			final int beginningOfSection = getSectionBeginningIfAny(tokens);
			
			if (beginningOfSection != -1) {
				currentSection = beginningOfSection;
				continue;
			}
			
			if (currentSection == SECTION_VEHICLE) {
				if (vehicleHeaderLine == null) {
					vehicleFieldColumnIndices = getColumnIndices(tokens, separatedVehicleColumnMappings);
					vehicleHeaderLine = tokens;
				} else {
					// See if vehicle already exists
					final Vehicle vehicle = readVehicle(tokens, vehicleHeaderLine, vehicleFieldColumnIndices);
					final List<Vehicle> findVehicles = DatabaseHelper.getInstance().getVehicleDao().findByName(vehicle.getName());
					
					// A vehicle found by name replaces the choice every time, while a newly stored
					// vehicle becomes the default only if none was chosen yet. For example, rows A
					// (new) then B (existing) end with B as the default.
					if (!findVehicles.isEmpty()) {
						defaultVehicle = findVehicles.get(0);
					} else {
						final Vehicle storedVehicle = storeNewVehicle(vehicle);
						
						if (defaultVehicle == null) {
							defaultVehicle = storedVehicle;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the next non-ignored line, marker lines included, and updates the section state. A
	 * marker clears the cached header so the following line becomes the header; its column indices
	 * are computed once and reused for every row of that section. Lines of metadata, vehicle or
	 * other sections pass through unchanged.
	 */
	protected String[] readNextLine(final CSVReader reader) throws IOException, ParseException {
		final String[] tokens = readLineImpl(reader);
		
		if (tokens != null) {
			final int beginningOfSection = getSectionBeginningIfAny(tokens);
			
			if (beginningOfSection != -1) {
				currentSection = beginningOfSection;
				currentSectionHeaderLine = null;
				currentSectionColumnIndices = null;
				currentSectionVehicleRelatedColumnIndices = null;
			} else if (currentSection == SECTION_FILLUP_RECORDS) {
				if (currentSectionHeaderLine == null) {
					currentSectionHeaderLine = tokens;
					currentSectionColumnIndices = getFillUpRecordColumnIndices(tokens);
					currentSectionVehicleRelatedColumnIndices = getVehicleColumnIndices(tokens);
				}
			} else if (currentSection == SECTION_EVENT_RECORDS) {
				if (currentSectionHeaderLine == null) {
					currentSectionHeaderLine = tokens;
					currentSectionColumnIndices = getEventRecordColumnIndices(tokens);
					currentSectionVehicleRelatedColumnIndices = getVehicleColumnIndices(tokens);
				}
			} else if (currentSection == SECTION_TRIP_RECORDS) {
				if (currentSectionHeaderLine == null) {
					currentSectionHeaderLine = tokens;
					currentSectionColumnIndices = getTripRecordColumnIndices(tokens);
					currentSectionVehicleRelatedColumnIndices = getVehicleColumnIndices(tokens);
				}
			} else if (currentSection == SECTION_VEHICLE_PART) {
				if (currentSectionHeaderLine == null) {
					currentSectionHeaderLine = tokens;
					currentSectionColumnIndices = getVehiclePartColumnIndices(tokens);
					currentSectionVehicleRelatedColumnIndices = getVehicleColumnIndices(tokens);
				}
			}
		}
		
		return tokens;
	}
	
	@Override
	protected Vehicle getDefaultVehicle() {
		if (defaultVehicle != null) {
			return defaultVehicle;
		} else {
			// Falls back to the inherited default when the file resolved no vehicle.
			return super.getDefaultVehicle();
		}
	}
	
	@Override
	protected void importRecords(final CSVReader reader) throws IOException, ParseException {
		String[] elements;
		
		do {
			elements = readNextLine(reader);
			if (elements == null) {
				break;
			}
			
			if (isFillUpRecord(elements)) {
				importFillUpRecord(currentSectionHeaderLine, elements, currentSectionColumnIndices,
					currentSectionVehicleRelatedColumnIndices);
			} else if (isEventRecord(elements)) {
				importEventRecord(currentSectionHeaderLine, elements, currentSectionColumnIndices,
					currentSectionVehicleRelatedColumnIndices);
			} else if (isTripRecord(elements)) {
				importTripRecord(currentSectionHeaderLine, elements, currentSectionColumnIndices,
					currentSectionVehicleRelatedColumnIndices);
			} else if (isVehiclePart(elements)) {
				importVehiclePart(currentSectionHeaderLine, elements, currentSectionColumnIndices,
					currentSectionVehicleRelatedColumnIndices);
			}

			// The record limit is checked after every line, not only after imported records.
			if (hasRecordCountLimitationReached()) {
				break;
			}
		} while (true);
	}
	
	@Override
	public AndroidFile importFromSDCard(final String uriScheme, final Uri uri) throws Exception {
		// Clears per-import state so a reused instance re-reads the file and re-resolves vehicles.
		// separatedVehicleColumnMappings is kept, since it is not per-import state.
		currentSection = -1;
		currentSectionHeaderLine = null;
		currentSectionColumnIndices = null;
		currentSectionVehicleRelatedColumnIndices = null;
		linesIterator = null;
		defaultVehicle = null;
		return super.importFromSDCard(uriScheme, uri);
	}
	
	/**
	 * Returns the section constant that a marker line opens, or -1 when the line is not a marker.
	 */
	protected abstract int getSectionBeginningIfAny(String[] tokens);
	
}
