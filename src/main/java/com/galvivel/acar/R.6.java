package com.galvivel.acar;

public final class R {

    /** String resources. */
    public static final class string {

        public static final int settings_service_reminder_alerts = 2131625193;

        public static final int settings_service_reminder_alerts_summary = 2131625194;

        public static final int settings_statusbar_notifications = 2131625195;

        public static final int settings_statusbar_notifications_summary = 2131625196;

        public static final int settings_units_formats = 2131625197;

        public static final int settings_units_formats_summary = 2131625198;

        public static final int settings_use_geographical_location = 2131625199;

        public static final int settings_use_geographical_location_summary = 2131625200;

        public static final int shortcut_configure_select_any_vehicle_hint = 2131625203;

        public static final int shortcut_configure_select_vehicle = 2131625204;

        public static final int shortcut_list_new_expense_record = 2131625205;

        public static final int shortcut_list_new_fillup_record = 2131625206;

        public static final int shortcut_list_new_service_record = 2131625207;

        public static final int shortcut_list_new_trip_record = 2131625208;

        public static final int shortcut_new_expense_record = 2131625209;

        public static final int shortcut_new_fillup_record = 2131625210;

        public static final int shortcut_new_service_record = 2131625211;

        public static final int shortcut_new_trip_record = 2131625212;

        public static final int show_backup_preview = 2131625213;

        public static final int show_distance_reminders = 2131625214;

        public static final int show_on_map = 2131625215;

        public static final int show_time_reminders = 2131625216;

        public static final int single_request_recommendation_description = 2131625218;

        public static final int single_request_recommendation_title = 2131625219;

        public static final int skip = 2131625220;

        public static final int social_page_description = 2131625221;

        public static final int sort_by_date = 2131625222;

        public static final int sort_by_date_entered = 2131625223;

        public static final int sort_by_mileage = 2131625224;

        public static final int standard_server_entities_title = 2131625225;

        public static final int start_backup = 2131625227;

        public static final int start_import = 2131625228;

        public static final int start_restore = 2131625229;

        public static final int startup_connect_to_cloud = 2131625230;

        public static final int startup_option_connect_to_cloud_first_execution_description = 2131625231;

        public static final int startup_option_connect_to_cloud_upgrading_description = 2131625232;

        public static final int startup_option_restore_local_backup_description = 2131625233;

        public static final int startup_option_skip_description = 2131625234;

        public static final int startup_options = 2131625235;

        public static final int startup_restore_local_backup = 2131625236;

        public static final int statistics_available_in_pro = 2131625237;

        public static final int statistics_available_in_pro_description = 2131625238;

        public static final int statistics_average_duration_per_trip = 2131625239;

        public static final int statistics_average_length_per_trip = 2131625240;

        public static final int statistics_average_speed_per_fillup = 2131625241;

        public static final int statistics_average_speed_per_trip = 2131625242;

        public static final int statistics_average_value = 2131625243;

        public static final int statistics_average_value_per_unit = 2131625244;

        public static final int statistics_cost_of_ownership_per_day = 2131625245;

        public static final int statistics_cost_of_ownership_per_distance_unit = 2131625246;

        public static final int statistics_days_per_fillup = 2131625247;

        public static final int statistics_distance_per_day = 2131625248;

        public static final int statistics_events = 2131625249;

        public static final int statistics_export = 2131625251;

        public static final int statistics_fillups = 2131625253;

        public static final int statistics_last_value = 2131625254;

        public static final int statistics_last_value_per_unit = 2131625255;

        public static final int statistics_maximum_duration_per_trip = 2131625256;

        public static final int statistics_maximum_length_per_trip = 2131625257;

        public static final int statistics_maximum_speed_per_trip = 2131625258;

        public static final int statistics_maximum_value = 2131625259;

        public static final int statistics_maximum_value_per_unit = 2131625260;

        public static final int statistics_minimum_duration_per_trip = 2131625261;

        public static final int statistics_minimum_length_per_trip = 2131625262;

        public static final int statistics_minimum_speed_per_trip = 2131625263;

        public static final int statistics_minimum_value = 2131625264;

        public static final int statistics_minimum_value_per_unit = 2131625265;

        public static final int statistics_overall = 2131625266;

        public static final int statistics_running_cost_per_day = 2131625267;

        public static final int statistics_running_cost_per_distance_unit = 2131625268;

        public static final int statistics_total_cost_of_ownership = 2131625270;

        public static final int statistics_total_distance = 2131625271;

        public static final int statistics_total_purchase_costs = 2131625272;

        public static final int statistics_total_records = 2131625273;

        public static final int statistics_total_reimbursement_amount = 2131625274;

        public static final int statistics_total_running_costs = 2131625275;

        public static final int statistics_total_selling_price = 2131625276;

        public static final int statistics_total_tax_deduction_amount = 2131625277;

        public static final int statistics_total_time = 2131625278;

        public static final int statistics_total_trip_duration = 2131625279;

        public static final int statistics_total_trip_length = 2131625280;

        public static final int statistics_total_unit = 2131625281;

        public static final int statistics_trips = 2131625282;

        public static final int statistics_units_per_day = 2131625283;

        public static final int statistics_units_per_fillup = 2131625284;

        public static final int statistics_units_per_trip = 2131625285;

        public static final int statistics_units_per_unit = 2131625286;

        public static final int status_trends_last_month = 2131625288;

        public static final int status_trends_recent_three_months = 2131625289;

        public static final int status_trends_this_month = 2131625290;

        public static final int status_trends_total_events_cost = 2131625291;

        public static final int status_trends_total_fillups_cost = 2131625293;

        public static final int sub_not_restored = 2131625295;

        public static final int sub_restore = 2131625296;

        public static final int successfully_purchased = 2131625297;

        public static final int support_block_title = 2131625298;

        public static final int support_bug_report = 2131625299;

        public static final int support_bug_report_description = 2131625300;

        public static final int support_feature_request = 2131625301;

        public static final int support_feature_request_description = 2131625302;

        public static final int support_general_inquiry = 2131625303;

        public static final int support_general_inquiry_description = 2131625304;

        public static final int support_improvement_request = 2131625305;

        public static final int support_improvement_request_description = 2131625306;

        public static final int support_request_error_fallback_email = 2131625307;

        public static final int support_request_select_attachment = 2131625308;

        public static final int sync_data_info = 2131625309;

        public static final int sync_your_data = 2131625310;

        public static final int tap_on_add = 2131625311;

        public static final int terms_of_service = 2131625312;

        public static final int toolbox_about = 2131625316;

        public static final int toolbox_account_changes = 2131625317;

        public static final int toolbox_add_accident_record = 2131625318;

        public static final int toolbox_add_expense_record = 2131625319;

        public static final int toolbox_add_fillup_record = 2131625320;

        public static final int toolbox_add_note_record = 2131625321;

        public static final int toolbox_add_purchased_record = 2131625322;

        public static final int toolbox_add_service_record = 2131625323;

        public static final int toolbox_add_sold_record = 2131625324;

        public static final int toolbox_add_trip_record = 2131625325;

        public static final int toolbox_add_vehicle = 2131625326;

        public static final int toolbox_advanced_dashboard = 2131625327;

        public static final int toolbox_browse_records = 2131625328;

        public static final int toolbox_charts = 2131625329;

        public static final int toolbox_cloud_sync = 2131625330;

        public static final int toolbox_contact_support = 2131625331;

        public static final int toolbox_faq = 2131625332;

        public static final int toolbox_import_export_center = 2131625333;

        public static final int toolbox_manage_expenses = 2131625334;

        public static final int toolbox_manage_fuel_types = 2131625335;

        public static final int toolbox_manage_services = 2131625336;

        public static final int toolbox_manage_trip_types = 2131625337;

        public static final int toolbox_predictions = 2131625338;

        public static final int toolbox_pro_features = 2131625339;

        public static final int toolbox_pro_info = 2131625340;

        public static final int toolbox_rate_review_on_market = 2131625341;

        public static final int toolbox_reminders_center = 2131625342;

        public static final int toolbox_settings = 2131625343;

        public static final int toolbox_statistics = 2131625344;

        public static final int toolbox_upgrade_to_pro = 2131625345;

        public static final int toolbox_vehicle_details = 2131625346;

        public static final int toolbox_vehicle_parts = 2131625347;

        public static final int toolbox_visit_website = 2131625348;

        public static final int toolbox_whats_new = 2131625349;

        public static final int trip_record_arrival = 2131625350;

        public static final int trip_record_average_speed = 2131625351;

        public static final int trip_record_client = 2131625352;

        public static final int trip_record_cost_estimation_disclaimer = 2131625353;

        public static final int trip_record_cost_not_calculatable = 2131625354;

        public static final int trip_record_departure = 2131625355;

        public static final int trip_record_distance = 2131625356;

        public static final int trip_record_duration = 2131625357;

        public static final int trip_record_end_date_time = 2131625358;

        public static final int trip_record_end_location_city = 2131625360;

        public static final int trip_record_end_location_country = 2131625361;

        public static final int trip_record_end_location_name = 2131625362;

        public static final int trip_record_end_location_postal_code = 2131625363;

        public static final int trip_record_end_location_state = 2131625364;

        public static final int trip_record_end_location_street = 2131625365;

        public static final int trip_record_end_odometer = 2131625366;

        public static final int trip_record_notes = 2131625367;

        public static final int trip_record_paid = 2131625368;

        public static final int trip_record_purpose = 2131625369;

        public static final int trip_record_reimbursement = 2131625370;

        public static final int trip_record_reimbursement_amount = 2131625371;

        public static final int trip_record_reimbursement_rate = 2131625372;

        public static final int trip_record_start_date_time = 2131625373;

        public static final int trip_record_start_location_city = 2131625375;

        public static final int trip_record_start_location_country = 2131625376;

        public static final int trip_record_start_location_name = 2131625377;

        public static final int trip_record_start_location_postal_code = 2131625378;

        public static final int trip_record_start_location_state = 2131625379;

        public static final int trip_record_start_location_street = 2131625380;

        public static final int trip_record_start_odometer = 2131625381;

        public static final int trip_record_tags = 2131625382;

        public static final int trip_record_tax_deduction = 2131625383;

        public static final int trip_record_tax_deduction_amount = 2131625384;

        public static final int trip_record_tax_deduction_rate = 2131625385;

        public static final int trip_record_total_cost = 2131625386;

        public static final int trip_record_type = 2131625387;

        public static final int trip_record_vehicle = 2131625388;

        public static final int trip_total_fillups_cost = 2131625389;

        public static final int trip_total_services_cost = 2131625390;

        public static final int triptype_name = 2131625391;

        public static final int triptype_notes = 2131625392;

        public static final int triptype_tax_deduction_rate = 2131625393;

        public static final int try_again = 2131625394;

        public static final int turn_off_location_tracking = 2131625395;

        public static final int turn_on_location_tracking = 2131625396;

        public static final int type_management_block_description = 2131625397;

        public static final int type_management_block_title = 2131625398;

        public static final int unregister_donation = 2131625399;

        public static final int unregister_donation_description = 2131625400;

        public static final int unset = 2131625401;

        public static final int update_recommendation_description = 2131625402;

        public static final int update_recommendation_title = 2131625403;

        public static final int upgrade_description = 2131625404;

        public static final int upgrade_premium = 2131625405;

        public static final int upgrade_subscription = 2131625406;

        public static final int upgrade_to_pro = 2131625407;

        public static final int upgrade_to_pro_action = 2131625408;

        public static final int upgrade_to_pro_title = 2131625409;

        public static final int vehicle_activate = 2131625410;

        public static final int vehicle_bed_type = 2131625411;

        public static final int vehicle_body_type = 2131625413;

        public static final int vehicle_city = 2131625414;

        public static final int vehicle_classified = 2131625415;

        public static final int vehicle_color = 2131625416;

        public static final int vehicle_country = 2131625417;

        public static final int vehicle_distance_unit = 2131625418;

        public static final int vehicle_drive_type = 2131625419;

        public static final int vehicle_edit_reminders = 2131625420;

        public static final int vehicle_engine = 2131625421;

        public static final int vehicle_generic_engine_cylinder_type = 2131625423;

        public static final int vehicle_generic_engine_fuel_type = 2131625424;

        public static final int vehicle_insurance_policy = 2131625425;

        public static final int vehicle_insurance_policy_full = 2131625426;

        public static final int vehicle_last_odometer_reading = 2131625427;

        public static final int vehicle_license_plate = 2131625428;

        public static final int vehicle_make = 2131625429;

        public static final int vehicle_management_predictions = 2131625430;

        public static final int vehicle_management_vehicle_parts = 2131625431;

        public static final int vehicle_management_vehicle_reminders = 2131625432;

        public static final int vehicle_management_view_vehicle = 2131625433;

        public static final int vehicle_model = 2131625434;

        public static final int vehicle_name = 2131625435;

        public static final int vehicle_notes = 2131625436;

        public static final int vehicle_part_brand = 2131625437;

        public static final int vehicle_part_color = 2131625438;

        public static final int vehicle_part_name = 2131625439;

        public static final int vehicle_part_notes = 2131625440;

        public static final int vehicle_part_number = 2131625441;

        public static final int vehicle_part_pressure = 2131625442;

        public static final int vehicle_part_quantity = 2131625443;

        public static final int vehicle_part_size = 2131625444;

        public static final int vehicle_part_type = 2131625445;

        public static final int vehicle_part_vehicle = 2131625446;

        public static final int vehicle_part_volume = 2131625447;

        public static final int vehicle_photo = 2131625448;

        public static final int vehicle_region = 2131625453;

        public static final int vehicle_retire = 2131625454;

        public static final int vehicle_retired_no_modification = 2131625456;

        public static final int vehicle_status_active = 2131625461;

        public static final int vehicle_status_retired = 2131625462;

        public static final int vehicle_submodel = 2131625463;

        public static final int vehicle_tank_capacity = 2131625464;

        public static final int vehicle_transmission = 2131625465;

        public static final int vehicle_type = 2131625466;

        public static final int vehicle_type_atv_utv = 2131625467;

        public static final int vehicle_type_car = 2131625468;

        public static final int vehicle_type_heavy = 2131625469;

        public static final int vehicle_type_motorcycle = 2131625470;

        public static final int vehicle_type_other = 2131625471;

        public static final int vehicle_vin = 2131625472;

        public static final int vehicle_volume_unit = 2131625473;

        public static final int vehicle_year = 2131625474;

        public static final int vehicles_classification = 2131625475;

        public static final int vehicles_classification_description = 2131625476;

        public static final int view = 2131625477;

        public static final int view_accident_record = 2131625478;

        public static final int view_expense_record = 2131625479;

        public static final int view_fillup_record = 2131625480;

        public static final int view_full_screen_chart = 2131625481;

        public static final int view_note_record = 2131625482;

        public static final int view_purchased_record = 2131625483;

        public static final int view_service_record = 2131625484;

        public static final int view_sold_record = 2131625485;

        public static final int view_trip_record = 2131625486;

        public static final int view_vehicle_part = 2131625487;

        public static final int visit_facebook_page = 2131625488;

        public static final int visit_google_plus_page = 2131625489;

        public static final int visit_twitter_page = 2131625490;

        public static final int visit_website = 2131625491;

        public static final int volume_unit_lit = 2131625492;

        public static final int volume_unit_us_gal = 2131625493;

        public static final int wait_activating_vehicle = 2131625494;

        public static final int wait_backingup_data = 2131625496;

        public static final int wait_cloud_signin = 2131625498;

        public static final int wait_cloud_signout = 2131625499;

        public static final int wait_cloud_sync = 2131625500;

        public static final int wait_creating_cloud_account = 2131625501;

        public static final int wait_creating_default_types = 2131625506;

        public static final int wait_deleting_entity = 2131625507;

        public static final int wait_exporting_data = 2131625508;

        public static final int wait_fetching_event_place_details = 2131625509;

        public static final int wait_fetching_fillup_place_details = 2131625510;

        public static final int wait_guessing_event_place = 2131625511;

        public static final int wait_guessing_fillup_place = 2131625513;

        public static final int wait_guessing_trip_place = 2131625515;

        public static final int wait_importing_data = 2131625516;

        public static final int wait_loading = 2131625517;

        public static final int wait_recalculating_fuel_efficiencies = 2131625518;

        public static final int wait_registering_donation = 2131625519;

        public static final int wait_requesting_donation_id = 2131625520;

        public static final int wait_requesting_registration_reset = 2131625521;

        public static final int wait_resetting_cloud_password = 2131625522;

        public static final int wait_restoring_data = 2131625524;

        public static final int wait_retiring_vehicle = 2131625525;

        public static final int wait_storing_entity = 2131625526;

        public static final int wait_submitting_support_request = 2131625527;

        public static final int wait_taking_local_data_backup = 2131625528;

        public static final int wait_unregistering_donation = 2131625529;

        public static final int warning = 2131625530;

        public static final int what_is_vehicle_part = 2131625532;

        public static final int whats_new = 2131625533;

        public static final int widget_available_in_pro = 2131625535;

        public static final int widget_configure_date_range = 2131625536;

        public static final int widget_configure_fuel_efficiency_3x1 = 2131625537;

        public static final int widget_configure_mini_console_4x1 = 2131625540;

        public static final int widget_configure_predictions_4x1 = 2131625541;

        public static final int widget_configure_reminders_4x1 = 2131625542;

        public static final int widget_configure_select_any_fuel_type_hint = 2131625543;

        public static final int widget_configure_select_any_vehicle_hint = 2131625544;

        public static final int widget_configure_select_fuel_type = 2131625545;

        public static final int widget_configure_select_one_vehicle_hint = 2131625546;

        public static final int widget_configure_select_vehicle = 2131625547;

        public static final int widget_error_no_reminders = 2131625549;

        public static final int widget_error_no_reminders_vehicle_retired = 2131625550;

        public static final int widget_error_no_vehicles_exist = 2131625551;

        public static final int widget_fuel_efficiency_3x1 = 2131625552;

        public static final int widget_fuel_efficiency_average = 2131625553;

        public static final int widget_fuel_efficiency_error_no_records_exist = 2131625554;

        public static final int widget_fuel_efficiency_error_no_value_calculated = 2131625555;

        public static final int widget_fuel_efficiency_maximum = 2131625556;

        public static final int widget_fuel_efficiency_minimum = 2131625557;

        public static final int widget_fuel_price_average = 2131625559;

        public static final int widget_fuel_price_error_no_records_exist = 2131625560;

        public static final int widget_fuel_price_error_no_value_entered = 2131625561;

        public static final int widget_fuel_price_maximum = 2131625562;

        public static final int widget_fuel_price_minimum = 2131625563;

        public static final int widget_mini_console_4x1 = 2131625565;

        public static final int widget_predictions_4x1 = 2131625566;

        public static final int widget_predictions_error_no_records_exist = 2131625567;

        public static final int widget_predictions_next_fillup = 2131625568;

        public static final int widget_predictions_trip_cost = 2131625569;

        public static final int widget_predictions_units_per_day = 2131625570;

        public static final int widget_reminders_4x1 = 2131625571;

        public static final int yearly_bronze = 2131625575;

        public static final int yearly_sub = 2131625576;

        public static final int yes = 2131625577;

        public static final int yes_convert = 2131625578;

        private string() {}
    }

    /** Style resources. */
    public static final class style {

        public static final int AdAttribution = 2131689472;

        public static final int TextAppearance_Widget_TabWidget = 2131689494;

        public static final int Theme_aCar = 2131689496;

        public static final int Theme_aCar_NoTitle = 2131689497;

        public static final int Theme_aCarBase = 2131689498;

        public static final int Widget_Button = 2131689499;

        public static final int Widget_TabWidget = 2131689503;

        public static final int aCar = 2131689504;

        public static final int aCar_CustomSpinner = 2131689505;

        public static final int aCar_CustomWindowTitle = 2131689506;

        public static final int aCar_CustomWindowTitleBackground = 2131689507;

        public static final int aCar_Error = 2131689508;

        public static final int aCar_Field = 2131689509;

        public static final int aCar_Field_LabelEdit = 2131689510;

        public static final int aCar_Field_LabelView = 2131689511;

        public static final int aCar_Field_Value = 2131689512;

        public static final int aCar_FormDivider = 2131689513;

        public static final int aCar_Header = 2131689514;

        public static final int aCar_Header_Title = 2131689515;

        public static final int aCar_Header_Title_Inline = 2131689516;

        public static final int aCar_Header_Title_Inline_Large = 2131689517;

        public static final int aCar_Header_Title_Inline_Small = 2131689518;

        public static final int aCar_Header_Title_Main = 2131689519;

        public static final int aCar_Hint = 2131689520;

        public static final int aCar_Hint_Important = 2131689521;

        public static final int aCar_Hint_Simple = 2131689522;

        public static final int aCar_InputButton = 2131689523;

        private style() {}
    }

    /** Styleable resources. */
    public static final class styleable {

        /** Attribute indices of the DashboardLayout styleable. */
        public static final int DashboardLayout_columnWidth = 0;

        public static final int DashboardLayout_horizontalSpacing = 1;

        public static final int DashboardLayout_rowHeight = 2;

        public static final int DashboardLayout_verticalSpacing = 3;

        public static final int[] DashboardLayout = { 2130903047, 2130903072, 2130903089, 2130903101 };

        private styleable() {}
    }

    /** Xml resources. */
    public static final class xml {

        public static final int application_settings = 2131820544;

        public static final int event_optional_field_settings = 2131820546;

        public static final int fillup_optional_field_settings = 2131820547;

        public static final int provider_paths = 2131820550;

        public static final int trip_optional_field_settings = 2131820551;

        public static final int vehicle_optional_field_settings = 2131820552;

        public static final int vehicle_part_optional_field_settings = 2131820553;

        public static final int widget_fuel_efficiency3x1 = 2131820554;

        public static final int widget_mini_console4x1 = 2131820555;

        public static final int widget_predictions4x1 = 2131820556;

        public static final int widget_reminders4x1 = 2131820557;

        private xml() {}
    }

}
