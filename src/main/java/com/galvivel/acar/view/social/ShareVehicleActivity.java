package com.galvivel.acar.view.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.data.access.AppDataProvider;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.util.DateFormatUtils;
import com.galvivel.acar.util.DialogFactory;
import com.galvivel.acar.util.RadioButtonUtils;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.util.ViewUtils;
import com.galvivel.acar.social.ShareStatusService;
import com.galvivel.acar.social.SocialManager;
import com.galvivel.acar.view.AbstractActivity;

/**
 * This activity lets the user share a vehicle over Twitter or Facebook.
 * 
 * @see AbstractActivity
 */
public class ShareVehicleActivity extends AbstractActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set in onCreate before populateVehicleDetails runs, which reads it without a null check.
     */
    Vehicle vehicle;

    /**
     * Makes the specified caption view check/uncheck the associated check box
     * whenever it is clicked, provided the check box is enabled.
     */
    private void bindCheckToggle(int checkButtonId, int checkBoxId) {
        // Only enabled check boxes get a clickable caption. This must run after
        // populateVehicleDetails, because that method disables the boxes for empty fields.
        if (ViewUtils.isEnabled(this, checkButtonId)) {
            findViewById(checkBoxId).setOnClickListener(new ToggleClickListener(this, checkButtonId));
        }
    }

    /**
     * Populates the vehicle properties in the view.
     */
    private void populateVehicleDetails() {
        // Vehicle general information.
        RadioButtonUtils.setText((Activity) this, R.id.txt_vehicle_title,
                vehicle.getMake() + " (" + DateFormatUtils.formatDate(vehicle.getPurchaseDate()) + ")");

        // Vehicle model.
        if (StringUtils.isNotEmpty(vehicle.getModel())) {
            RadioButtonUtils.setText((Activity) this, R.id.txt_vehicle_model, vehicle.getModel());
            RadioButtonUtils.setChecked(this, R.id.chk_vehicle_model, true);
        }
        else {
            ViewUtils.setEnabled(this, R.id.chk_vehicle_model, false);
        }

        // Vehicle model year.
        if (vehicle.getYear() > 0) {
            // A year of zero or less counts as absent, and its check box is disabled.
            RadioButtonUtils.setNumberText(this, R.id.txt_vehicle_year, vehicle.getYear());
            RadioButtonUtils.setChecked(this, R.id.chk_vehicle_year, true);
        }
        else {
            ViewUtils.setEnabled(this, R.id.chk_vehicle_year, false);
        }

        // Vehicle color.
        if (AppSettings.isVehicleColorEnabled()) {
            if (StringUtils.isNotEmpty(vehicle.getColor())) {
                RadioButtonUtils.setText((Activity) this, R.id.txt_vehicle_color, vehicle.getColor());
                RadioButtonUtils.setChecked(this, R.id.chk_vehicle_color, true);
            }
            else {
                ViewUtils.setEnabled(this, R.id.chk_vehicle_color, false);
            }
        }
        else {
            // When the setting is off, the whole line is hidden rather than disabled.
            ViewUtils.setVisible(this, R.id.layout_vehicle_color_line, false);
        }

        // Vehicle engine displacement.
        if (AppSettings.isVehicleEngineDisplacementEnabled()) {
            if (StringUtils.isNotEmpty(vehicle.getEngineDisplacement())) {
                RadioButtonUtils.setText((Activity) this, R.id.txt_vehicle_engine_displacement,
                        vehicle.getEngineDisplacement());
                RadioButtonUtils.setChecked(this, R.id.chk_vehicle_engine_displacement, true);
            }
            else {
                ViewUtils.setEnabled(this, R.id.chk_vehicle_engine_displacement, false);
            }
        }
        else {
            ViewUtils.setVisible(this, R.id.layout_vehicle_engine_displacement_line, false);
        }

        // Vehicle body style.
        if (AppSettings.isVehicleBodyStyleEnabled()) {
            if (StringUtils.isNotEmpty(vehicle.getBodyStyle())) {
                RadioButtonUtils.setText((Activity) this, R.id.txt_vehicle_body_style, vehicle.getBodyStyle());
                RadioButtonUtils.setChecked(this, R.id.chk_vehicle_body_style, true);
            }
            else {
                ViewUtils.setEnabled(this, R.id.chk_vehicle_body_style, false);
            }
        }
        else {
            ViewUtils.setVisible(this, R.id.layout_vehicle_body_style_line, false);
        }
    }

    /**
     * @see android.app.Activity#onActivityResult(int, int,
     *      android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the code passed to authorize in shareVehicle. Results for any other
        // code are not sent on.
        if (requestCode == 1) {
            SocialManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
     *      boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();

        if (viewId == R.id.rdo_where_to_share_facebook || viewId == R.id.rdo_where_to_share_twitter) {
            // Get the parent scroll view so that we can scroll to make bottom
            // components visible.
            ScrollView scrollView = null;

            // This walks up the parents until it finds a ScrollView. The only way out of the loop
            // is finding one, so the radio buttons must sit inside a ScrollView.
            for (View view = (View) buttonView.getParent(); true; view = (View) view.getParent()) {
                if (view instanceof ScrollView) {
                    scrollView = (ScrollView) view;
                    break;
                }
            }

            // Make the custom Facebook message box visible if required. The
            // visibility of the custom Facebook message will be same as the
            // Facebook radio button.
            ViewUtils.setVisible(this, R.id.edt_custom_facebook_message,
                    RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_facebook));

            // We also have to enable the publish button.
            ViewUtils.setEnabled(this, R.id.btn_publish, true);

            // Post a message to the scroll view so that it will be scrolled to
            // bottom after the current reposition of views is completed.
            scrollView.getHandler().post(new ScrollToViewRunnable(this, scrollView));
        }
    }

    /**
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dialog id 10 is the progress dialog built in onCreateDialog. Both places must use the
        // same id.
        super.onConfigurationChanged(newConfig);

        // Remove the progress dialog if it exists.
        removeDialog(10);
    }

    /**
     * @see com.galvivel.acar.view.AbstractActivity#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        return R.layout.share_vehicle;
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the title of the view and add a revert button to the action bar.
        getTitleBar().setTitle(R.string.share_vehicle_title);
        getTitleBar().addButton(R.drawable.revert, new RevertActionListener(this));

        // Retrieve the id of the vehicle to be shared.
        long vehicleId = getIntent().getLongExtra(
                Vehicle.class.getName() + ".id", -1L);

        // Retrieve the vehicle record to be shared from database.
        vehicle = AppDataProvider.getVehicleDao().findById(vehicleId);
        // Must run after the vehicle is loaded and before the toggles are bound.
        populateVehicleDetails();

        /*
         * Bind check/toggle button event check listeners.
         */
        bindCheckToggle(R.id.chk_vehicle_model, R.id.txt_vehicle_model);
        // These bindings depend on the enabled state set by populateVehicleDetails just above.
        bindCheckToggle(R.id.chk_vehicle_year, R.id.txt_vehicle_year);
        bindCheckToggle(R.id.chk_vehicle_color, R.id.txt_vehicle_color);
        bindCheckToggle(R.id.chk_vehicle_engine_displacement,
                R.id.txt_vehicle_engine_displacement);
        bindCheckToggle(R.id.chk_vehicle_body_style, R.id.txt_vehicle_body_style);

        /*
         * Bind the selection check listeners for where to share radio buttons.
         */
        ((RadioButton) findViewById(R.id.rdo_where_to_share_facebook))
                .setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.rdo_where_to_share_twitter))
                .setOnCheckedChangeListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(new PublishClickListener(this));
    }

    /**
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 10 is the only dialog this screen builds. Every other id returns null.
        if (id == 10) {
            return DialogFactory.createProgressDialog(this, R.string.wait_sharing_vehicle_on_social);
        }

        return null;
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The social session is resumed on every resume, not just the first.
        SocialManager.getInstance().resumeSession(this);
    }

    /**
     * Shares the vehicle on the selected social network.
     */
    final void shareVehicle() {
        // If neither network is chosen, nothing is shared.
        if (RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_facebook)) {
            SocialManager.getInstance().authorize(this, 1,
                    new FacebookShareCallback(this));
        }
        else if (RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_twitter)) {
            ShareStatusService.getInstance().authorize(this, new TwitterShareCallback(this));
        }
    }
}
