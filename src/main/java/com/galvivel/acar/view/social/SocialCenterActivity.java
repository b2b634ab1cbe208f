package com.galvivel.acar.view.social;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.data.provider.AppDataProvider;
import com.galvivel.acar.model.records.FillUpRecord;
import com.galvivel.acar.model.records.PageInfo;
import com.galvivel.acar.model.records.SearchCriteria;
import com.galvivel.acar.model.records.ServiceRecord;
import com.galvivel.acar.model.records.TripRecord;
import com.galvivel.acar.model.records.VehicleRecord;
import com.galvivel.acar.social.ShareStatusService;
import com.galvivel.acar.social.SocialManager;
import com.galvivel.acar.util.ActivityLauncher;
import com.galvivel.acar.util.BitmapUtils;
import com.galvivel.acar.util.DateFormatUtils;
import com.galvivel.acar.util.IntentUtils;
import com.galvivel.acar.util.NumberFormatter;
import com.galvivel.acar.util.RadioButtonUtils;
import com.galvivel.acar.util.RecommendationUtils;
import com.galvivel.acar.util.SocialSupport;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.util.TemplateUtils;
import com.galvivel.acar.util.ViewUtils;
import com.galvivel.acar.view.AbstractActivity;

import java.util.List;
import java.util.Properties;

import popup.quickaction.menu.QuickActionItem;
import popup.quickaction.menu.QuickActionMenu;

/**
 * Activity for the social center.
 */
public class SocialCenterActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * This decides whether the Twitter menu offers follow (item 27) or unfollow (item 28). It
     * starts as false.
     */
    boolean twitterFollowed = false;

    /**
     * Creates and returns a new drawable based on the given picture.
     *
     * @param picture the profile picture
     * @return the new drawable
     */
    private Drawable makeProfileDrawable(final Bitmap picture) {
        // This drawable is used only for its intrinsic size, so every profile drawable matches the
        // Facebook icon's dimensions.
        final Drawable template = getResources().getDrawable(R.drawable.facebook);
        final Bitmap result = BitmapUtils.createBitmap(template.getIntrinsicWidth(), template.getIntrinsicHeight());
        final Canvas canvas = new Canvas(result);
        final Drawable shadow = getResources().getDrawable(R.drawable.border_profile_picture);

        shadow.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // The picture is inset 3 pixels on every side and the border drawable is drawn after it,
        // so the border covers the picture's edges. For a 50x50 template, the picture fills the
        // square from (3,3) to (47,47).
        canvas.drawBitmap(picture, null, new RectF(3, 3, canvas.getWidth() - 3, canvas.getHeight() - 3), null);
        shadow.draw(canvas);

        return new BitmapDrawable(getResources(), result);
    }

    /**
     * Builds and returns a string describing the given record.
     *
     * @param record the vehicle record to convert to string
     * @return the string representation of the record
     */
    private String buildRecordText(final VehicleRecord record) {
        // A fill-up yields "volume @ price" and a service yields the joined service names. Either
        // is followed by a second line of "odometer @ date".
        String text = "";

        if (record instanceof FillUpRecord) {
            final FillUpRecord fillupRecord = (FillUpRecord) record;
            text += NumberFormatter.formatVolume(fillupRecord.volume, 0, 1);

            // A price of zero or less is omitted, so the first line shows only the volume.
            if (fillupRecord.pricePerUnit > 0) {
                text += " @ " + NumberFormatter.formatPrice(fillupRecord.pricePerUnit, 0, 3);
            }

            // Next line...
            text += "\n" + NumberFormatter.formatDistance(fillupRecord.odometer, 0, 0) + " @ " + DateFormatUtils.formatDate(fillupRecord.date);
        } else if (record instanceof ServiceRecord) {
            final ServiceRecord serviceRecord = (ServiceRecord) record;

            // Service names are joined with ", ". An empty array leaves the first line empty, and
            // the text then starts with the line break.
            for (int index = 0; index < serviceRecord.serviceNames.length; index++) {
                final String item = serviceRecord.serviceNames[index];

                if (index > 0) {
                    text += ", ";
                }

                text += item;
            }

            // Next line...
            text += "\n" + NumberFormatter.formatDistance(serviceRecord.odometer, 0, 0) + " @ " + DateFormatUtils.formatDate(serviceRecord.date);
        } else if (record instanceof TripRecord) {
            final TripRecord tripRecord = (TripRecord) record;

            if (StringUtils.isNotEmpty(tripRecord.startLocation)) {
                text += tripRecord.startLocation;
            }

            if (StringUtils.isNotEmpty(tripRecord.endLocation)) {
                // The separator is added only when a start location was written before it.
                if (StringUtils.isNotEmpty(text)) {
                    text += " » ";
                }

                text += tripRecord.endLocation;
            }

            // The purpose is capitalised as "For" only when it opens the text. Otherwise it is
            // appended as " - for ...".
            if (StringUtils.isNotEmpty(tripRecord.purpose)) {
                if (StringUtils.isNotEmpty(text)) {
                    text += " - for ";
                } else {
                    text += "For ";
                }

                text += tripRecord.purpose;
            }

            // Next line...
            if (StringUtils.isNotEmpty(text)) {
                text += "\n";
            }

            if (tripRecord.endOdometer > 0) {
                // A trip with an end odometer counts as finished and shows its distance in
                // brackets. For example, start 1200 and end 1350 shows [formatted 150]. An
                // unfinished trip shows "@" and its start odometer instead.
                text += "[" + NumberFormatter.formatDistance(tripRecord.endOdometer - tripRecord.startOdometer, 0, 0) + "]";
            } else {
                text += "@" + NumberFormatter.formatDistance(tripRecord.startOdometer, 0, 0);
            }

            text += " - " + DateFormatUtils.formatDate(tripRecord.date);
        } else {
            // Only fill-up, service and trip records are supported here.
            throw new IllegalStateException();
        }

        return text;
    }

    /**
     * Builds and/or shows the Twitter menu.
     *
     * @param view the anchor view for the menu
     */
    private void showTwitterMenu(final View view) {
        // Item ids 20 to 30 are spread over this class's menus without repeats, and each menu gets
        // its own listener.
        final QuickActionMenu popupMenu = new QuickActionMenu(this, 1);

        // Follow and unfollow are offered only when social support is available. Opening the
        // social page (item 29) is always offered.
        if (SocialSupport.isAvailable()) {
            if (twitterFollowed) {
                popupMenu.addActionItem(new QuickActionItem(28, getString(R.string.unfollow_on_twitter), getResources().getDrawable(R.drawable.zz_tick_disabled_menu)));
            } else {
                popupMenu.addActionItem(new QuickActionItem(27, getString(R.string.follow_on_twitter), getResources().getDrawable(R.drawable.zz_tick_menu)));
            }
        }

        popupMenu.addActionItem(new QuickActionItem(29, getString(R.string.open_social_page), getResources().getDrawable(R.drawable.zz_epiphany_menu)));
        popupMenu.setOnActionItemClickListener(new TwitterMenuListener(this));
        popupMenu.show(view);
    }

    /**
     * Makes sure that Facebook is authorized so that the user can share information through his/her account. If the
     * user is not authenticated, it displays the authentication/authorization button and invokes the Runnable
     * provided.
     *
     * @param callback the code to run to finish the user interface
     */
    private void ensureFacebookAuthorized(final Runnable callback) {
        // When already authorized, the callback is passed on to a background task. Otherwise it
        // runs at once, after the authorize prompt is shown. A null callback is skipped only in
        // the unauthorized branch.
        if (SocialManager.getInstance().isAuthorized()) {
            // We are already authorized...
            showFacebookAuthorized(callback);
        } else {
            // Show the authorize button...
            final TextView facebookAuthorizationLabel = (TextView) findViewById(R.id.lbl_facebook_authorization);

            facebookAuthorizationLabel.setText(R.string.authorize_on_social);
            facebookAuthorizationLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.facebook_login), null, null);

            RadioButtonUtils.setText(this, R.id.lbl_facebook_authorization_description, R.string.authorize_on_social_description);

            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * Returns the icon to be used in the menu as shortcut.
     */
    private Drawable getRecordIcon(final VehicleRecord record) {
        final Drawable icon;

        if (record instanceof FillUpRecord) {
            final FillUpRecord fillupRecord = (FillUpRecord) record;

            // Partial fill-ups get a distinct icon from full ones.
            if (fillupRecord.partial) {
                icon = getResources().getDrawable(R.drawable.browse_fillup_record_partial);
            } else {
                icon = getResources().getDrawable(R.drawable.browse_fillup_record_full);
            }
        } else if (record instanceof ServiceRecord) {
            icon = getResources().getDrawable(R.drawable.browse_service_record);
        } else if (record instanceof TripRecord) {
            final TripRecord tripRecord = (TripRecord) record;

            // This uses the same end-odometer test as buildRecordText, so the icon marks a trip as
            // full exactly when its distance is shown.
            if (tripRecord.endOdometer > 0) {
                icon = getResources().getDrawable(R.drawable.browse_trip_record_full);
            } else {
                icon = getResources().getDrawable(R.drawable.browse_trip_record_partial);
            }
        } else {
            throw new IllegalStateException();
        }

        return icon;
    }

    /**
     * Builds and/or shows the Facebook menu.
     *
     * @param view the anchor view for the menu
     */
    private void showFacebookMenu(final View view) {
        final QuickActionMenu popupMenu = new QuickActionMenu(this, 1);

        popupMenu.addActionItem(new QuickActionItem(26, getString(R.string.open_social_page), getResources().getDrawable(R.drawable.zz_epiphany_menu)));
        popupMenu.setOnActionItemClickListener(new FacebookMenuListener(this));
        popupMenu.show(view);
    }

    /**
     * Shows the fact that the user has authorized aCar to connect to Facebook on his/her behalf. After that it starts
     * a background task with the given Runnable.
     *
     * @param callback the code to run to finish the user interface
     */
    private void showFacebookAuthorized(final Runnable callback) {
        final TextView facebookAuthorizationLabel = (TextView) findViewById(R.id.lbl_facebook_authorization);

        facebookAuthorizationLabel.setText(R.string.authorized_on_facebook);
        RadioButtonUtils.setText(this, R.id.lbl_facebook_authorization_description, R.string.authorized_on_social_description);
        // The callback is handed to the task instead of being run here.
        new FacebookAuthorizedTask(this, facebookAuthorizationLabel, callback).execute();
    }

    /**
     * Builds and/or shows the Google+ menu.
     *
     * @param view the anchor view for the menu
     */
    private void showGooglePlusMenu(final View view) {
        final QuickActionMenu popupMenu = new QuickActionMenu(this, 1);

        popupMenu.addActionItem(new QuickActionItem(30, getString(R.string.open_social_page), getResources().getDrawable(R.drawable.zz_epiphany_menu)));
        popupMenu.setOnActionItemClickListener(new GooglePlusMenuListener(this));
        popupMenu.show(view);
    }

    /**
     * Fetches the Facebook profile of the current user in the background, passing on the given Runnable.
     *
     * @param callback the code to run to finish the user interface
     */
    private void fetchFacebookProfile(final Runnable callback) {
        new FetchFacebookProfileTask(this, callback).execute();
    }

    /**
     * Builds and shows a menu allowing the user to select a vehicle record.
     *
     * @param view the view to be used as anchor for the menu
     */
    private void showShareRecordsMenu(final View view) {
        final QuickActionMenu popupMenu = new QuickActionMenu(this, 1);

        // Check to see if we can add any records:
        final SearchCriteria searchCriteria = new SearchCriteria();

        // Expense records must stay excluded, because buildRecordText and getRecordIcon throw
        // IllegalStateException for anything other than fill-up, service or trip records.
        searchCriteria.includeExpenseRecords = false;

        final PageInfo pageInfo = new PageInfo();
        // At most five records are listed. The same 5 is compared against pageInfo.totalCount
        // below, so both values must change together.
        final List<VehicleRecord> records = AppDataProvider.getRecordDao().search(searchCriteria, pageInfo, false, 0, 5);

        for (final VehicleRecord record : records) {
            final String text = buildRecordText(record);
            final Drawable icon = getRecordIcon(record);

            // Record ids are narrowed to int to serve as item ids. The listener is given the same
            // list so it can map a clicked item back to its record.
            popupMenu.addActionItem(new QuickActionItem((int) record.id, text, icon));
        }

        // The "more records" item appears only when the search reported more matches than the five
        // shown.
        if (pageInfo.totalCount > 5) {
            popupMenu.addActionItem(new QuickActionItem(22, getString(R.string.share_more_records), getResources().getDrawable(R.drawable.zz_earth_magnifying_glass_action)));
        }

        popupMenu.addActionItem(new QuickActionItem(23, getString(R.string.share_vehicles), getResources().getDrawable(R.drawable.zz_share_vehicle_action)));
        popupMenu.setOnActionItemClickListener(new ShareRecordsMenuListener(this, records));
        popupMenu.show(view);
    }

    /**
     * Shows the fact that the user has authorized aCar to connect to Twitter on his/her behalf. After that it starts
     * a background task with the given Runnable.
     *
     * @param callback the code to run to finish the user interface
     */
    private void showTwitterAuthorized(final Runnable callback) {
        final TextView twitterAuthorizationLabel = (TextView) findViewById(R.id.lbl_twitter_authorization);

        twitterAuthorizationLabel.setText(R.string.authorized_on_twitter);
        RadioButtonUtils.setText(this, R.id.lbl_twitter_authorization_description, R.string.authorized_on_social_description);
        // The callback is handed to the task instead of being run here.
        new TwitterAuthorizedTask(this, twitterAuthorizationLabel, callback).execute();
    }

    /**
     * Builds and shows the menu to use when recommending aCar.
     *
     * @param view the anchor view for the menu
     */
    private void showRecommendMenu(final View view) {
        final QuickActionMenu popupMenu = new QuickActionMenu(this, 1);

        popupMenu.addActionItem(new QuickActionItem(20, getString(R.string.recommend_on_facebook), getResources().getDrawable(R.drawable.zz_facebook_menu)));
        popupMenu.addActionItem(new QuickActionItem(21, getString(R.string.recommend_on_twitter), getResources().getDrawable(R.drawable.zz_twitter_menu)));
        popupMenu.setOnActionItemClickListener(new RecommendMenuListener(this));
        popupMenu.show(view);
    }

    /**
     * Fetches the Twitter profile of the current user in the background, passing on the given Runnable.
     *
     * @param callback the code to run to finish the user interface
     */
    private void fetchTwitterProfile(final Runnable callback) {
        new FetchTwitterProfileTask(this, callback).execute();
    }

    /**
     * Authorizes aCar so that it can connect to the user's Twitter account.
     */
    private void authorizeTwitter() {
        new AuthorizeTwitterTask(this).execute();
    }

    /**
     * Starts the Google Plus sign-in process.
     */
    final void signInGooglePlus() {
        final ShareStatusService service = ShareStatusService.getInstance();

        // Sign-in goes through requestAuthorization, and the callback object decides what follows.
        service.requestAuthorization(this, new SignInGooglePlusCallback(this));
    }

    /**
     * Unlinks the user's Twitter account.
     */
    final void unlinkTwitter() {
        new UnlinkTwitterTask(this).execute();
    }

    /**
     * Toggles the Facebook authentication process. If the user is not authenticated, it starts the wizard. Otherwise,
     * it just shows Facebook profile.
     */
    private void toggleFacebookAuthorization() {
        // When already authorized, a tap fetches the profile data. Otherwise the tap starts
        // authorization.
        if (SocialManager.getInstance().isAuthorized()) {
            fetchFacebookData();
        } else {
            authorizeFacebook();
        }
    }

    /**
     * Starts the Facebook authentication process.
     */
    private void authorizeFacebook() {
        SocialManager.getInstance().authorize(this, 1, new FacebookAuthorizationCallback(this));
    }

    /**
     * Initiates the background process to fetch the basic information of the current Facebook user.
     */
    private void fetchFacebookData() {
        new FetchFacebookDataTask(this).execute();
    }

    /**
     * Signs the user out of his/her Google account.
     */
    final void signOutGooglePlus() {
        final ShareStatusService service = ShareStatusService.getInstance();

        // Sign-out also goes through requestAuthorization, with a different callback deciding the
        // outcome.
        service.requestAuthorization(this, new SignOutGooglePlusCallback(this));
    }

    /**
     * Shares a recommendation of aCar application.
     */
    final void shareRecommendation() {
        final String recommendationText = RecommendationUtils.getRecommendationText(this, false);
        // These fixed properties travel with the recommendation text to the callback that shares
        // it once authorization completes.
        final Properties context = new Properties();

        context.put("Rating", "4.5 / 5");
        context.put("Available on", "Google Play");
        context.put("Platform", "Android");

        // Sharing always goes through authorize first, so it runs only after the callback is
        // invoked.
        SocialManager.getInstance().authorize(this, 1, new ShareRecommendationCallback(this, recommendationText, context));
    }

    /**
     * Starts the recommend by SMS process.
     */
    private void recommendBySms() {
        // The SMS body is rendered from a raw template, and its download link is filled from this
        // property.
        final Properties context = new Properties();

        context.put("downloadUrl", "http://www.vehiclelog.example/acar/download-redirect?ref=aCar");

        final String smsText = TemplateUtils.render(this, R.raw.recommend_by_sms, context);

        IntentUtils.sendSms(this, R.string.recommend_sms_chooser_dialog_title, smsText);
    }

    /**
     * Starts the recommend by email process.
     */
    private void recommendByEmail() {
        // The email body is rendered from a raw template whose link placeholders are filled from
        // these properties. The recipient argument is null.
        final Properties context = new Properties();

        context.put("downloadUrl", "http://www.vehiclelog.example/acar/download-redirect?ref=aCar");
        context.put("websiteUrl", "http://www.vehiclelog.example/acar");
        context.put("facebookPageUrl", "http://www.vehiclelog.example/acar/facebook/page-redirect?ref=aCar");
        context.put("twitterPageUrl", "http://www.vehiclelog.example/acar/twitter/page-redirect?ref=aCar");
        context.put("googlePlusPageUrl", "http://www.vehiclelog.example/acar/google+/page-redirect?ref=aCar");

        final String emailText = TemplateUtils.render(this, R.raw.recommend_by_email, context);

        IntentUtils.sendEmail(this, R.string.recommend_email_chooser_dialog_title, null, "Try aCar. Track your vehicles...", emailText);
    }

    /*
     * (non-Javadoc)
     * @see com.galvivel.acar.view.AbstractActivity#getLayoutResource()
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.social_center;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook callback
        if (requestCode == 1) {
            SocialManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.layout_share_recent_activities:
                showShareRecordsMenu(v);
                break;

            case R.id.layout_share_charts:
                // The activity finishes before the charts screen opens, so Back does not return
                // here.
                finish();
                ActivityLauncher.showCharts(this, -1L, -1, true);
                break;

            case R.id.layout_share_statistics:
                // The activity finishes before the statistics screen opens, so Back does not
                // return here.
                finish();
                ActivityLauncher.showStatistics(this, -1L, -1, true, false);
                break;

            case R.id.layout_recommend_on_social:
                showRecommendMenu(v);
                break;

            case R.id.layout_recommend_on_sms:
                recommendBySms();
                break;

            case R.id.layout_recommend_on_email:
                recommendByEmail();
                break;
        }

        // Both switches run on every click. The cases here match on the clicked view's parent, and
        // the matching menus are anchored to that parent rather than to the clicked view.
        switch (((View) v.getParent()).getId()) {
            case R.id.layout_facebook_authorization:
                toggleFacebookAuthorization();
                break;

            case R.id.layout_facebook_page:
                showFacebookMenu(((View) v.getParent()));
                break;

            case R.id.layout_twitter_authorization:
                authorizeTwitter();
                break;

            case R.id.layout_twitter_page:
                showTwitterMenu(((View) v.getParent()));
                break;

            case R.id.layout_google_plus_page:
                showGooglePlusMenu(((View) v.getParent()));
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getHeaderBar().setTitle(R.string.social_center_title);
        getHeaderBar().addButton(R.drawable.home, new HomeButtonListener(this));

        // When social support is missing, the sharing, social recommendation and authorization
        // views are hidden and never get a click listener. Email, SMS and page links are wired in
        // both cases.
        if (SocialSupport.isAvailable()) {
            // Sharing recent activities needs at least one vehicle. Charts and statistics also
            // need at least one record, and the record count is queried only when a vehicle
            // exists.
            final boolean recordsAvailable = AppDataProvider.getVehicleDao().getCount() > 0;
            final boolean vehiclesAvailable = recordsAvailable && AppDataProvider.getRecordDao().getCount() > 0;

            ViewUtils.setEnabled(this, R.id.layout_share_recent_activities, recordsAvailable);
            ViewUtils.setEnabled(this, R.id.layout_share_charts, vehiclesAvailable);
            ViewUtils.setEnabled(this, R.id.layout_share_statistics, vehiclesAvailable);

            ViewUtils.setOnClickListener(this, R.id.layout_share_recent_activities, this);
            ViewUtils.setOnClickListener(this, R.id.layout_share_charts, this);
            ViewUtils.setOnClickListener(this, R.id.layout_share_statistics, this);
            ViewUtils.setOnClickListener(this, R.id.layout_recommend_on_social, this);
            ViewUtils.setOnClickListener(this, R.id.layout_facebook_authorization, this);
            ViewUtils.setOnClickListener(this, R.id.layout_twitter_authorization, this);

            // This decides which Facebook authorization state the screen shows on first display.
            ensureFacebookAuthorized(new FacebookCheckedRunnable(this));
        } else {
            // Hide the views that depend on the social networks
            ViewUtils.setVisible(this, R.id.layout_share_data_block, false);
            ViewUtils.setVisible(this, R.id.layout_recommend_on_social, false);
            ViewUtils.setVisible(this, R.id.layout_facebook_authorization, false);
            ViewUtils.setVisible(this, R.id.layout_twitter_authorization, false);
        }

        ViewUtils.setOnClickListener(this, R.id.layout_recommend_on_email, this);
        ViewUtils.setOnClickListener(this, R.id.layout_recommend_on_sms, this);

        ViewUtils.setOnClickListener(this, R.id.layout_facebook_page, this);
        ViewUtils.setOnClickListener(this, R.id.layout_twitter_page, this);
        ViewUtils.setOnClickListener(this, R.id.layout_google_plus_page, this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The social manager is resumed on every return to this screen, not only on first
        // creation.
        SocialManager.getInstance().resume(this);
    }
}
