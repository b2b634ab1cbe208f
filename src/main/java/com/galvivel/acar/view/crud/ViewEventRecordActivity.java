/*
 * Shows one event record read-only: a service, expense, note, accident, purchase or sale. The
 * event type comes from the intent extra "event-type". populateEntity fills the form from the
 * record, its vehicle, its sync metadata and the vehicle's country, then reads the record's stored
 * photos and PDFs into mPhotosList and mPdfsList. updatePhotos and updatePdfs switch the section
 * labels and create or refresh the adapters, which hold those same list objects. On a state save,
 * onSaveInstanceState writes the photos to the cache file "tempPhotoView", and onResume reads them
 * back only if no photo adapter has been built since.
 */
package com.galvivel.acar.view.crud;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.core.FullScreenImageActivity;
import com.galvivel.android.widget.FlowLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Gets the loaded record from getEntity() in the superclass. This class adds the event-specific
 * fields plus two horizontal lists of attachments: photos drawn with Glide and PDFs drawn with
 * PDFView.
 */
public class ViewEventRecordActivity extends ViewAbstractCostBasedRecordActivity<EventRecord> {

    private RecyclerView mPhotoRecyclerView;
    private RecyclerView mPdfRecyclerView;
    private PhotoAdapter mPhotoAdapter;
    private PdfAdapter mPdfAdapter;
    /**
     * These two list objects live as long as the activity and are passed by reference to the
     * adapters. Clearing or filling them changes what the adapters show once they are notified.
     */
    private List<byte[]> mPhotosList = new LinkedList<>();
    private List<byte[]> mPdfsList = new LinkedList<>();

    // ///////////////////////////////////////////////////////////////////////
    // PRIVATE HELPER METHODS
    // ///////////////////////////////////////////////////////////////////////

    private EventType getEventType() {
        // Reads the type from the launching intent on every call. Each caller calls equals on the
        // result, so the extra must be present.
        return (EventType) getIntent().getSerializableExtra("event-type");
    }

    /**
     * Only SERVICE and EXPENSE records carry sub-types. This one test controls both the visibility
     * of the sub-type row in onCreate and whether populateEntity builds the sub-type text.
     */
    private boolean hasSubTypes() {
        EventType eventType = getEventType();
        return (eventType.equals(EventType.SERVICE) || eventType.equals(EventType.EXPENSE));
    }

    private void updatePdfs() {

        // With no PDFs, the "no PDFs" label takes the place of both the section title and the
        // list.
        if (mPdfsList.isEmpty()) {
            findViewById(R.id.lbl_event_record_pdfs_title).setVisibility(View.GONE);
            mPdfRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.lbl_event_record_no_pdfs_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lbl_event_record_pdfs_title).setVisibility(View.VISIBLE);
            mPdfRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.lbl_event_record_no_pdfs_title).setVisibility(View.GONE);
        }

        // The first call creates the adapter and attaches it. Later calls point it at mPdfsList
        // again and redraw every row, because the list may have been cleared and refilled.
        if (mPdfAdapter == null) {
            mPdfAdapter = new PdfAdapter(mPdfsList);
            mPdfRecyclerView.setAdapter(mPdfAdapter);
        } else {
            mPdfAdapter.setPdfs(mPdfsList);
            mPdfAdapter.notifyDataSetChanged();
        }
    }

    private void updatePhotos() {

        if (mPhotosList.isEmpty()) {
            findViewById(R.id.lbl_event_record_photos_title).setVisibility(View.GONE);
            mPhotoRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.lbl_event_record_no_photos_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lbl_event_record_photos_title).setVisibility(View.VISIBLE);
            mPhotoRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.lbl_event_record_no_photos_title).setVisibility(View.GONE);
        }

        // The photo adapter can be null again after onSaveInstanceState discards it. The next call
        // then builds a fresh adapter and attaches it to the RecyclerView.
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new PhotoAdapter(mPhotosList);
            mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        } else {
            mPhotoAdapter.setImages(mPhotosList);
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // OVERRIDEN METHODS
    // ///////////////////////////////////////////////////////////////////////

    @Override
    protected int getContentViewId() {
        return R.layout.view_event_record;
    }

    @Override
    protected void showEditActivity() {
        // Passes the current event type and record id, so the edit screen opens the same record
        // under the same type.
        ActivityUtils.showEditEventRecord(this, getEventType(), getEntity().getId());
    }

    @Override
    protected AbstractEntityDao<EventRecord> getDao() {
        return DatabaseHelper.getInstance().getEventRecordDao();
    }

    @Override
    protected int getDeleteNotificationResourceId() {
        return R.string.notification_event_record_deleted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventType eventType = getEventType();

        // Picks a title for each supported type. Any other EventType throws IllegalStateException,
        // so a new type needs its own branch here.
        if (eventType.equals(EventType.SERVICE)) getWindowActionBar().setTitleText(R.string.view_service_record);
        else if (eventType.equals(EventType.EXPENSE)) getWindowActionBar().setTitleText(R.string.view_expense_record);
        else if (eventType.equals(EventType.NOTE)) getWindowActionBar().setTitleText(R.string.view_note_record);
        else if (eventType.equals(EventType.ACCIDENT)) getWindowActionBar().setTitleText(R.string.view_accident_record);
        else if (eventType.equals(EventType.PURCHASED)) getWindowActionBar().setTitleText(R.string.view_purchased_record);
        else if (eventType.equals(EventType.SOLD)) getWindowActionBar().setTitleText(R.string.view_sold_record);
        else throw new IllegalStateException("Unsupported event type: " + eventType);

        // Opens the map at the loaded record's stored coordinates and place name.
        // onLocationTrackingChanged shows this label only when those coordinates exist.
        findViewById(R.id.lbl_geographical_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecord eventRecord = getEntity();
                LocationUtils.showOnMap(ViewEventRecordActivity.this,
                        eventRecord.getLocation().getLatitude(),
                        eventRecord.getLocation().getLongitude(),
                        eventRecord.getLocation().getName());
            }
        });

        FormUtils.setVisibility(this, R.id.layout_event_record_subtypes, hasSubTypes());
    }

    @Override
    protected void onLocationTrackingChanged() {
        // With a record loaded, the map label needs three things: location use enabled, location
        // shown, and coordinates on the record. Before a record is loaded, only the two
        // preferences are tested.
        if (getEntity() != null) {
            FormUtils.setVisibility(this, R.id.lbl_geographical_information,
                    Preferences.isUseGeographicalLocation() &&
                            Preferences.isLocationVisible() &&
                            getEntity().getLocation().hasGeographicalCoordinates());
        } else {
            FormUtils.setVisibility(this, R.id.lbl_geographical_information,
                    Preferences.isUseGeographicalLocation() &&
                            Preferences.isLocationVisible());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads a serialized List<byte[]> from the cache file and deletes the file. The photos are
        // appended only if nothing reloaded the record since onSaveInstanceState dropped the
        // adapter (populateEntity always builds a new one). A missing file or any read or cast
        // error is only logged, leaving the list as it was.
        try {
            File savedImagesFile = new File(getCacheDir(), "tempPhotoView");
            FileInputStream fi = new FileInputStream(savedImagesFile);
            ObjectInputStream oi = new ObjectInputStream(fi);
            List<byte[]> savedImages = (List<byte[]>) oi.readObject();
            if (mPhotoAdapter == null) {
                mPhotosList.addAll(savedImages);
                updatePhotos();
            }

            oi.close();
            boolean deleted = savedImagesFile.delete();
            if (!deleted) {
                Log.d("Deletion", "File failed to delete");
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Serializes the current photo list to cacheDir/tempPhotoView, replacing any earlier file.
        // An IOException is only logged, and the clean-up below still runs.
        try {
            File cacheImages = new File(getCacheDir(), "tempPhotoView");
            FileOutputStream photoOutput = new FileOutputStream(cacheImages);
            ObjectOutputStream objectOutput = new ObjectOutputStream(photoOutput);
            objectOutput.writeObject(mPhotosList);

            objectOutput.close();
        } catch (IOException e) {
            Log.d("Exception", e.toString());
        }
        // Emptying the list and dropping the adapter leaves mPhotoAdapter null. onResume treats
        // that as the sign that the cached photos may be appended.
        mPhotosList.clear();
        // Looks up a holder at each position from 0 up to the number of attached child views. It
        // clears the image view reference in every holder it finds.
        for (int i = 0; i < mPhotoRecyclerView.getChildCount(); i++) {
            PhotoHolder rv = (PhotoHolder) mPhotoRecyclerView.findViewHolderForPosition(i);
            if (rv != null) {
                rv.mImageView = null;
            }
        }
        mPhotoAdapter = null;
        // The superclass writes into outState first, and clear() then empties it. No bundle state
        // survives, and only the cache file and the next reload bring content back.
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    protected void onScreenCustomized() {
        EventRecord eventRecord = getEntity();

        // Each optional section follows its own display preference. The location preference
        // governs the divider and every place line.
        FormUtils.setVisibility(this, R.id.layout_payment_type_line, Preferences.isPaymentTypeVisible());
        FormUtils.setVisibility(this, R.id.dvdr1, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_event_record_place_information_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_event_record_place_name_line, Preferences.isLocationVisible());
        // A record with vicinity text shows the single full-address line. Without it, the street,
        // city, state, country and postal-code lines appear instead. For example, an empty
        // vicinity with location visible hides the full address and shows the five separate lines.
        if (eventRecord != null) {
            FormUtils.setVisibility(this, R.id.layout_event_record_place_full_address_line, Preferences.isLocationVisible() && Utils.hasText(eventRecord.getLocation().getVicinity()));
            FormUtils.setVisibility(this, R.id.layout_event_record_place_street_line, Preferences.isLocationVisible() && !Utils.hasText(eventRecord.getLocation().getVicinity()));
            FormUtils.setVisibility(this, R.id.layout_event_record_place_city_line, Preferences.isLocationVisible() && !Utils.hasText(eventRecord.getLocation().getVicinity()));
            FormUtils.setVisibility(this, R.id.layout_event_record_place_state_line, Preferences.isLocationVisible() && !Utils.hasText(eventRecord.getLocation().getVicinity()));
            FormUtils.setVisibility(this, R.id.layout_event_record_place_country_line, Preferences.isLocationVisible() && !Utils.hasText(eventRecord.getLocation().getVicinity()));
            FormUtils.setVisibility(this, R.id.layout_event_record_place_postal_code_line, Preferences.isLocationVisible() && !Utils.hasText(eventRecord.getLocation().getVicinity()));
        } else {
            FormUtils.setVisibility(this, R.id.layout_event_record_place_full_address_line, Preferences.isLocationVisible());
        }

        // The divider stays visible if either the tags or the notes section is shown.
        FormUtils.setVisibility(this, R.id.dvdr2, Preferences.isTagsVisible() || Preferences.isNotesVisible());
        FormUtils.setVisibility(this, R.id.layout_tags_line, Preferences.isTagsVisible());
        FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());

        // Re-checks the map label, which also depends on the location preference changed above.
        onLocationTrackingChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void populateEntity(EventRecord eventRecord) {
        super.populateEntity(eventRecord);

        // All three lookups are used directly below, so the record's vehicle and its sync metadata
        // must exist in the database.
        Vehicle vehicle = DatabaseHelper.getInstance().getVehicleDao().findById(eventRecord.getVehicleId());
        ClientEntityMetadata syncMetadata = DatabaseHelper.getInstance().getEventRecordDao().findSyncMetadataByLocalId(eventRecord.getId());
        Country country = LocationUtils.findCountryByFuellyId(this, vehicle.getCountryId());

        // The sync error line appears only when the last sync left a message. The message itself
        // is shown as its text.
        if (Utils.hasText(syncMetadata.getLastSyncErrorMessage())) {
            FormUtils.setVisibility(this, R.id.txt_sync_error, true);
            FormReadWriteUtils.setStringValue(this, R.id.txt_sync_error, syncMetadata.getLastSyncErrorMessage());
        } else {
            FormUtils.setVisibility(this, R.id.txt_sync_error, false);
        }

        if (hasSubTypes()) {
            long[] typeIds = eventRecord.getSubTypeIds();
            String subTypes = "";

            // Joins the sub-type names with ", ". A separator is added only after the text is
            // already non-empty. For example, ids [3, 7] named "Oil" and "Filter" give "Oil,
            // Filter", and an empty id array leaves the text empty.
            for (long typeId : typeIds) {
                if (Utils.hasText(subTypes)) subTypes += ", ";

                subTypes += DatabaseHelper.getInstance().getEventSubTypeDao().getName(typeId);
            }

            FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_subtypes, subTypes);
        }

        FormReadWriteUtils.setDateValue(this, R.id.txt_event_record_date, eventRecord.getDate());

        // The time is shown next to the date, wrapped as " (time)".
        FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_time, " (" + DateTimeUtils.formatTime(eventRecord.getDate()) + ")");

        FormReadWriteUtils.setDistanceValue(this, R.id.txt_event_record_odometer, eventRecord.getOdometerReading(),
                vehicle.getDistanceUnit(), EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
        // The cost is formatted with the vehicle's country. The flags are passed unchanged to
        // FormReadWriteUtils, which applies them.
        FormReadWriteUtils.setCurrencyValue(this, R.id.txt_event_record_total_cost, eventRecord.getTotalCost(), country,
                EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));

        FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_vehicle, StringRepresentationUtils.getDisplayableName(vehicle));
        FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_payment_type, eventRecord.getPaymentType());
        FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_place_name, eventRecord.getLocation().getName());

        // Uses the same vicinity test as onScreenCustomized, so the fields filled here are the
        // lines made visible there.
        if (Utils.hasText(eventRecord.getLocation().getVicinity())) {
            FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_place_full_address, eventRecord.getLocation().getVicinity());
        } else {
            FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_place_street, eventRecord.getLocation().getStreet());
            FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_place_city, eventRecord.getLocation().getCity());
            FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_place_state, eventRecord.getLocation().getState());
            FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_place_country, eventRecord.getLocation().getCountry());
            FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_place_postal_code, eventRecord.getLocation().getPostalCode());
        }

        FormUtils.createTagsList((FlowLayout) findViewById(R.id.layout_event_record_tags), eventRecord.getTags());

        FormReadWriteUtils.setStringValue(this, R.id.txt_event_record_notes, eventRecord.getNotes());

        // Called after the fields are filled, so the map label can test this record's own
        // coordinates.
        onLocationTrackingChanged();
        // Sets recyclerView and layoutManager, clears old images and updates photos
        if (mPhotoRecyclerView == null) {
            mPhotoRecyclerView = (RecyclerView) findViewById(R.id.view_event_record_photos_recycler_view);
            mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        // Clearing before reading keeps a reload from duplicating photos. A null result or an
        // IOException leaves the list empty, and updatePhotos then shows the "no photos" label.
        mPhotosList.clear();
        try {
            // The category "event" picks this record type's stored files. The full-screen viewer
            // receives "/event" for the same purpose.
            List<byte[]> imagesArray = FileUtils.readRecordPhotos(this, getEntity().getId(), "event");
            if (imagesArray != null) {
                mPhotosList.addAll(imagesArray);
            }
        } catch (IOException e) {
            AppLogger.error("Error while trying to load image!", e);
        }

        updatePhotos();

        // Sets pdfRecyclerView and layoutManager, clears old pdfs and updates pdfs
        if (mPdfRecyclerView == null) {
            mPdfRecyclerView = (RecyclerView) findViewById(R.id.view_event_record_pdfs_recycler_view);
            mPdfRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        // The same reload rule applies to PDFs: a read failure is logged and shows as "no PDFs".
        mPdfsList.clear();
        try {
            List<byte[]> pdfsArray = FileUtils.readRecordPdfs(this, getEntity().getId(), "event");
            if (pdfsArray != null) {
                mPdfsList.addAll(pdfsArray);
            }
        } catch (IOException e) {
            AppLogger.error("Error while trying to load pdf!", e);
        }

        updatePdfs();
    }
    // Custom ViewHolder and Adapter
    private class PhotoHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Not final, because onSaveInstanceState sets it to null on holders that are still
         * attached.
         */
        private ImageView mImageView;

        /**
         * Inflates one photo row without attaching it, as RecyclerView requires. The holder itself
         * handles taps on the whole row.
         */
        public PhotoHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.photo_layout, parent, false));
            itemView.setOnClickListener(this);

            mImageView = (ImageView) itemView.findViewById(R.id.record_photo);
        }

        public void bind(byte[] image) {

            // Glide decodes the raw bytes into a bitmap limited to 100 by 100 pixels and places it
            // in the row's image view.
            Glide.with(ViewEventRecordActivity.this)
                    .asBitmap()
                    .load(image)
                    .override(100, 100)
                    .into(mImageView);

            mImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // Passes only the record id, the "/event" category and the adapter position. The
            // full-screen screen loads the images itself rather than receiving the bytes.
            Intent intent = new Intent(ViewEventRecordActivity.this, FullScreenImageActivity.class);
            intent.putExtra("id", getEntity().getId());
            intent.putExtra("recordType", "/event");
            intent.putExtra("position", getPosition());
            startActivity(intent);
        }
    }

    /**
     * Keeps a reference to the list it is given, not a copy. In this activity that list is always
     * mPhotosList.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        private List<byte[]> mImages;

        public PhotoAdapter(List<byte[]> images) {
            mImages = images;
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            byte[] image = mImages.get(position);
            holder.bind(image);
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(ViewEventRecordActivity.this);
            return new PhotoHolder(inflater, parent);
        }

        /**
         * Clears the list the adapter holds, which is the activity's own mPhotosList, not a
         * private copy.
         */
        public void removeImages() {
            mImages.clear();
        }

        /**
         * Only swaps the list reference. The caller must still call notifyDataSetChanged for the
         * rows to redraw.
         */
        public void setImages(List<byte[]> images) {
            mImages = images;
        }
    }

    private class PdfHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private PDFView mPdfView;

        /**
         * Taps on the row and taps on the PDF view both go to the same onClick.
         */
        public PdfHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.pdf_layout, parent, false));
            itemView.setOnClickListener(this);

            mPdfView = (PDFView) itemView.findViewById(R.id.record_pdf);
            mPdfView.setOnClickListener(this::onClick);
        }

        public void bind(byte[] pdfBinary) {

            // Each bind renders the whole document from its bytes into the row's preview.
            mPdfView.fromBytes(pdfBinary).load();
            mPdfView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // Builds a new PDFView the size of the display and loads the bytes at this holder's
            // position from mPdfsList. That works because the adapter holds the same list. The
            // positive button has no listener, so it only closes the dialog.
            AlertDialog.Builder pdfDialog = new AlertDialog.Builder(ViewEventRecordActivity.this);
            PDFView dialogPdfView = new PDFView(ViewEventRecordActivity.this, null);
            dialogPdfView.setMinimumWidth(ViewEventRecordActivity.this.getWindowManager().getDefaultDisplay().getWidth());
            dialogPdfView.setMinimumHeight(ViewEventRecordActivity.this.getWindowManager().getDefaultDisplay().getHeight());
            dialogPdfView.fromBytes(mPdfsList.get(getPosition())).load();
            pdfDialog.setView(dialogPdfView);
            pdfDialog.setPositiveButton(R.string.pdf_dialog_positive, null);
            pdfDialog.show();
        }
    }

    /**
     * Mirrors PhotoAdapter for PDFs. It holds the activity's mPdfsList by reference.
     */
    private class PdfAdapter extends RecyclerView.Adapter<PdfHolder> {

        private List<byte[]> mPdfs;

        public PdfAdapter(List<byte[]> pdfs) {
            mPdfs = pdfs;
        }

        @Override
        public int getItemCount() {
            return mPdfs.size();
        }

        @Override
        public void onBindViewHolder(PdfHolder holder, int position) {
            byte[] pdfBinary = mPdfs.get(position);
            holder.bind(pdfBinary);
        }

        @Override
        public PdfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(ViewEventRecordActivity.this);
            return new PdfHolder(inflater, parent);
        }

        /**
         * Swaps the list reference only. updatePdfs follows this with notifyDataSetChanged.
         */
        public void setPdfs(List<byte[]> pdfs) {
            mPdfs = pdfs;
        }
    }
}
