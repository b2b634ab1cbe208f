package com.galvivel.acar;

/**
 * Resource identifier class.
 */
public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int rotate = 0x7f01000a;
        public static final int slide_left_in_fast = 0x7f010011;
        public static final int slide_left_in_slow = 0x7f010012;
        public static final int slide_left_out_fast = 0x7f010013;
        public static final int slide_left_out_slow = 0x7f010014;
        public static final int slide_right_in_fast = 0x7f010015;
        public static final int slide_right_in_slow = 0x7f010016;
        public static final int slide_right_out_fast = 0x7f010017;
        public static final int slide_right_out_slow = 0x7f010018;
    }

    public static final class array {
        private array() {
        }

        public static final int add_record_photo_choices = 0x7f020000;
        public static final int automatic_backup_frequencies1 = 0x7f020001;
        public static final int automatic_backup_frequencies2 = 0x7f020002;
        public static final int automatic_backup_frequency_values1 = 0x7f02002b;
        public static final int automatic_backup_frequency_values2 = 0x7f02002c;
        public static final int automatic_backup_history_count = 0x7f020003;
        public static final int automatic_backup_history_count_values = 0x7f020004;
        public static final int browse_records_sort_order_values = 0x7f020005;
        public static final int browse_records_sort_orders = 0x7f020006;
        public static final int date_formats_compact = 0x7f020007;
        public static final int date_formats_compact_sample = 0x7f020008;
        public static final int date_formats_full = 0x7f020009;
        public static final int date_formats_full_sample = 0x7f02000a;
        public static final int date_range = 0x7f02002d;
        public static final int date_range_brief = 0x7f02002e;
        public static final int distance_units = 0x7f02000b;
        public static final int event_subtypes_names = 0x7f02000c;
        public static final int event_subtypes_notes = 0x7f02000d;
        public static final int event_subtypes_time_reminders = 0x7f02000e;
        public static final int event_subtypes_types = 0x7f02000f;
        public static final int expenses_names = 0x7f02002f;
        public static final int expenses_notes = 0x7f020030;
        public static final int faq_answers = 0x7f020031;
        public static final int faq_questions = 0x7f020032;
        public static final int free_locale_values = 0x7f020010;
        public static final int free_locales = 0x7f020011;
        public static final int fuel_efficiency_unit_values = 0x7f020012;
        public static final int fuel_efficiency_units = 0x7f020013;
        public static final int fuel_specs_bioalcohol_names = 0x7f020033;
        public static final int fuel_specs_biodiesel_cetanes = 0x7f020034;
        public static final int fuel_specs_biodiesel_names = 0x7f020035;
        public static final int fuel_specs_diesel_cetanes = 0x7f020036;
        public static final int fuel_specs_diesel_names = 0x7f020037;
        public static final int fuel_specs_gas_names = 0x7f020038;
        public static final int fuel_specs_gasoline_names = 0x7f020039;
        public static final int fuel_specs_gasoline_octanes = 0x7f02003a;
        public static final int fuel_types_bioalcohol_names = 0x7f020014;
        public static final int fuel_types_biodiesel_cetanes = 0x7f020015;
        public static final int fuel_types_biodiesel_names = 0x7f020016;
        public static final int fuel_types_diesel_cetanes = 0x7f020017;
        public static final int fuel_types_diesel_names = 0x7f020018;
        public static final int fuel_types_gas_names = 0x7f020019;
        public static final int fuel_types_gasoline_names = 0x7f02001a;
        public static final int fuel_types_gasoline_octanes = 0x7f02001b;
        public static final int import_column_separator_character_values = 0x7f02001c;
        public static final int import_column_separator_characters = 0x7f02001d;
        public static final int import_date_formats = 0x7f02001e;
        public static final int import_decimal_separator_values = 0x7f02001f;
        public static final int import_decimal_separators = 0x7f020020;
        public static final int import_plain_csv_event_record_columns = 0x7f020040;
        public static final int import_plain_csv_fillup_record_columns = 0x7f02003f;
        public static final int import_plain_csv_trip_record_columns = 0x7f020041;
        public static final int import_plain_csv_vehicle_columns = 0x7f02003e;
        public static final int import_purge_strategies = 0x7f020021;
        public static final int import_time_formats = 0x7f020022;
        public static final int pro_locale_values = 0x7f020023;
        public static final int pro_locales = 0x7f020024;
        public static final int services_names = 0x7f02003b;
        public static final int services_notes = 0x7f02003c;
        public static final int services_time_reminders = 0x7f02003d;
        public static final int set_vehicle_photo_choices = 0x7f020025;
        public static final int trip_types_default_tax_deduction_rates = 0x7f020026;
        public static final int trip_types_names = 0x7f020027;
        public static final int trip_types_notes = 0x7f020028;
        public static final int vehicle_colors = 0x7f020029;
        public static final int volume_units = 0x7f02002a;
    }

    public static final class attr {
        private attr() {
        }

        public static final int columnWidth = 0x7f030007;
        public static final int errorStyle = 0x7f030009;
        public static final int fieldLabelEditStyle = 0x7f03000f;
        public static final int fieldLabelViewStyle = 0x7f030010;
        public static final int fieldValueStyle = 0x7f030011;
        public static final int headerLargeInlineTitleStyle = 0x7f03001d;
        public static final int headerMainTitleStyle = 0x7f03001e;
        public static final int headerSmallInlineTitleStyle = 0x7f03001f;
        public static final int horizontalSpacing = 0x7f030020;
        public static final int importantHintStyle = 0x7f030023;
        public static final int inputButtonStyle = 0x7f030024;
        public static final int rowHeight = 0x7f030031;
        public static final int simpleHintStyle = 0x7f030038;
        public static final int verticalSpacing = 0x7f03003d;
    }

    public static final class bool {
        private bool() {
        }

        public static final int ga_anonymizeIp = 0x7f040003;
        public static final int ga_autoActivityTracking = 0x7f040004;
        public static final int ga_reportUncaughtExceptions = 0x7f040005;
    }

    public static final class color {
        private color() {
        }

        public static final int acar_background = 0x7f050000;
        public static final int acar_background_strip = 0x7f050001;
        public static final int acar_border_color = 0x7f050002;
        public static final int acar_brand_color = 0x7f050003;
        public static final int acar_brand_darker_color = 0x7f050004;
        public static final int acar_chart_background = 0x7f050005;
        public static final int acar_chart_color1 = 0x7f050006;
        public static final int acar_chart_color10 = 0x7f050007;
        public static final int acar_chart_color2 = 0x7f050008;
        public static final int acar_chart_color3 = 0x7f050009;
        public static final int acar_chart_color4 = 0x7f05000a;
        public static final int acar_chart_color5 = 0x7f05000b;
        public static final int acar_chart_color6 = 0x7f05000c;
        public static final int acar_chart_color7 = 0x7f05000d;
        public static final int acar_chart_color8 = 0x7f05000e;
        public static final int acar_chart_color9 = 0x7f05000f;
        public static final int acar_darker_gray = 0x7f050010;
        public static final int acar_divider_color1 = 0x7f050011;
        public static final int acar_divider_color2 = 0x7f050012;
        public static final int acar_error = 0x7f050013;
        public static final int acar_fuel_efficiency_better = 0x7f050014;
        public static final int acar_fuel_efficiency_no_change = 0x7f050015;
        public static final int acar_fuel_efficiency_worse = 0x7f050016;
        public static final int acar_fuel_price_down = 0x7f050017;
        public static final int acar_fuel_price_no_change = 0x7f050018;
        public static final int acar_fuel_price_up = 0x7f050019;
        public static final int acar_missed_fillups = 0x7f05001a;
        public static final int acar_notice = 0x7f05001b;
        public static final int acar_reminder_due = 0x7f05001c;
        public static final int acar_reminder_nondue = 0x7f05001d;
        public static final int acar_reminder_overdue = 0x7f05001e;
        public static final int acar_reminder_upcoming_due = 0x7f05001f;
        public static final int acar_title_color = 0x7f050020;
        public static final int acar_vehicle_classified = 0x7f050021;
        public static final int acar_widget_bg_center_color = 0x7f050022;
        public static final int acar_widget_bg_end_color = 0x7f050023;
        public static final int acar_widget_bg_start_color = 0x7f050024;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int widget_length_four_cells = 0x7f060022;
        public static final int widget_length_one_cell = 0x7f060023;
        public static final int widget_length_three_cells = 0x7f060024;
        public static final int widget_length_two_cells = 0x7f060025;
        public static final int widget_padding_bottom = 0x7f060026;
        public static final int widget_padding_left = 0x7f060027;
        public static final int widget_padding_right = 0x7f060028;
        public static final int widget_padding_top = 0x7f060029;
    }

    public static final class drawable {
        public static final int about_action_medium = 0x7f070000;
        public static final int about_action_medium_disabled = 0x7f070001;
        public static final int about_action_medium_normal = 0x7f070002;
        public static final int about_action_medium_pressed = 0x7f070003;
        public static final int acar = 0x7f070004;
        public static final int acar_actionbar = 0x7f070005;
        public static final int acar_actionbar_normal = 0x7f070006;
        public static final int acar_big = 0x7f070007;
        public static final int acar_statusbar = 0x7f070008;
        public static final int account_changes_action_medium = 0x7f070009;
        public static final int account_changes_disabled = 0x7f07000a;
        public static final int account_changes_normal = 0x7f07000b;
        public static final int account_changes_pressed = 0x7f07000c;
        public static final int add = 0x7f07000d;
        public static final int alarm_clock_action_medium = 0x7f070011;
        public static final int alarm_clock_action_medium_disabled = 0x7f070012;
        public static final int alarm_clock_action_medium_normal = 0x7f070013;
        public static final int alarm_clock_action_medium_pressed = 0x7f070014;
        public static final int alarm_clock_fixed_medium = 0x7f070015;
        public static final int alarm_clock_menu = 0x7f070016;
        public static final int alarm_clock_tab = 0x7f070017;
        public static final int attach_action_medium = 0x7f07001a;
        public static final int attach_action_medium_disabled = 0x7f07001b;
        public static final int attach_action_medium_normal = 0x7f07001c;
        public static final int attach_action_medium_pressed = 0x7f07001d;
        public static final int bank_action_medium = 0x7f07001e;
        public static final int bank_action_medium_disabled = 0x7f07001f;
        public static final int bank_action_medium_normal = 0x7f070020;
        public static final int bank_action_medium_pressed = 0x7f070021;
        public static final int bank_fixed_medium = 0x7f070022;
        public static final int banknotes_fixed_medium = 0x7f070023;
        public static final int banknotes_plus_action_medium = 0x7f070024;
        public static final int banknotes_plus_action_medium_disabled = 0x7f070025;
        public static final int banknotes_plus_action_medium_normal = 0x7f070026;
        public static final int banknotes_plus_action_medium_pressed = 0x7f070027;
        public static final int banknotes_plus_shortcut_large = 0x7f070028;
        public static final int banknotes_plus_shortcut_medium = 0x7f070029;
        public static final int booking_action_medium = 0x7f07002a;
        public static final int booking_action_medium_disabled = 0x7f07002b;
        public static final int booking_action_medium_normal = 0x7f07002c;
        public static final int booking_action_medium_pressed = 0x7f07002d;
        public static final int border_advertisement = 0x7f07002e;
        public static final int border_chart_export = 0x7f07002f;
        public static final int border_chart_thumbnail = 0x7f070030;
        public static final int border_checkbox_titled = 0x7f070031;
        public static final int border_home_chart_thumbnail = 0x7f070032;
        public static final int border_profile_picture = 0x7f0701bf;
        public static final int border_titled = 0x7f070033;
        public static final int border_window_action_bar = 0x7f070034;
        public static final int browse_fillup_record_full = 0x7f0701c0;
        public static final int browse_fillup_record_partial = 0x7f0701c1;
        public static final int browse_service_record = 0x7f0701c2;
        public static final int browse_trip_record_full = 0x7f0701c3;
        public static final int browse_trip_record_partial = 0x7f0701c4;
        public static final int calculator_action_medium = 0x7f070035;
        public static final int calculator_action_medium_disabled = 0x7f070036;
        public static final int calculator_action_medium_normal = 0x7f070037;
        public static final int calculator_action_medium_pressed = 0x7f070038;
        public static final int calculator_tab = 0x7f070039;
        public static final int cancel = 0x7f0701c5;
        public static final int cancel_action_medium = 0x7f07003a;
        public static final int cancel_action_medium_disabled = 0x7f07003b;
        public static final int cancel_action_medium_normal = 0x7f07003c;
        public static final int cancel_action_medium_pressed = 0x7f07003d;
        public static final int cancel_actionbar = 0x7f07003e;
        public static final int cancel_actionbar_disabled = 0x7f07003f;
        public static final int cancel_actionbar_normal = 0x7f070040;
        public static final int cancel_actionbar_pressed = 0x7f070041;
        public static final int cancel_menu = 0x7f070042;
        public static final int checkmark_action_medium = 0x7f070043;
        public static final int checkmark_action_medium_disabled = 0x7f070044;
        public static final int checkmark_action_medium_normal = 0x7f070045;
        public static final int checkmark_action_medium_pressed = 0x7f070046;
        public static final int checkmark_actionbar = 0x7f070047;
        public static final int checkmark_actionbar_disabled = 0x7f070048;
        public static final int checkmark_actionbar_normal = 0x7f070049;
        public static final int checkmark_actionbar_pressed = 0x7f07004a;
        public static final int checkmark_menu = 0x7f07004b;
        public static final int christmas_star_action_medium = 0x7f07004c;
        public static final int christmas_star_action_medium_disabled = 0x7f07004d;
        public static final int christmas_star_action_medium_normal = 0x7f07004e;
        public static final int christmas_star_action_medium_pressed = 0x7f07004f;
        public static final int christmas_star_fixed_medium = 0x7f070050;
        public static final int christmas_star_fixed_small = 0x7f070051;
        public static final int collapse_menu = 0x7f070052;
        public static final int combo_chart_action_medium = 0x7f070053;
        public static final int combo_chart_action_medium_disabled = 0x7f070054;
        public static final int combo_chart_action_medium_normal = 0x7f070055;
        public static final int combo_chart_action_medium_pressed = 0x7f070056;
        public static final int combo_chart_tab = 0x7f070057;
        public static final int copy_menu = 0x7f07006b;
        public static final int crashed_car_fixed_medium = 0x7f07006c;
        public static final int crashed_car_plus_action_medium = 0x7f07006d;
        public static final int crashed_car_plus_action_medium_disabled = 0x7f07006e;
        public static final int crashed_car_plus_action_medium_normal = 0x7f07006f;
        public static final int crashed_car_plus_action_medium_pressed = 0x7f070070;
        public static final int crystal_ball_action_medium = 0x7f070071;
        public static final int crystal_ball_action_medium_disabled = 0x7f070072;
        public static final int crystal_ball_action_medium_normal = 0x7f070073;
        public static final int crystal_ball_action_medium_pressed = 0x7f070074;
        public static final int crystal_ball_tab = 0x7f070075;
        public static final int cursor_fixed_medium = 0x7f070076;
        public static final int data_in_both_directions_action_medium = 0x7f070077;
        public static final int data_in_both_directions_action_medium_disabled = 0x7f070078;
        public static final int data_in_both_directions_action_medium_normal = 0x7f070079;
        public static final int data_in_both_directions_action_medium_pressed = 0x7f07007a;
        public static final int data_in_both_directions_menu = 0x7f07007b;
        public static final int data_protection_action_medium = 0x7f07007c;
        public static final int data_protection_action_medium_disabled = 0x7f07007d;
        public static final int data_protection_action_medium_normal = 0x7f07007e;
        public static final int data_protection_action_medium_pressed = 0x7f07007f;
        public static final int data_recovery_action_medium = 0x7f070080;
        public static final int data_recovery_action_medium_disabled = 0x7f070081;
        public static final int data_recovery_action_medium_normal = 0x7f070082;
        public static final int data_recovery_action_medium_pressed = 0x7f070083;
        public static final int delete_account_medium = 0x7f070088;
        public static final int delete_menu = 0x7f070089;
        public static final int delete_sign_menu = 0x7f07008a;
        public static final int dialog_divider_horizontal_light = 0x7f07008b;
        public static final int domain_action_medium = 0x7f07008c;
        public static final int domain_action_medium_disabled = 0x7f07008d;
        public static final int domain_action_medium_normal = 0x7f07008e;
        public static final int domain_action_medium_pressed = 0x7f07008f;
        public static final int domain_menu = 0x7f070090;
        public static final int error_fixed_medium = 0x7f070091;
        public static final int expand_menu = 0x7f070093;
        public static final int export_action_medium = 0x7f070094;
        public static final int export_action_medium_disabled = 0x7f070095;
        public static final int export_action_medium_normal = 0x7f070096;
        public static final int export_action_medium_pressed = 0x7f070097;
        public static final int export_actionbar = 0x7f070098;
        public static final int export_actionbar_disabled = 0x7f070099;
        public static final int export_actionbar_normal = 0x7f07009a;
        public static final int export_actionbar_pressed = 0x7f07009b;
        public static final int export_menu = 0x7f07009c;
        public static final int facebook = 0x7f0701c6;
        public static final int facebook_action_medium = 0x7f07009d;
        public static final int facebook_action_medium_disabled = 0x7f07009e;
        public static final int facebook_action_medium_normal = 0x7f07009f;
        public static final int facebook_action_medium_pressed = 0x7f0700a0;
        public static final int facebook_login = 0x7f0701c7;
        public static final int facebook_menu = 0x7f0700a1;
        public static final int finish_flag_menu = 0x7f0700a2;
        public static final int form_divider = 0x7f0700a3;
        public static final int fuelly_logo = 0x7f0700a4;
        public static final int gas_station_fixed_medium = 0x7f0700a6;
        public static final int gas_station_minus_fixed_medium = 0x7f0700a7;
        public static final int gas_station_plus_action_medium = 0x7f0700a8;
        public static final int gas_station_plus_action_medium_disabled = 0x7f0700a9;
        public static final int gas_station_plus_action_medium_normal = 0x7f0700aa;
        public static final int gas_station_plus_action_medium_pressed = 0x7f0700ab;
        public static final int gas_station_plus_shortcut_large = 0x7f0700ac;
        public static final int gas_station_plus_shortcut_medium = 0x7f0700ad;
        public static final int geo_fence_fixed_medium = 0x7f0700ae;
        public static final int globe_action_medium = 0x7f0700af;
        public static final int globe_action_medium_disabled = 0x7f0700b0;
        public static final int globe_action_medium_normal = 0x7f0700b1;
        public static final int globe_action_medium_pressed = 0x7f0700b2;
        public static final int globe_tab = 0x7f0700b3;
        public static final int google_plus_action_medium = 0x7f0700b4;
        public static final int google_plus_action_medium_disabled = 0x7f0700b5;
        public static final int google_plus_action_medium_normal = 0x7f0700b6;
        public static final int google_plus_action_medium_pressed = 0x7f0700b7;
        public static final int google_plus_menu = 0x7f0700b8;
        public static final int gps_disconnected_menu = 0x7f0700bb;
        public static final int gps_receiving_action_medium = 0x7f0700bc;
        public static final int gps_receiving_action_medium_disabled = 0x7f0700bd;
        public static final int gps_receiving_action_medium_normal = 0x7f0700be;
        public static final int gps_receiving_action_medium_pressed = 0x7f0700bf;
        public static final int gps_receiving_menu = 0x7f0700c0;
        public static final int help_action_medium = 0x7f0700c1;
        public static final int help_action_medium_disabled = 0x7f0700c2;
        public static final int help_action_medium_normal = 0x7f0700c3;
        public static final int help_action_medium_pressed = 0x7f0700c4;
        public static final int home = 0x7f0701c8;
        public static final int home_actionbar = 0x7f0700c5;
        public static final int home_actionbar_disabled = 0x7f0700c6;
        public static final int home_actionbar_normal = 0x7f0700c7;
        public static final int home_actionbar_pressed = 0x7f0700c8;
        public static final int ic_attach_file = 0x7f0700c9;
        public static final int idea_action_medium = 0x7f0700cb;
        public static final int idea_action_medium_disabled = 0x7f0700cc;
        public static final int idea_action_medium_normal = 0x7f0700cd;
        public static final int idea_action_medium_pressed = 0x7f0700ce;
        public static final int idea_action_small = 0x7f0700cf;
        public static final int idea_action_small_disabled = 0x7f0700d0;
        public static final int idea_action_small_normal = 0x7f0700d1;
        public static final int idea_action_small_pressed = 0x7f0700d2;
        public static final int import_action_medium = 0x7f0700d3;
        public static final int import_action_medium_disabled = 0x7f0700d4;
        public static final int import_action_medium_normal = 0x7f0700d5;
        public static final int import_action_medium_pressed = 0x7f0700d6;
        public static final int info_fixed_medium = 0x7f0700d7;
        public static final int key_action_medium = 0x7f0700d8;
        public static final int key_action_medium_disabled = 0x7f0700d9;
        public static final int key_action_medium_normal = 0x7f0700da;
        public static final int key_action_medium_pressed = 0x7f0700db;
        public static final int key_tab = 0x7f0700dc;
        public static final int left2_actionbar = 0x7f0700dd;
        public static final int left2_actionbar_disabled = 0x7f0700de;
        public static final int left2_actionbar_normal = 0x7f0700df;
        public static final int left2_actionbar_pressed = 0x7f0700e0;
        public static final int left_round_actionbar = 0x7f0700e1;
        public static final int left_round_actionbar_disabled = 0x7f0700e2;
        public static final int left_round_actionbar_normal = 0x7f0700e3;
        public static final int left_round_actionbar_pressed = 0x7f0700e4;
        public static final int list_background_even = 0x7f0700e5;
        public static final int list_background_odd = 0x7f0700e6;
        public static final int maintenance_action_medium = 0x7f0700e7;
        public static final int maintenance_action_medium_disabled = 0x7f0700e8;
        public static final int maintenance_action_medium_normal = 0x7f0700e9;
        public static final int maintenance_action_medium_pressed = 0x7f0700ea;
        public static final int maintenance_menu = 0x7f0700eb;
        public static final int map_marker_action_medium = 0x7f0700ec;
        public static final int map_marker_action_medium_disabled = 0x7f0700ed;
        public static final int map_marker_action_medium_normal = 0x7f0700ee;
        public static final int map_marker_action_medium_pressed = 0x7f0700ef;
        public static final int marker_fixed_medium = 0x7f0700f0;
        public static final int menu_2_actionbar = 0x7f0700f1;
        public static final int menu_2_actionbar_disabled = 0x7f0700f2;
        public static final int menu_2_actionbar_normal = 0x7f0700f3;
        public static final int menu_2_actionbar_pressed = 0x7f0700f4;
        public static final int message_outline_action_medium = 0x7f0700fc;
        public static final int message_outline_action_medium_disabled = 0x7f0700fd;
        public static final int message_outline_action_medium_normal = 0x7f0700fe;
        public static final int message_outline_action_medium_pressed = 0x7f0700ff;
        public static final int more_action_medium = 0x7f070100;
        public static final int more_action_medium_disabled = 0x7f070101;
        public static final int more_action_medium_normal = 0x7f070102;
        public static final int more_action_medium_pressed = 0x7f070103;
        public static final int more_action_small = 0x7f070104;
        public static final int more_action_small_disabled = 0x7f070105;
        public static final int more_action_small_normal = 0x7f070106;
        public static final int more_action_small_pressed = 0x7f070107;
        public static final int no_audio_menu = 0x7f070108;
        public static final int note_fixed_medium = 0x7f070109;
        public static final int note_plus_action_medium = 0x7f07010a;
        public static final int note_plus_action_medium_disabled = 0x7f07010b;
        public static final int note_plus_action_medium_normal = 0x7f07010c;
        public static final int note_plus_action_medium_pressed = 0x7f07010d;
        public static final int numeric_input_background = 0x7f07011a;
        public static final int numerical_sorting_12_menu = 0x7f07011b;
        public static final int numerical_sorting_21_menu = 0x7f07011c;
        public static final int oil_industry_action_medium = 0x7f07011d;
        public static final int oil_industry_action_medium_disabled = 0x7f07011e;
        public static final int oil_industry_action_medium_normal = 0x7f07011f;
        public static final int oil_industry_action_medium_pressed = 0x7f070120;
        public static final int oil_industry_fixed_medium = 0x7f070121;
        public static final int online_support_action_medium = 0x7f070122;
        public static final int online_support_action_medium_disabled = 0x7f070123;
        public static final int online_support_action_medium_normal = 0x7f070124;
        public static final int online_support_action_medium_pressed = 0x7f070125;
        public static final int online_support_menu = 0x7f070126;
        public static final int pencil_actionbar = 0x7f070127;
        public static final int pencil_actionbar_disabled = 0x7f070128;
        public static final int pencil_actionbar_normal = 0x7f070129;
        public static final int pencil_actionbar_pressed = 0x7f07012a;
        public static final int pencil_menu = 0x7f07012b;
        public static final int picture_back_arrow = 0x7f07012c;
        public static final int play_menu = 0x7f07012d;
        public static final int plus_action_large = 0x7f07012e;
        public static final int plus_action_large_disabled = 0x7f07012f;
        public static final int plus_action_large_normal = 0x7f070130;
        public static final int plus_action_large_pressed = 0x7f070131;
        public static final int plus_actionbar = 0x7f070132;
        public static final int plus_actionbar_disabled = 0x7f070133;
        public static final int plus_actionbar_normal = 0x7f070134;
        public static final int plus_actionbar_pressed = 0x7f070135;
        public static final int previous_missed_fillups = 0x7f070137;
        public static final int previous_missed_fillups_strip = 0x7f070138;
        public static final int print_icon = 0x7f070139;
        public static final int privacy_action_medium = 0x7f07013a;
        public static final int privacy_action_medium_disabled = 0x7f07013b;
        public static final int privacy_action_medium_normal = 0x7f07013c;
        public static final int privacy_action_medium_pressed = 0x7f07013d;
        public static final int recurring_appointment_action_medium = 0x7f07013e;
        public static final int recurring_appointment_action_medium_disabled = 0x7f07013f;
        public static final int recurring_appointment_action_medium_normal = 0x7f070140;
        public static final int recurring_appointment_action_medium_pressed = 0x7f070141;
        public static final int recurring_appointment_actionbar = 0x7f070142;
        public static final int recurring_appointment_actionbar_disabled = 0x7f070143;
        public static final int recurring_appointment_actionbar_normal = 0x7f070144;
        public static final int recurring_appointment_actionbar_pressed = 0x7f070145;
        public static final int revert = 0x7f0701c9;
        public static final int right_round_actionbar = 0x7f070146;
        public static final int right_round_actionbar_disabled = 0x7f070147;
        public static final int right_round_actionbar_normal = 0x7f070148;
        public static final int right_round_actionbar_pressed = 0x7f070149;
        public static final int road_fixed_medium = 0x7f07014a;
        public static final int road_plus_action_medium = 0x7f07014b;
        public static final int road_plus_action_medium_disabled = 0x7f07014c;
        public static final int road_plus_action_medium_normal = 0x7f07014d;
        public static final int road_plus_action_medium_pressed = 0x7f07014e;
        public static final int road_plus_shortcut_large = 0x7f07014f;
        public static final int road_plus_shortcut_medium = 0x7f070150;
        public static final int route_action_medium = 0x7f070151;
        public static final int route_action_medium_disabled = 0x7f070152;
        public static final int route_action_medium_normal = 0x7f070153;
        public static final int route_action_medium_pressed = 0x7f070154;
        public static final int route_fixed_medium = 0x7f070155;
        public static final int sale_fixed_medium = 0x7f070156;
        public static final int sale_plus_action_medium = 0x7f070157;
        public static final int sale_plus_action_medium_disabled = 0x7f070158;
        public static final int sale_plus_action_medium_normal = 0x7f070159;
        public static final int sale_plus_action_medium_pressed = 0x7f07015a;
        public static final int saturation_actionbar = 0x7f07015b;
        public static final int saturation_actionbar_disabled = 0x7f07015c;
        public static final int saturation_actionbar_normal = 0x7f07015d;
        public static final int saturation_actionbar_pressed = 0x7f07015e;
        public static final int saturation_fixed_large = 0x7f07015f;
        public static final int save = 0x7f0701ca;
        public static final int save_actionbar = 0x7f070160;
        public static final int save_actionbar_disabled = 0x7f070161;
        public static final int save_actionbar_normal = 0x7f070162;
        public static final int save_actionbar_pressed = 0x7f070163;
        public static final int search_menu = 0x7f070164;
        public static final int search_tab = 0x7f070165;
        public static final int sedan_magnifier_action_medium = 0x7f070166;
        public static final int sedan_magnifier_action_medium_disabled = 0x7f070167;
        public static final int sedan_magnifier_action_medium_normal = 0x7f070168;
        public static final int sedan_magnifier_action_medium_pressed = 0x7f070169;
        public static final int sedan_magnifier_menu = 0x7f07016a;
        public static final int sedan_menu = 0x7f07016b;
        public static final int sedan_plus_action_medium = 0x7f07016c;
        public static final int sedan_plus_action_medium_disabled = 0x7f07016d;
        public static final int sedan_plus_action_medium_normal = 0x7f07016e;
        public static final int sedan_plus_action_medium_pressed = 0x7f07016f;
        public static final int sedan_plus_menu = 0x7f070170;
        public static final int sedan_tab = 0x7f070171;
        public static final int sent_actionbar = 0x7f070172;
        public static final int sent_actionbar_disabled = 0x7f070173;
        public static final int sent_actionbar_normal = 0x7f070174;
        public static final int sent_actionbar_pressed = 0x7f070175;
        public static final int settings_action_medium = 0x7f070176;
        public static final int settings_action_medium_disabled = 0x7f070177;
        public static final int settings_action_medium_normal = 0x7f070178;
        public static final int settings_action_medium_pressed = 0x7f070179;
        public static final int settings_fixed_medium = 0x7f07017a;
        public static final int share_menu = 0x7f07017b;
        public static final int shopping_cart_loaded_fixed_medium = 0x7f07017c;
        public static final int shopping_cart_loaded_plus_action_medium = 0x7f07017d;
        public static final int shopping_cart_loaded_plus_action_medium_disabled = 0x7f07017e;
        public static final int shopping_cart_loaded_plus_action_medium_normal = 0x7f07017f;
        public static final int shopping_cart_loaded_plus_action_medium_pressed = 0x7f070180;
        public static final int slr_camera_action_small = 0x7f070181;
        public static final int slr_camera_action_small_disabled = 0x7f070182;
        public static final int slr_camera_action_small_normal = 0x7f070183;
        public static final int slr_camera_action_small_pressed = 0x7f070184;
        public static final int sms_action_medium = 0x7f070185;
        public static final int sms_action_medium_disabled = 0x7f070186;
        public static final int sms_action_medium_normal = 0x7f070187;
        public static final int sms_action_medium_pressed = 0x7f070188;
        public static final int stop_menu = 0x7f070189;
        public static final int support_fixed_medium = 0x7f07018a;
        public static final int support_plus_action_medium = 0x7f07018b;
        public static final int support_plus_action_medium_disabled = 0x7f07018c;
        public static final int support_plus_action_medium_normal = 0x7f07018d;
        public static final int support_plus_action_medium_pressed = 0x7f07018e;
        public static final int support_plus_menu = 0x7f07018f;
        public static final int support_plus_shortcut_large = 0x7f070190;
        public static final int support_plus_shortcut_medium = 0x7f070191;
        public static final int synchronize_action_medium = 0x7f070192;
        public static final int synchronize_action_medium_disabled = 0x7f070193;
        public static final int synchronize_action_medium_normal = 0x7f070194;
        public static final int synchronize_action_medium_pressed = 0x7f070195;
        public static final int tab_indicator = 0x7f070196;
        public static final int tab_pressed = 0x7f070197;
        public static final int tab_selected = 0x7f070198;
        public static final int tire_action_medium = 0x7f070199;
        public static final int tire_action_medium_disabled = 0x7f07019a;
        public static final int tire_action_medium_normal = 0x7f07019b;
        public static final int tire_action_medium_pressed = 0x7f07019c;
        public static final int tire_fixed_medium = 0x7f07019d;
        public static final int tire_tab = 0x7f07019e;
        public static final int trash_bin = 0x7f07019f;
        public static final int triangular_arrow_left_actionbar = 0x7f0701a0;
        public static final int triangular_arrow_left_actionbar_disabled = 0x7f0701a1;
        public static final int triangular_arrow_left_actionbar_normal = 0x7f0701a2;
        public static final int triangular_arrow_left_actionbar_pressed = 0x7f0701a3;
        public static final int triangular_arrow_right_actionbar = 0x7f0701a4;
        public static final int triangular_arrow_right_actionbar_disabled = 0x7f0701a5;
        public static final int triangular_arrow_right_actionbar_normal = 0x7f0701a6;
        public static final int triangular_arrow_right_actionbar_pressed = 0x7f0701a7;
        public static final int true_false_menu = 0x7f0701a8;
        public static final int twitter_action_medium = 0x7f0701a9;
        public static final int twitter_action_medium_disabled = 0x7f0701aa;
        public static final int twitter_action_medium_normal = 0x7f0701ab;
        public static final int twitter_action_medium_pressed = 0x7f0701ac;
        public static final int twitter_menu = 0x7f0701ad;
        public static final int unlock_action_medium = 0x7f0701ae;
        public static final int unlock_action_medium_disabled = 0x7f0701af;
        public static final int unlock_action_medium_normal = 0x7f0701b0;
        public static final int unlock_action_medium_pressed = 0x7f0701b1;
        public static final int unlock_tab = 0x7f0701b2;
        public static final int visible_menu = 0x7f0701b3;
        public static final int volume_up_menu = 0x7f0701b4;
        public static final int widget_plain_background = 0x7f0701b5;
        public static final int widget_preview_console = 0x7f0701b6;
        public static final int widget_preview_fuel_efficiency = 0x7f0701b7;
        public static final int widget_preview_predictions = 0x7f0701b8;
        public static final int widget_preview_reminders = 0x7f0701b9;
        public static final int world_map_action_medium = 0x7f0701ba;
        public static final int world_map_action_medium_disabled = 0x7f0701bb;
        public static final int world_map_action_medium_normal = 0x7f0701bc;
        public static final int world_map_action_medium_pressed = 0x7f0701bd;
        public static final int world_map_menu = 0x7f0701be;
        public static final int zz_alarm_clizock_tab = 0x7f0701cb;
        public static final int zz_calculator_tab = 0x7f0701cc;
        public static final int zz_car_tab = 0x7f0701cd;
        public static final int zz_dollar_tab = 0x7f0701ce;
        public static final int zz_earth_magnifying_glass_action = 0x7f0701cf;
        public static final int zz_epiphany_menu = 0x7f0701d0;
        public static final int zz_facebook_menu = 0x7f0701d1;
        public static final int zz_gimme_dat_tab = 0x7f0701d2;
        public static final int zz_help_sculpture_tab = 0x7f0701d3;
        public static final int zz_info_tab = 0x7f0701d4;
        public static final int zz_light_bulb_menu = 0x7f0701d5;
        public static final int zz_light_grey_gear_tab = 0x7f0701d6;
        public static final int zz_love_below_menu = 0x7f0701d7;
        public static final int zz_magnifying_glass_tab = 0x7f0701d8;
        public static final int zz_mail_tab = 0x7f0701d9;
        public static final int zz_map_delete_menu = 0x7f0701da;
        public static final int zz_map_menu = 0x7f0701db;
        public static final int zz_network_cloudy_tab = 0x7f0701dc;
        public static final int zz_old_earth_tab = 0x7f0701dd;
        public static final int zz_proper_pie_chart_tab = 0x7f0701de;
        public static final int zz_share_vehicle_action = 0x7f0701df;
        public static final int zz_speaker_no_menu = 0x7f0701e0;
        public static final int zz_switch_tab = 0x7f0701e1;
        public static final int zz_tick_disabled_menu = 0x7f0701e2;
        public static final int zz_tick_menu = 0x7f0701e3;
        public static final int zz_twitter_menu = 0x7f0701e4;
        public static final int zz_x_menu = 0x7f0701e5;
        public static final int zz_yellow_container_tab = 0x7f0701e6;

        private drawable() {}
    }

    public static final class id {
        public static final int SaveNow=0x7f080000;
        public static final int ad_advertiser=0x7f080028;
        public static final int ad_app_icon=0x7f080029;
        public static final int ad_body=0x7f08002a;
        public static final int ad_call_to_action=0x7f08002b;
        public static final int ad_headline=0x7f08002c;
        public static final int ad_media=0x7f08002d;
        public static final int ad_price=0x7f08002e;
        public static final int ad_stars=0x7f08002f;
        public static final int ad_store=0x7f080030;
        public static final int add_expense = 0x7f080031;
        public static final int add_fuel_spec = 0x7f080032;
        public static final int add_service = 0x7f080033;
        public static final int add_trip_type = 0x7f080349;
        public static final int alertTitle = 0x7f08034a;
        public static final int anm_main=0x7f080034;
        public static final int app_market_url = 0x7f08034b;
        public static final int app_release_date=0x7f080035;
        public static final int app_support_email = 0x7f08034c;
        public static final int app_version=0x7f080036;
        public static final int app_website=0x7f080037;
        public static final int apply_default_reminders = 0x7f080038;
        public static final int backImageButton=0x7f08003c;
        public static final int btn_action1=0x7f080044;
        public static final int btn_action2=0x7f080045;
        public static final int btn_action3=0x7f080046;
        public static final int btn_action_overflow=0x7f080047;
        public static final int btn_add_default_expenses = 0x7f08034d;
        public static final int btn_add_default_fuel_specs = 0x7f08034e;
        public static final int btn_add_default_fuel_types=0x7f080048;
        public static final int btn_add_default_services = 0x7f08034f;
        public static final int btn_add_default_trip_types=0x7f080049;
        public static final int btn_add_defaults=0x7f08004a;
        public static final int btn_back = 0x7f080350;
        public static final int btn_backup_preview=0x7f08004b;
        public static final int btn_cancel=0x7f08004c;
        public static final int btn_check_update=0x7f08004d;
        public static final int btn_choose_attachment1=0x7f08004e;
        public static final int btn_choose_attachment2=0x7f08004f;
        public static final int btn_choose_from_nearby_places=0x7f080050;
        public static final int btn_classify_vehicle=0x7f080051;
        public static final int btn_classify_vehicles=0x7f080052;
        public static final int btn_close_app=0x7f080053;
        public static final int btn_cloud_account_signup=0x7f080054;
        public static final int btn_contact_support=0x7f080055;
        public static final int btn_decimal_sign=0x7f080056;
        public static final int btn_delete=0x7f080057;
        public static final int btn_done=0x7f080058;
        public static final int btn_edit = 0x7f080351;
        public static final int btn_eight=0x7f080059;
        public static final int btn_enable_gps_for_better_results=0x7f08005a;
        public static final int btn_end_odometer_options=0x7f08005b;
        public static final int btn_event_record_odometer_options=0x7f08005c;
        public static final int btn_event_record_payment_type=0x7f08005d;
        public static final int btn_event_record_pdf=0x7f08005e;
        public static final int btn_event_record_photo=0x7f08005f;
        public static final int btn_event_record_place_full_address=0x7f080060;
        public static final int btn_event_record_place_name=0x7f080061;
        public static final int btn_event_record_tags=0x7f080062;
        public static final int btn_expense_record_expense_center_address = 0x7f080352;
        public static final int btn_expense_record_expense_center_name = 0x7f080353;
        public static final int btn_expense_record_payment_type = 0x7f080354;
        public static final int btn_expense_record_tags = 0x7f080355;
        public static final int btn_fillup_record_fuel_additive_name=0x7f080063;
        public static final int btn_fillup_record_fuel_brand=0x7f080064;
        public static final int btn_fillup_record_fueling_station_full_address=0x7f080065;
        public static final int btn_fillup_record_payment_type=0x7f080066;
        public static final int btn_fillup_record_pdf=0x7f080067;
        public static final int btn_fillup_record_photo=0x7f080068;
        public static final int btn_fillup_record_tags=0x7f080069;
        public static final int btn_five=0x7f08006a;
        public static final int btn_forgot_password=0x7f08006b;
        public static final int btn_four=0x7f08006c;
        public static final int btn_guess_current_end_place=0x7f08006d;
        public static final int btn_guess_current_place=0x7f08006e;
        public static final int btn_guess_current_start_place=0x7f08006f;
        public static final int btn_i_am_donor=0x7f080070;
        public static final int btn_import_expense=0x7f080071;
        public static final int btn_import_fillup=0x7f080072;
        public static final int btn_import_help=0x7f080073;
        public static final int btn_import_service=0x7f080074;
        public static final int btn_import_trip=0x7f080075;
        public static final int btn_manage=0x7f080076;
        public static final int btn_minus_sign=0x7f080077;
        public static final int btn_new=0x7f080078;
        public static final int btn_next_chart = 0x7f080356;
        public static final int btn_next_daterange = 0x7f080357;
        public static final int btn_next_vehicle = 0x7f080358;
        public static final int btn_nine=0x7f080079;
        public static final int btn_odometer_options=0x7f08007a;
        public static final int btn_ok=0x7f08007b;
        public static final int btn_one=0x7f08007c;
        public static final int btn_password_reset=0x7f08007d;
        public static final int btn_prev_chart = 0x7f080359;
        public static final int btn_prev_daterange = 0x7f08035a;
        public static final int btn_prev_vehicle = 0x7f08035b;
        public static final int btn_proceed=0x7f08007e;
        public static final int btn_publish = 0x7f08035c;
        public static final int btn_register_donation=0x7f08007f;
        public static final int btn_remove_attachment1=0x7f080080;
        public static final int btn_remove_attachment2=0x7f080081;
        public static final int btn_report_bug=0x7f080082;
        public static final int btn_report_launcher_bug=0x7f080083;
        public static final int btn_request_donation_id=0x7f080084;
        public static final int btn_reset=0x7f080085;
        public static final int btn_server_errors_okay=0x7f080086;
        public static final int btn_service_record_payment_type = 0x7f08035d;
        public static final int btn_service_record_service_center_address = 0x7f08035e;
        public static final int btn_service_record_service_center_name = 0x7f08035f;
        public static final int btn_service_record_tags = 0x7f080360;
        public static final int btn_seven=0x7f080087;
        public static final int btn_show_faq=0x7f080088;
        public static final int btn_signin=0x7f080089;
        public static final int btn_signin_again=0x7f08008a;
        public static final int btn_signup=0x7f08008b;
        public static final int btn_six=0x7f08008c;
        public static final int btn_start_backup=0x7f08008d;
        public static final int btn_startup_option_connect_to_cloud=0x7f08008e;
        public static final int btn_startup_option_restore_local_backup=0x7f08008f;
        public static final int btn_switch_reminders_type = 0x7f080361;
        public static final int btn_sync_feature_not_supported_okay=0x7f080090;
        public static final int btn_three=0x7f080091;
        public static final int btn_trip_record_client=0x7f080092;
        public static final int btn_trip_record_end_location_name=0x7f080093;
        public static final int btn_trip_record_purpose=0x7f080094;
        public static final int btn_trip_record_start_location_name=0x7f080095;
        public static final int btn_trip_record_start_odometer_options=0x7f080096;
        public static final int btn_trip_record_tags=0x7f080097;
        public static final int btn_try_again=0x7f080098;
        public static final int btn_two=0x7f080099;
        public static final int btn_unregister_donation=0x7f08009a;
        public static final int btn_vehicle_bed_type=0x7f08009b;
        public static final int btn_vehicle_body_type=0x7f08009c;
        public static final int btn_vehicle_color=0x7f08009d;
        public static final int btn_vehicle_drive_type=0x7f08009e;
        public static final int btn_vehicle_engine=0x7f08009f;
        public static final int btn_vehicle_make=0x7f0800a0;
        public static final int btn_vehicle_model=0x7f0800a1;
        public static final int btn_vehicle_submodel=0x7f0800a2;
        public static final int btn_vehicle_transmission=0x7f0800a3;
        public static final int btn_vehicle_year=0x7f0800a4;
        public static final int btn_zero=0x7f0800a5;
        public static final int button1 = 0x7f0800a6;
        public static final int button2 = 0x7f0800a7;
        public static final int button3 = 0x7f0800a8;
        public static final int chk_attach_files=0x7f0800aa;
        public static final int chk_attach_local_backup=0x7f0800ab;
        public static final int chk_attach_logs=0x7f0800ac;
        public static final int chk_driving_modes=0x7f0800ad;
        public static final int chk_error_records=0x7f0800ae;
        public static final int chk_event_place_names=0x7f0800af;
        public static final int chk_event_records=0x7f0800b0;
        public static final int chk_event_subtype_distance_reminder=0x7f0800b1;
        public static final int chk_event_subtype_time_reminder=0x7f0800b2;
        public static final int chk_event_subtypes=0x7f0800b3;
        public static final int chk_expense_records = 0x7f080362;
        public static final int chk_fillup_record_fuel_additive_name=0x7f0800b4;
        public static final int chk_fillup_record_fuel_brand=0x7f0800b5;
        public static final int chk_fillup_record_fuel_efficiency = 0x7f080363;
        public static final int chk_fillup_record_fuel_type=0x7f0800b6;
        public static final int chk_fillup_record_fueling_station_address=0x7f0800b7;
        public static final int chk_fillup_record_geographical_location = 0x7f080364;
        public static final int chk_fillup_record_has_fuel_additive=0x7f0800b8;
        public static final int chk_fillup_record_partial=0x7f0800b9;
        public static final int chk_fillup_record_payment_type=0x7f0800ba;
        public static final int chk_fillup_record_previous_missed_fillups=0x7f0800bb;
        public static final int chk_fillup_record_price_per_volume_unit=0x7f0800bc;
        public static final int chk_fillup_record_tags=0x7f0800bd;
        public static final int chk_fillup_record_total_cost=0x7f0800be;
        public static final int chk_fillup_record_vehicle = 0x7f080365;
        public static final int chk_fillup_record_volume=0x7f0800bf;
        public static final int chk_fillup_records=0x7f0800c0;
        public static final int chk_fuel_additive_with=0x7f0800c1;
        public static final int chk_fuel_additive_without=0x7f0800c2;
        public static final int chk_fuel_brands=0x7f0800c3;
        public static final int chk_fuel_types=0x7f0800c4;
        public static final int chk_payment_types=0x7f0800c5;
        public static final int chk_record_types=0x7f0800c6;
        public static final int chk_service_distance_reminder = 0x7f080366;
        public static final int chk_service_record_geographical_location = 0x7f080367;
        public static final int chk_service_record_service_center = 0x7f080368;
        public static final int chk_service_record_services = 0x7f080369;
        public static final int chk_service_record_vehicle = 0x7f08036a;
        public static final int chk_service_records = 0x7f08036b;
        public static final int chk_service_time_reminder = 0x7f08036c;
        public static final int chk_tags=0x7f0800c7;
        public static final int chk_trip_clients=0x7f0800c8;
        public static final int chk_trip_locations=0x7f0800c9;
        public static final int chk_trip_purposes=0x7f0800ca;
        public static final int chk_trip_record_average_speed = 0x7f08036d;
        public static final int chk_trip_record_client=0x7f0800cb;
        public static final int chk_trip_record_distance = 0x7f08036e;
        public static final int chk_trip_record_duration = 0x7f08036f;
        public static final int chk_trip_record_end_location=0x7f0800cc;
        public static final int chk_trip_record_paid=0x7f0800cd;
        public static final int chk_trip_record_purpose=0x7f0800ce;
        public static final int chk_trip_record_start_location=0x7f0800cf;
        public static final int chk_trip_record_tags=0x7f0800d0;
        public static final int chk_trip_record_type=0x7f0800d1;
        public static final int chk_trip_record_vehicle = 0x7f080370;
        public static final int chk_trip_records=0x7f0800d2;
        public static final int chk_trip_status_paid=0x7f0800d3;
        public static final int chk_trip_status_unpaid=0x7f0800d4;
        public static final int chk_trip_types=0x7f0800d5;
        public static final int chk_vehicle_body_style = 0x7f0800d6;
        public static final int chk_vehicle_color = 0x7f080371;
        public static final int chk_vehicle_engine_displacement = 0x7f080372;
        public static final int chk_vehicle_model = 0x7f080373;
        public static final int chk_vehicle_year = 0x7f080374;
        public static final int cht_average_fuel_efficiencies_based_on_octane_comparison=0x7f0800d7;
        public static final int cht_cost_per_day_comparison=0x7f0800d8;
        public static final int cht_cost_per_distance_unit_comparison=0x7f0800d9;
        public static final int cht_cost_per_fillup_based_on_octane_comparison=0x7f0800da;
        public static final int cht_cost_per_volume_unit_comparison=0x7f0800db;
        public static final int cht_distance_between_fillups=0x7f0800dc;
        public static final int cht_distance_per_trip=0x7f0800dd;
        public static final int cht_duration_per_trip=0x7f0800de;
        public static final int cht_expense_costs=0x7f0800df;
        public static final int cht_fuel_costs=0x7f0800e0;
        public static final int cht_fuel_efficiencies_comparison=0x7f0800e1;
        public static final int cht_fuel_efficiency=0x7f0800e2;
        public static final int cht_fuel_price_per_volume_unit=0x7f0800e3;
        public static final int cht_fuel_price_per_volume_unit_comparison=0x7f0800e4;
        public static final int cht_fuel_volume_per_fillup=0x7f0800e5;
        public static final int cht_service_costs=0x7f0800e6;
        public static final int cht_time_between_fillups=0x7f0800e7;
        public static final int cht_time_odometer_reading=0x7f0800e8;
        public static final int cht_total_costs_comparison=0x7f0800e9;
        public static final int cht_total_distance_comparison=0x7f0800ea;
        public static final int cht_total_fuel_costs_based_on_octane_comparison=0x7f0800eb;
        public static final int cht_total_trip_distance_based_on_type=0x7f0800ec;
        public static final int cht_total_trip_duration_based_on_type=0x7f0800ed;
        public static final int contentPanel = 0x7f0800ee;
        public static final int copy_trip_record = 0x7f0800ef;
        public static final int currentStatus=0x7f0800f0;
        public static final int custom = 0x7f0800f1;
        public static final int customPanel = 0x7f080375;
        public static final int dateOfRenewal=0x7f0800f2;
        public static final int date_due=0x7f0800f3;
        public static final int date_entered=0x7f0800f4;
        public static final int delete_event_record = 0x7f0804fc;
        public static final int delete_expense = 0x7f0800f5;
        public static final int delete_expense_record = 0x7f080376;
        public static final int delete_fillup_record = 0x7f080377;
        public static final int delete_fuel_spec = 0x7f080378;
        public static final int delete_service = 0x7f080379;
        public static final int delete_service_record = 0x7f08037a;
        public static final int delete_trip_record = 0x7f08037b;
        public static final int delete_trip_type = 0x7f08037c;
        public static final int dialog_photo=0x7f0800f6;
        public static final int donate_url = 0x7f08037d;
        public static final int dvdr0=0x7f0800f7;
        public static final int dvdr1=0x7f0800f8;
        public static final int dvdr2=0x7f0800f9;
        public static final int dvdr3=0x7f0800fa;
        public static final int dvdr4=0x7f0800fb;
        public static final int edit_event_record = 0x7f08015e;
        public static final int edit_expense = 0x7f08037e;
        public static final int edit_expense_record = 0x7f08037f;
        public static final int edit_fillup_record = 0x7f080380;
        public static final int edit_fuel_spec = 0x7f080381;
        public static final int edit_service = 0x7f080382;
        public static final int edit_service_record = 0x7f080383;
        public static final int edit_trip_record = 0x7f080384;
        public static final int edit_trip_type = 0x7f080385;
        public static final int edt_cloud_account_email=0x7f0800fc;
        public static final int edt_cloud_account_full_name=0x7f0800fd;
        public static final int edt_cloud_account_password=0x7f0800fe;
        public static final int edt_cloud_account_password_confirmation=0x7f0800ff;
        public static final int edt_cloud_account_username=0x7f080100;
        public static final int edt_cloud_email=0x7f080101;
        public static final int edt_cloud_password=0x7f080102;
        public static final int edt_contact_support_message=0x7f080103;
        public static final int edt_contact_support_reporter_email=0x7f080104;
        public static final int edt_contact_support_reporter_name=0x7f080105;
        public static final int edt_contact_support_summary=0x7f080106;
        public static final int edt_custom_facebook_message = 0x7f080386;
        public static final int edt_date=0x7f080107;
        public static final int edt_daterange_from=0x7f080108;
        public static final int edt_daterange_to=0x7f080109;
        public static final int edt_donation_id=0x7f08010a;
        public static final int edt_event_record_date_time=0x7f08010b;
        public static final int edt_event_record_notes=0x7f08010c;
        public static final int edt_event_record_odometer=0x7f08010d;
        public static final int edt_event_record_place_city=0x7f08010e;
        public static final int edt_event_record_place_country=0x7f08010f;
        public static final int edt_event_record_place_postal_code=0x7f080110;
        public static final int edt_event_record_place_state=0x7f080111;
        public static final int edt_event_record_place_street=0x7f080112;
        public static final int edt_event_record_subtypes=0x7f080113;
        public static final int edt_event_record_total_cost=0x7f080114;
        public static final int edt_event_subtype_distance_reminder=0x7f080115;
        public static final int edt_event_subtype_name=0x7f080116;
        public static final int edt_event_subtype_notes=0x7f080117;
        public static final int edt_event_subtype_time_reminder=0x7f080118;
        public static final int edt_expense_name = 0x7f080387;
        public static final int edt_expense_notes = 0x7f080388;
        public static final int edt_expense_record_date_time = 0x7f080389;
        public static final int edt_expense_record_expenses = 0x7f08038a;
        public static final int edt_expense_record_notes = 0x7f08038b;
        public static final int edt_expense_record_odometer = 0x7f08038c;
        public static final int edt_expense_record_total_cost = 0x7f08038d;
        public static final int edt_filename=0x7f080119;
        public static final int edt_fillup_record_average_speed=0x7f08011a;
        public static final int edt_fillup_record_date_time=0x7f08011b;
        public static final int edt_fillup_record_fuel_type=0x7f08011c;
        public static final int edt_fillup_record_fueling_station_city=0x7f08011d;
        public static final int edt_fillup_record_fueling_station_country=0x7f08011e;
        public static final int edt_fillup_record_fueling_station_postal_code=0x7f08011f;
        public static final int edt_fillup_record_fueling_station_state=0x7f080120;
        public static final int edt_fillup_record_fueling_station_street=0x7f080121;
        public static final int edt_fillup_record_notes=0x7f080122;
        public static final int edt_fillup_record_odometer=0x7f080123;
        public static final int edt_fillup_record_price_per_volume_unit=0x7f080124;
        public static final int edt_fillup_record_total_cost=0x7f080125;
        public static final int edt_fillup_record_volume=0x7f080126;
        public static final int edt_forgot_password_email=0x7f080127;
        public static final int edt_forgot_password_username=0x7f080128;
        public static final int edt_free_text=0x7f080129;
        public static final int edt_fuel_spec_cetane = 0x7f08038e;
        public static final int edt_fuel_spec_grade = 0x7f08038f;
        public static final int edt_fuel_spec_notes = 0x7f080390;
        public static final int edt_fuel_spec_octane = 0x7f080391;
        public static final int edt_fuel_type_name=0x7f08012a;
        public static final int edt_fuel_type_notes=0x7f08012b;
        public static final int edt_fuel_type_rating=0x7f08012c;
        public static final int edt_new=0x7f08012d;
        public static final int edt_number=0x7f08012e;
        public static final int edt_reminder_distance_due=0x7f08012f;
        public static final int edt_reminder_distance_interval=0x7f080130;
        public static final int edt_reminder_notes=0x7f080131;
        public static final int edt_reminder_time_due=0x7f080132;
        public static final int edt_reminder_time_interval=0x7f080133;
        public static final int edt_service_distance_reminder = 0x7f080392;
        public static final int edt_service_name = 0x7f080393;
        public static final int edt_service_notes = 0x7f080394;
        public static final int edt_service_record_date_time = 0x7f080395;
        public static final int edt_service_record_notes = 0x7f080396;
        public static final int edt_service_record_odometer = 0x7f080397;
        public static final int edt_service_record_services = 0x7f080398;
        public static final int edt_service_record_total_cost = 0x7f080399;
        public static final int edt_service_time_reminder = 0x7f08039a;
        public static final int edt_time=0x7f080134;
        public static final int edt_trip_record_end_date_time=0x7f080135;
        public static final int edt_trip_record_end_location_city=0x7f080136;
        public static final int edt_trip_record_end_location_country=0x7f080137;
        public static final int edt_trip_record_end_location_postal_code=0x7f080138;
        public static final int edt_trip_record_end_location_state=0x7f080139;
        public static final int edt_trip_record_end_location_street=0x7f08013a;
        public static final int edt_trip_record_end_odometer=0x7f08013b;
        public static final int edt_trip_record_notes=0x7f08013c;
        public static final int edt_trip_record_reimbursement_amount=0x7f08013d;
        public static final int edt_trip_record_reimbursement_rate=0x7f08013e;
        public static final int edt_trip_record_start_date_time=0x7f08013f;
        public static final int edt_trip_record_start_location_city=0x7f080140;
        public static final int edt_trip_record_start_location_country=0x7f080141;
        public static final int edt_trip_record_start_location_postal_code=0x7f080142;
        public static final int edt_trip_record_start_location_state=0x7f080143;
        public static final int edt_trip_record_start_location_street=0x7f080144;
        public static final int edt_trip_record_start_odometer=0x7f080145;
        public static final int edt_trip_record_tax_deduction_amount=0x7f080146;
        public static final int edt_trip_record_tax_deduction_rate=0x7f080147;
        public static final int edt_trip_record_trip_type=0x7f080148;
        public static final int edt_trip_type_name=0x7f080149;
        public static final int edt_trip_type_notes=0x7f08014a;
        public static final int edt_trip_type_tax_deduction_rate=0x7f08014b;
        public static final int edt_vehicle_city=0x7f08014c;
        public static final int edt_vehicle_fuel_tank_capacity=0x7f08014d;
        public static final int edt_vehicle_insurance=0x7f08014e;
        public static final int edt_vehicle_license_plate=0x7f08014f;
        public static final int edt_vehicle_name=0x7f080150;
        public static final int edt_vehicle_notes=0x7f080151;
        public static final int edt_vehicle_part_brand=0x7f080152;
        public static final int edt_vehicle_part_color=0x7f080153;
        public static final int edt_vehicle_part_name=0x7f080154;
        public static final int edt_vehicle_part_notes=0x7f080155;
        public static final int edt_vehicle_part_number=0x7f080156;
        public static final int edt_vehicle_part_pressure=0x7f080157;
        public static final int edt_vehicle_part_quantity=0x7f080158;
        public static final int edt_vehicle_part_size=0x7f080159;
        public static final int edt_vehicle_part_type=0x7f08015a;
        public static final int edt_vehicle_part_volume=0x7f08015b;
        public static final int edt_vehicle_vin=0x7f08015c;
        public static final int empty=0x7f08015d;
        public static final int event_record_pdf_line=0x7f080160;
        public static final int event_record_photo_line=0x7f080161;
        public static final int fillup_record_pdf_line=0x7f080165;
        public static final int fillup_record_photo_line=0x7f080166;
        public static final int filter_group=0x7f080167;
        public static final int flp_main=0x7f080168;
        public static final int fullScreenImageView=0x7f08016a;
        public static final int hint_export_criteria=0x7f08016b;
        public static final int hint_select_any_vehicle=0x7f08016c;
        public static final int hint_select_one_vehicle=0x7f08016d;
        public static final int icon=0x7f08016e;
        public static final int imageView2=0x7f080171;
        public static final int img_contact_support=0x7f080172;
        public static final int img_context1_switcher_left=0x7f080173;
        public static final int img_context1_switcher_right=0x7f080174;
        public static final int img_context2_switcher_left=0x7f080175;
        public static final int img_context2_switcher_right=0x7f080176;
        public static final int img_context3_switcher_left=0x7f080177;
        public static final int img_context3_switcher_right=0x7f080178;
        public static final int img_event_type=0x7f080179;
        public static final int img_facebook=0x7f08017a;
        public static final int img_google_plus=0x7f08017b;
        public static final int img_icon=0x7f08017c;
        public static final int img_loading_wait=0x7f08017d;
        public static final int img_photo=0x7f08017e;
        public static final int img_privacy_policy=0x7f08017f;
        public static final int img_terms_conditions=0x7f080180;
        public static final int img_twitter=0x7f080181;
        public static final int import_csv_main=0x7f080182;
        public static final int import_csv_mapping=0x7f080183;
        public static final int import_csv_page1=0x7f080184;
        public static final int import_csv_page2=0x7f080185;
        public static final int import_hint=0x7f080186;
        public static final int layout_about=0x7f08018c;
        public static final int layout_account_changes=0x7f08018d;
        public static final int layout_add_accident_record=0x7f08018e;
        public static final int layout_add_expense_record=0x7f08018f;
        public static final int layout_add_fillup_record=0x7f080190;
        public static final int layout_add_note_record=0x7f080191;
        public static final int layout_add_purchased_record=0x7f080192;
        public static final int layout_add_service_record=0x7f080193;
        public static final int layout_add_sold_record=0x7f080194;
        public static final int layout_add_trip_record=0x7f080195;
        public static final int layout_add_vehicle=0x7f080196;
        public static final int layout_ads=0x7f080197;
        public static final int layout_advanced_dashboard=0x7f080198;
        public static final int layout_after_pro=0x7f080199;
        public static final int layout_attach_files=0x7f08019a;
        public static final int layout_attach_logs=0x7f08019b;
        public static final int layout_attachment1=0x7f08019c;
        public static final int layout_attachment2=0x7f08019d;
        public static final int layout_average_fuel_efficiencies_based_on_octane_comparison=0x7f08019e;
        public static final int layout_average_speed_line=0x7f08019f;
        public static final int layout_average_speed_per_fillup=0x7f0801a0;
        public static final int layout_backup_sdcard_options=0x7f0801a1;
        public static final int layout_backup_send_options=0x7f0801a2;
        public static final int layout_before_pro=0x7f0801a3;
        public static final int layout_browse_records=0x7f0801a4;
        public static final int layout_charts=0x7f0801a5;
        public static final int layout_cloud_data_reset=0x7f0801a6;
        public static final int layout_cloud_sync=0x7f0801a7;
        public static final int layout_color_line=0x7f0801a8;
        public static final int layout_contact_support=0x7f0801a9;
        public static final int layout_content_section=0x7f0801aa;
        public static final int layout_context1=0x7f0801ab;
        public static final int layout_context2=0x7f0801ac;
        public static final int layout_context3=0x7f0801ad;
        public static final int layout_cost_per_day_comparison=0x7f0801ae;
        public static final int layout_cost_per_distance_unit_comparison=0x7f0801af;
        public static final int layout_cost_per_fillup_based_on_octane_comparison=0x7f0801b0;
        public static final int layout_cost_per_volume_unit_comparison=0x7f0801b1;
        public static final int layout_criteria=0x7f0801b2;
        public static final int layout_daterange=0x7f0801b3;
        public static final int layout_daterange_cstom=0x7f0801b4;
        public static final int layout_delete_account=0x7f0801b5;
        public static final int layout_delete_donation_info=0x7f0801b6;
        public static final int layout_distance_between_fillups=0x7f0801b7;
        public static final int layout_distance_per_trip=0x7f0801b8;
        public static final int layout_do_donation = 0x7f08039b;
        public static final int layout_donation_done = 0x7f08039c;
        public static final int layout_donor=0x7f0801b9;
        public static final int layout_donor_prefer_old_registration=0x7f0801ba;
        public static final int layout_driving_condition_line=0x7f0801bb;
        public static final int layout_driving_condition_line1=0x7f0801bc;
        public static final int layout_driving_condition_line2=0x7f0801bd;
        public static final int layout_driving_mode_line=0x7f0801be;
        public static final int layout_driving_modes=0x7f0801bf;
        public static final int layout_duration_per_trip=0x7f0801c0;
        public static final int layout_empty=0x7f0801c1;
        public static final int layout_end_location_city_line=0x7f0801c2;
        public static final int layout_end_location_country_line=0x7f0801c3;
        public static final int layout_end_location_name_line=0x7f0801c4;
        public static final int layout_end_location_postal_code_line=0x7f0801c5;
        public static final int layout_end_location_state_line=0x7f0801c6;
        public static final int layout_end_location_street_line=0x7f0801c7;
        public static final int layout_event_charts=0x7f0801c8;
        public static final int layout_event_place_names=0x7f0801c9;
        public static final int layout_event_record_place_city_line=0x7f0801ca;
        public static final int layout_event_record_place_country_line=0x7f0801cb;
        public static final int layout_event_record_place_full_address_line=0x7f0801cc;
        public static final int layout_event_record_place_information_line=0x7f0801cd;
        public static final int layout_event_record_place_name_line=0x7f0801ce;
        public static final int layout_event_record_place_postal_code_line=0x7f0801cf;
        public static final int layout_event_record_place_state_line=0x7f0801d0;
        public static final int layout_event_record_place_street_line=0x7f0801d1;
        public static final int layout_event_record_subtypes=0x7f0801d2;
        public static final int layout_event_record_tags=0x7f0801d3;
        public static final int layout_event_subtypes=0x7f0801d4;
        public static final int layout_event_types = 0x7f0802ef;
        public static final int layout_expense_center_address_line = 0x7f08039d;
        public static final int layout_expense_center_information_line = 0x7f08039e;
        public static final int layout_expense_center_name_line = 0x7f08039f;
        public static final int layout_expense_charts = 0x7f0803a0;
        public static final int layout_expense_costs=0x7f0801d5;
        public static final int layout_expense_locations = 0x7f0803a1;
        public static final int layout_expense_record_tags = 0x7f0803a2;
        public static final int layout_expenses = 0x7f0803a3;
        public static final int layout_export_format_html_description=0x7f0801d6;
        public static final int layout_export_sdcard_options=0x7f0801d7;
        public static final int layout_export_send_options=0x7f0801d8;
        public static final int layout_facebook_authorization = 0x7f0803a4;
        public static final int layout_facebook_page = 0x7f0803a5;
        public static final int layout_faq=0x7f0801d9;
        public static final int layout_fillup_charts=0x7f0801da;
        public static final int layout_fillup_fuel_additive_name_line=0x7f0801db;
        public static final int layout_fillup_fuel_brand_line=0x7f0801dc;
        public static final int layout_fillup_fuel_type_line=0x7f0801dd;
        public static final int layout_fillup_fueling_station_address_line=0x7f0801de;
        public static final int layout_fillup_geographical_location_line = 0x7f0803a6;
        public static final int layout_fillup_info_details = 0x7f0803a7;
        public static final int layout_fillup_locations = 0x7f0803a8;
        public static final int layout_fillup_payment_type_line=0x7f0801df;
        public static final int layout_fillup_record_tags=0x7f0801e0;
        public static final int layout_fillup_tags_line=0x7f0801e1;
        public static final int layout_finish_open_trip_details=0x7f0801e2;
        public static final int layout_form = 0x7f0803a9;
        public static final int layout_free_text=0x7f0801e3;
        public static final int layout_fuel_additive=0x7f0801e4;
        public static final int layout_fuel_additive_name_line=0x7f0801e5;
        public static final int layout_fuel_brand_line=0x7f0801e6;
        public static final int layout_fuel_brands=0x7f0801e7;
        public static final int layout_fuel_category_line=0x7f0801e8;
        public static final int layout_fuel_costs=0x7f0801e9;
        public static final int layout_fuel_efficiencies_comparison=0x7f0801ea;
        public static final int layout_fuel_efficiency=0x7f0801eb;
        public static final int layout_fuel_efficiency_details = 0x7f0803aa;
        public static final int layout_fuel_price_per_volume_unit=0x7f0801ec;
        public static final int layout_fuel_price_per_volume_unit_details = 0x7f0803ab;
        public static final int layout_fuel_spec_hint = 0x7f0803ac;
        public static final int layout_fuel_specs = 0x7f0803ad;
        public static final int layout_fuel_tank_capacity_line=0x7f0801ed;
        public static final int layout_fuel_type_line=0x7f0801ee;
        public static final int layout_fuel_types=0x7f0801ef;
        public static final int layout_fuel_volume_per_fillup=0x7f0801f0;
        public static final int layout_fueling_station_city_line=0x7f0801f1;
        public static final int layout_fueling_station_country_line=0x7f0801f2;
        public static final int layout_fueling_station_full_address_line=0x7f0801f3;
        public static final int layout_fueling_station_information_line=0x7f0801f4;
        public static final int layout_fueling_station_postal_code_line=0x7f0801f5;
        public static final int layout_fueling_station_state_line=0x7f0801f6;
        public static final int layout_fueling_station_street_line=0x7f0801f7;
        public static final int layout_full_backup=0x7f0801f8;
        public static final int layout_full_restore=0x7f0801f9;
        public static final int layout_generate_sample_data=0x7f0801fa;
        public static final int layout_google_plus_page = 0x7f0803ae;
        public static final int layout_has_fuel_additive_line=0x7f0801fb;
        public static final int layout_hint_toggle_silence_mode = 0x7f0803af;
        public static final int layout_how_to_use_html = 0x7f0803b0;
        public static final int layout_import_acar_app=0x7f0801fc;
        public static final int layout_import_auto3in1_app=0x7f0801fd;
        public static final int layout_import_automobile_app=0x7f0801fe;
        public static final int layout_import_carcare_app=0x7f0801ff;
        public static final int layout_import_export_center=0x7f080200;
        public static final int layout_import_fuelfrog_website=0x7f080201;
        public static final int layout_import_fuellog_app=0x7f080202;
        public static final int layout_import_fuelly_website=0x7f080203;
        public static final int layout_import_gascubby_app=0x7f080204;
        public static final int layout_import_mileage_app=0x7f080205;
        public static final int layout_import_mpg_app=0x7f080206;
        public static final int layout_import_mycars_app=0x7f080207;
        public static final int layout_import_plain_csv=0x7f080208;
        public static final int layout_import_roadtrip_app=0x7f080209;
        public static final int layout_import_spritmonitor_website=0x7f08020a;
        public static final int layout_import_tealauto_app=0x7f08020b;
        public static final int layout_import_trackyourgasmileage_website=0x7f08020c;
        public static final int layout_import_tripcubby_app=0x7f08020d;
        public static final int layout_import_tripdeluxe_app=0x7f08020e;
        public static final int layout_import_vehiclemanager_app=0x7f08020f;
        public static final int layout_insurance_policy_line=0x7f080210;
        public static final int layout_license_plate_line=0x7f080211;
        public static final int layout_local_data_reset=0x7f080212;
        public static final int layout_manage_expenses=0x7f080213;
        public static final int layout_manage_fuel_types=0x7f080214;
        public static final int layout_manage_services=0x7f080215;
        public static final int layout_manage_trip_types=0x7f080216;
        public static final int layout_nearby_places_line=0x7f080217;
        public static final int layout_new_entry=0x7f080218;
        public static final int layout_new_return_trip_details=0x7f080219;
        public static final int layout_new_trip_from_last_destination_details=0x7f08021a;
        public static final int layout_no_fuel_spec = 0x7f0803b1;
        public static final int layout_no_fuel_type=0x7f08021b;
        public static final int layout_nofile_notice=0x7f08021c;
        public static final int layout_notes_line=0x7f08021d;
        public static final int layout_overall_charts=0x7f08021e;
        public static final int layout_padding_bottom=0x7f08021f;
        public static final int layout_padding_top=0x7f080220;
        public static final int layout_payment_type_line=0x7f080221;
        public static final int layout_payment_types=0x7f080222;
        public static final int layout_place_city_line=0x7f080223;
        public static final int layout_place_country_line=0x7f080224;
        public static final int layout_place_full_address_line=0x7f080225;
        public static final int layout_place_information_line=0x7f080226;
        public static final int layout_place_name_line=0x7f080227;
        public static final int layout_place_postal_code_line=0x7f080228;
        public static final int layout_place_state_line=0x7f080229;
        public static final int layout_place_street_line=0x7f08022a;
        public static final int layout_power_tools=0x7f08022b;
        public static final int layout_predictions=0x7f08022c;
        public static final int layout_predictions_detail=0x7f08022d;
        public static final int layout_predictions_disclaimer = 0x7f0803b2;
        public static final int layout_pro=0x7f08022e;
        public static final int layout_pro_features=0x7f08022f;
        public static final int layout_pro_in_development_phase=0x7f080230;
        public static final int layout_pro_via_buying=0x7f080231;
        public static final int layout_pro_via_donation=0x7f080232;
        public static final int layout_rate_review_on_market=0x7f080233;
        public static final int layout_recommend_on_email=0x7f080234;
        public static final int layout_recommend_on_sms=0x7f080235;
        public static final int layout_recommend_on_social = 0x7f0803b3;
        public static final int layout_recommend_this_app=0x7f080236;
        public static final int layout_record_types=0x7f080237;
        public static final int layout_registration_not_possible_section = 0x7f0803b4;
        public static final int layout_registration_section = 0x7f0803b5;
        public static final int layout_reminder1=0x7f080238;
        public static final int layout_reminder2=0x7f080239;
        public static final int layout_reminder3=0x7f08023a;
        public static final int layout_reminders_center=0x7f08023b;
        public static final int layout_root=0x7f08023c;
        public static final int layout_server_error=0x7f08023d;
        public static final int layout_service_center_address_line = 0x7f0803b6;
        public static final int layout_service_center_information_line = 0x7f0803b7;
        public static final int layout_service_center_line = 0x7f0803b8;
        public static final int layout_service_center_name_line = 0x7f0803b9;
        public static final int layout_service_charts = 0x7f0803ba;
        public static final int layout_service_costs=0x7f08023e;
        public static final int layout_service_geographical_location_line = 0x7f0803bb;
        public static final int layout_service_locations = 0x7f0803bc;
        public static final int layout_service_record_tags = 0x7f0803bd;
        public static final int layout_services = 0x7f0803be;
        public static final int layout_settings=0x7f08023f;
        public static final int layout_share_charts = 0x7f0803bf;
        public static final int layout_share_data_block = 0x7f0803c0;
        public static final int layout_share_recent_activities = 0x7f0803c1;
        public static final int layout_share_statistics = 0x7f0803c2;
        public static final int layout_show_app_logs=0x7f080240;
        public static final int layout_start_location_city_line=0x7f080241;
        public static final int layout_start_location_country_line=0x7f080242;
        public static final int layout_start_location_name_line=0x7f080243;
        public static final int layout_start_location_postal_code_line=0x7f080244;
        public static final int layout_start_location_state_line=0x7f080245;
        public static final int layout_start_location_street_line=0x7f080246;
        public static final int layout_statistics=0x7f080247;
        public static final int layout_statistics_events=0x7f080248;
        public static final int layout_statistics_expenses = 0x7f0803c3;
        public static final int layout_statistics_fillups=0x7f080249;
        public static final int layout_statistics_overall=0x7f08024a;
        public static final int layout_statistics_services = 0x7f0803c4;
        public static final int layout_statistics_trips=0x7f08024b;
        public static final int layout_tags=0x7f08024c;
        public static final int layout_tags_line=0x7f08024d;
        public static final int layout_time_between_fillups=0x7f08024e;
        public static final int layout_time_odometer_reading=0x7f08024f;
        public static final int layout_toolbox=0x7f080250;
        public static final int layout_toolbox_content=0x7f080251;
        public static final int layout_total_costs_comparison=0x7f080252;
        public static final int layout_total_distance_comparison=0x7f080253;
        public static final int layout_total_fuel_costs_based_on_octane_comparison=0x7f080254;
        public static final int layout_total_trip_distance_based_on_type=0x7f080255;
        public static final int layout_total_trip_duration_based_on_type=0x7f080256;
        public static final int layout_trip_charts=0x7f080257;
        public static final int layout_trip_client_line=0x7f080258;
        public static final int layout_trip_clients=0x7f080259;
        public static final int layout_trip_costs_estimation=0x7f08025a;
        public static final int layout_trip_costs_estimation_header=0x7f08025b;
        public static final int layout_trip_end_location_line=0x7f08025c;
        public static final int layout_trip_info_details = 0x7f0803c5;
        public static final int layout_trip_locations=0x7f08025d;
        public static final int layout_trip_paid_statuses=0x7f08025e;
        public static final int layout_trip_purpose_line=0x7f08025f;
        public static final int layout_trip_purposes=0x7f080260;
        public static final int layout_trip_record_reimbursement_amount_line=0x7f080261;
        public static final int layout_trip_record_reimbursement_paid_line=0x7f080262;
        public static final int layout_trip_record_reimbursement_rate_line=0x7f080263;
        public static final int layout_trip_record_tags=0x7f080264;
        public static final int layout_trip_record_tax_deduction_amount_line=0x7f080265;
        public static final int layout_trip_record_tax_deduction_rate_line=0x7f080266;
        public static final int layout_trip_start_location_line=0x7f080267;
        public static final int layout_trip_tags_line=0x7f080268;
        public static final int layout_trip_types=0x7f080269;
        public static final int layout_twitter_authorization = 0x7f0803c6;
        public static final int layout_twitter_page = 0x7f0803c7;
        public static final int layout_vehicle_body_style_line = 0x7f0803c8;
        public static final int layout_vehicle_color_line = 0x7f0803c9;
        public static final int layout_vehicle_details=0x7f08026a;
        public static final int layout_vehicle_engine_displacement_line = 0x7f0803ca;
        public static final int layout_vehicle_parts=0x7f08026b;
        public static final int layout_vehicle_retired=0x7f08026c;
        public static final int layout_vehicles=0x7f08026d;
        public static final int layout_vin_line=0x7f08026e;
        public static final int layout_visit_facebook_page=0x7f08026f;
        public static final int layout_visit_google_plus_page=0x7f080270;
        public static final int layout_visit_twitter_page=0x7f080271;
        public static final int layout_visit_website=0x7f080272;
        public static final int layout_what_to_do_next=0x7f080273;
        public static final int layout_what_to_share = 0x7f0803cb;
        public static final int layout_whats_new=0x7f080274;
        public static final int lbl_arrival_geographical_information=0x7f080275;
        public static final int lbl_arrival_geographical_menu=0x7f080276;
        public static final int lbl_arrow=0x7f080277;
        public static final int lbl_average_fuel_efficiencies_based_on_octane_comparison=0x7f080278;
        public static final int lbl_average_speed_per_fillup=0x7f080279;
        public static final int lbl_avg_fuel_efficiency=0x7f08027a;
        public static final int lbl_avg_fuel_price_per_volume_unit=0x7f08027b;
        public static final int lbl_cost_of_ownership_per_distance_unit=0x7f08027c;
        public static final int lbl_cost_per_day_comparison=0x7f08027d;
        public static final int lbl_cost_per_distance_unit_comparison=0x7f08027e;
        public static final int lbl_cost_per_fillup=0x7f08027f;
        public static final int lbl_cost_per_fillup_based_on_octane_comparison=0x7f080280;
        public static final int lbl_cost_per_volume_unit_comparison=0x7f080281;
        public static final int lbl_departure_geographical_information=0x7f080282;
        public static final int lbl_departure_geographical_menu=0x7f080283;
        public static final int lbl_distance_between_fillups=0x7f080284;
        public static final int lbl_distance_per_currency_unit=0x7f080285;
        public static final int lbl_distance_per_fillup=0x7f080286;
        public static final int lbl_distance_per_trip=0x7f080287;
        public static final int lbl_duration_per_trip=0x7f080288;
        public static final int lbl_empty=0x7f080289;
        public static final int lbl_event_cost_per_day=0x7f08028a;
        public static final int lbl_event_cost_per_distance_unit=0x7f08028b;
        public static final int lbl_event_record_last_odometer=0x7f08028c;
        public static final int lbl_event_record_last_odometer_read=0x7f08028d;
        public static final int lbl_event_record_no_pdfs_title=0x7f08028e;
        public static final int lbl_event_record_no_photos_title=0x7f08028f;
        public static final int lbl_event_record_odometer=0x7f080290;
        public static final int lbl_event_record_pdfs_title=0x7f080291;
        public static final int lbl_event_record_photos_title=0x7f080292;
        public static final int lbl_event_record_total_cost=0x7f080293;
        public static final int lbl_event_subtype_default_reminders_hint=0x7f080294;
        public static final int lbl_expense_cost_per_day = 0x7f0803cc;
        public static final int lbl_expense_cost_per_distance_unit = 0x7f0803cd;
        public static final int lbl_expense_costs=0x7f080295;
        public static final int lbl_expense_record_odometer = 0x7f0803ce;
        public static final int lbl_expense_record_total_cost = 0x7f0803cf;
        public static final int lbl_export_format_csv_description=0x7f080296;
        public static final int lbl_facebook_authorization = 0x7f0803d0;
        public static final int lbl_facebook_authorization_description = 0x7f0803d1;
        public static final int lbl_fillup_cost_per_day=0x7f080297;
        public static final int lbl_fillup_cost_per_distance_unit=0x7f080298;
        public static final int lbl_fillup_record_average_speed=0x7f080299;
        public static final int lbl_fillup_record_driving_condition_city=0x7f08029a;
        public static final int lbl_fillup_record_driving_condition_highway=0x7f08029b;
        public static final int lbl_fillup_record_driving_information_title=0x7f08029c;
        public static final int lbl_fillup_record_fuel_information_title=0x7f08029d;
        public static final int lbl_fillup_record_has_fuel_additive=0x7f08029e;
        public static final int lbl_fillup_record_last_odometer=0x7f08029f;
        public static final int lbl_fillup_record_last_odometer_read=0x7f0802a0;
        public static final int lbl_fillup_record_no_pdfs_title=0x7f0802a1;
        public static final int lbl_fillup_record_no_photos_title=0x7f0802a2;
        public static final int lbl_fillup_record_odometer=0x7f0802a3;
        public static final int lbl_fillup_record_partial=0x7f0802a4;
        public static final int lbl_fillup_record_pdfs_title=0x7f0802a5;
        public static final int lbl_fillup_record_photos_title=0x7f0802a6;
        public static final int lbl_fillup_record_previous_missed_fillups=0x7f0802a7;
        public static final int lbl_fillup_record_price_per_volume_unit=0x7f0802a8;
        public static final int lbl_fillup_record_total_cost=0x7f0802a9;
        public static final int lbl_fillup_record_volume=0x7f0802aa;
        public static final int lbl_first_fillup_hint = 0x7f0803d2;
        public static final int lbl_fuel_costs=0x7f0802ab;
        public static final int lbl_fuel_efficiencies_comparison=0x7f0802ac;
        public static final int lbl_fuel_efficiency=0x7f0802ad;
        public static final int lbl_fuel_efficiency_unit=0x7f0802ae;
        public static final int lbl_fuel_price_per_volume_unit=0x7f0802af;
        public static final int lbl_fuel_type_rating=0x7f0802b0;
        public static final int lbl_fuel_volume_per_fillup=0x7f0802b1;
        public static final int lbl_geographical_information=0x7f0802b2;
        public static final int lbl_geographical_menu=0x7f0802b3;
        public static final int lbl_hint_add_new_entry=0x7f0802b4;
        public static final int lbl_hint_add_record=0x7f0802b5;
        public static final int lbl_hint_add_vehicle=0x7f0802b6;
        public static final int lbl_hint_car_range=0x7f0802b7;
        public static final int lbl_hint_customize_app=0x7f0802b8;
        public static final int lbl_hint_import=0x7f0802b9;
        public static final int lbl_last_fuel_efficiency=0x7f0802ba;
        public static final int lbl_last_fuel_price_per_volume_unit=0x7f0802bb;
        public static final int lbl_max_fuel_efficiency=0x7f0802bc;
        public static final int lbl_max_fuel_price_per_volume_unit=0x7f0802bd;
        public static final int lbl_min_fuel_efficiency=0x7f0802be;
        public static final int lbl_min_fuel_price_per_volume_unit=0x7f0802bf;
        public static final int lbl_no_active_reminders=0x7f0802c0;
        public static final int lbl_no_vehicle_parts_defined=0x7f0802c1;
        public static final int lbl_predictions_disclaimer=0x7f0802c2;
        public static final int lbl_privacy_policy=0x7f0802c3;
        public static final int lbl_pro_via_buying_description2=0x7f0802c4;
        public static final int lbl_register_donation_description=0x7f0802c5;
        public static final int lbl_register_donation_hint=0x7f0802c6;
        public static final int lbl_reminder_distance_due=0x7f0802c7;
        public static final int lbl_reminder_distance_interval=0x7f0802c8;
        public static final int lbl_reminder_time_due=0x7f0802c9;
        public static final int lbl_reminder_time_interval=0x7f0802ca;
        public static final int lbl_running_cost_per_distance_unit=0x7f0802cb;
        public static final int lbl_service_cost_per_day = 0x7f0803d3;
        public static final int lbl_service_cost_per_distance_unit = 0x7f0803d4;
        public static final int lbl_service_costs=0x7f0802cc;
        public static final int lbl_service_default_reminders_hint = 0x7f0803d5;
        public static final int lbl_service_record_odometer = 0x7f0803d6;
        public static final int lbl_service_record_total_cost = 0x7f0803d7;
        public static final int lbl_terms_of_service=0x7f0802cd;
        public static final int lbl_time_between_fillups=0x7f0802ce;
        public static final int lbl_time_odometer_reading=0x7f0802cf;
        public static final int lbl_title=0x7f0802d0;
        public static final int lbl_toolbox_header=0x7f0802d1;
        public static final int lbl_total_costs_comparison=0x7f0802d2;
        public static final int lbl_total_distance_comparison=0x7f0802d3;
        public static final int lbl_total_event_costs=0x7f0802d4;
        public static final int lbl_total_expense_costs = 0x7f0803d8;
        public static final int lbl_total_fillup_costs=0x7f0802d5;
        public static final int lbl_total_fillup_volume=0x7f0802d6;
        public static final int lbl_total_fuel_costs_based_on_octane_comparison=0x7f0802d7;
        public static final int lbl_total_reimbursement_amount=0x7f0802d8;
        public static final int lbl_total_service_costs = 0x7f0803d9;
        public static final int lbl_total_trip_distance_based_on_type=0x7f0802d9;
        public static final int lbl_total_trip_distances = 0x7f0803da;
        public static final int lbl_total_trip_duration_based_on_type=0x7f0802da;
        public static final int lbl_total_trip_tax_deduction_amount=0x7f0802db;
        public static final int lbl_trip_cost_estimation_not_calculatable=0x7f0802dc;
        public static final int lbl_trip_cost_per_100_distance_unit=0x7f0802dd;
        public static final int lbl_trip_cost_per_distance_unit=0x7f0802de;
        public static final int lbl_trip_record_cost_name=0x7f0802df;
        public static final int lbl_trip_record_end_odometer=0x7f0802e0;
        public static final int lbl_trip_record_reimbursement_amount=0x7f0802e1;
        public static final int lbl_trip_record_reimbursement_rate=0x7f0802e2;
        public static final int lbl_trip_record_start_odometer=0x7f0802e3;
        public static final int lbl_trip_record_tax_deduction_amount=0x7f0802e4;
        public static final int lbl_trip_record_tax_deduction_rate=0x7f0802e5;
        public static final int lbl_trip_type_tax_deduction_rate=0x7f0802e6;
        public static final int lbl_twitter_authorization = 0x7f0803db;
        public static final int lbl_twitter_authorization_description = 0x7f0803dc;
        public static final int lbl_vehicle_fuel_tank_capacity=0x7f0802e7;
        public static final int lbl_vehicle_part_pressure=0x7f0802e8;
        public static final int lbl_vehicle_part_quantity=0x7f0802e9;
        public static final int lbl_vehicle_part_volume=0x7f0802ea;
        public static final int lbl_vehicle_retired=0x7f0802eb;
        public static final int lbl_volume_per_day=0x7f0802ec;
        public static final int lbl_volume_per_fillup=0x7f0802ed;
        public static final int lbl_wait_loading=0x7f0802ee;
        public static final int list=0x7f0802f3;
        public static final int lst_entities=0x7f0802f4;
        public static final int lst_entries=0x7f0802f5;
        public static final int lst_local_backups=0x7f0802f6;
        public static final int lst_main=0x7f0802f7;
        public static final int lst_places=0x7f0802f8;
        public static final int lst_vehicles=0x7f0802f9;
        public static final int message = 0x7f0802fa;
        public static final int mileage_due=0x7f0802fb;
        public static final int nag_toolbar=0x7f0802fc;
        public static final int nagbarLinearLayout=0x7f0802fd;
        public static final int nagbarXButton=0x7f0802fe;
        public static final int preference_first_line=0x7f080304;
        public static final int preference_value=0x7f080305;
        public static final int prg_sync=0x7f080306;
        public static final int printImageButton=0x7f080307;
        public static final int progress_bar_event_record_pdf=0x7f080308;
        public static final int progress_bar_event_record_photo=0x7f080309;
        public static final int progress_bar_fillup_record_pdf=0x7f08030a;
        public static final int progress_bar_fillup_record_photo=0x7f08030b;
        public static final int rdo_backup_sdcard=0x7f08030c;
        public static final int rdo_backup_send=0x7f08030d;
        public static final int rdo_bug_report=0x7f08030e;
        public static final int rdo_daterange_custom=0x7f08030f;
        public static final int rdo_daterange_everything=0x7f080310;
        public static final int rdo_daterange_last_month=0x7f080311;
        public static final int rdo_daterange_last_year=0x7f080312;
        public static final int rdo_daterange_recent_2_years=0x7f080313;
        public static final int rdo_daterange_recent_3_months=0x7f080314;
        public static final int rdo_daterange_recent_6_months=0x7f080315;
        public static final int rdo_daterange_recent_year=0x7f080316;
        public static final int rdo_daterange_this_month=0x7f080317;
        public static final int rdo_daterange_this_year=0x7f080318;
        public static final int rdo_donor_prefer_old_registration=0x7f080319;
        public static final int rdo_export_format_csv=0x7f08031a;
        public static final int rdo_export_format_html=0x7f08031b;
        public static final int rdo_export_target_sdcard=0x7f08031c;
        public static final int rdo_export_target_send=0x7f08031d;
        public static final int rdo_feature_request=0x7f08031e;
        public static final int rdo_fillup_info = 0x7f0803dd;
        public static final int rdo_finish_open_trip=0x7f08031f;
        public static final int rdo_fuel_efficiency = 0x7f0803de;
        public static final int rdo_fuel_price_per_volume_unit = 0x7f0803df;
        public static final int rdo_general_inquiry=0x7f080320;
        public static final int rdo_improvement_request=0x7f080321;
        public static final int rdo_new_return_trip=0x7f080322;
        public static final int rdo_new_trip_from_last_destination=0x7f080323;
        public static final int rdo_trip_info = 0x7f0803e0;
        public static final int rdo_where_to_share_facebook = 0x7f0803e1;
        public static final int rdo_where_to_share_twitter = 0x7f0803e2;
        public static final int rdo_whole_new_trip=0x7f080324;
        public static final int record_attachment_icon=0x7f080325;
        public static final int record_pdf=0x7f080326;
        public static final int record_photo=0x7f080327;

        public static final int returnButton=0x7f08032a;

        public static final int restoreDonationID=0x7f080328;
        public static final int restorePurchasesButton=0x7f080329;
        public static final int signUpBillingButton=0x7f080331;
        
        public static final int scr_contact_support=0x7f08032e;
        public static final int search_noresult=0x7f080330;
        public static final int skbr_fillup_record_driving_condition=0x7f080332;
        public static final int spn_cloud_account_country=0x7f080333;
        public static final int spn_date_range=0x7f080334;
        public static final int spn_event_record_vehicle=0x7f080335;
        public static final int spn_expense_record_vehicle = 0x7f0803e3;
        public static final int spn_fillup_record_driving_mode=0x7f080336;
        public static final int spn_fillup_record_fuel_category=0x7f080337;
        public static final int spn_fillup_record_vehicle=0x7f080338;
        public static final int spn_fuel_spec_type = 0x7f0803e4;
        public static final int spn_fuel_type_category=0x7f080339;
        public static final int spn_fuel_type_rating_type=0x7f08033a;
        public static final int spn_generic_engine_cylinder_type=0x7f08033b;
        public static final int spn_generic_engine_fuel_type=0x7f08033c;
        public static final int spn_import_column_separator_character=0x7f08033d;
        public static final int spn_import_dateformat=0x7f08033e;
        public static final int spn_import_decimal_separator_character=0x7f08033f;
        public static final int spn_import_timeformat=0x7f080340;
        public static final int spn_reminder_event_subtype=0x7f080341;
        public static final int spn_reminder_time_unit=0x7f080342;
        public static final int spn_reminder_vehicle=0x7f080343;
        public static final int spn_service_record_vehicle = 0x7f0803e5;
        public static final int spn_trip_record_vehicle=0x7f080344;
        public static final int spn_vehicle_country=0x7f080345;
        public static final int spn_vehicle_distance_unit=0x7f080346;
        public static final int spn_vehicle_part_vehicle=0x7f080347;
        public static final int spn_vehicle_region=0x7f080348;
        public static final int spn_vehicle_type = 0x7f083000;
        public static final int spn_vehicle_volume_unit = 0x7f0804fa;
        public static final int statistics_events_title = 0x7f0803e6;
        public static final int statistics_expenses_title = 0x7f0803e7;
        public static final int statistics_fillups_title = 0x7f0803e8;
        public static final int statistics_overall_title = 0x7f0803e9;
        public static final int statistics_services_title = 0x7f0803ea;
        public static final int statistics_trips_title = 0x7f0803eb;
        public static final int subtitle = 0x7f0803ec;
        public static final int title = 0x7f0803ed;
        public static final int titleDivider = 0x7f0803ee;
        public static final int txt = 0x7f0803ef;
        public static final int txt_answer = 0x7f0803f0;
        public static final int txt_app_logs = 0x7f0804f9;
        public static final int txt_attach_local_backup_size = 0x7f0803f1;
        public static final int txt_attach_logs_size = 0x7f0803f2;
        public static final int txt_attachment1 = 0x7f0803f3;
        public static final int txt_attachment1_size = 0x7f0803f4;
        public static final int txt_attachment2 = 0x7f0803f5;
        public static final int txt_attachment2_size = 0x7f0803f6;
        public static final int txt_average_duration_per_trip = 0x7f0803f7;
        public static final int txt_average_length_per_trip = 0x7f0803f8;
        public static final int txt_average_speed_per_fillup = 0x7f0803f9;
        public static final int txt_average_speed_per_trip = 0x7f0803fa;
        public static final int txt_avg_fuel_efficiency = 0x7f0803fb;
        public static final int txt_avg_fuel_price_per_volume_unit = 0x7f0803fc;
        public static final int txt_car_range = 0x7f0803fd;
        public static final int txt_chart_name = 0x7f0803fe;
        public static final int txt_cloud_account = 0x7f0803ff;
        public static final int txt_context1 = 0x7f080400;
        public static final int txt_context2 = 0x7f080401;
        public static final int txt_context3 = 0x7f080402;
        public static final int txt_cost_of_ownership_per_day = 0x7f080403;
        public static final int txt_cost_of_ownership_per_distance_unit = 0x7f080404;
        public static final int txt_cost_per_fillup = 0x7f080405;
        public static final int txt_criteria1 = 0x7f080406;
        public static final int txt_criteria2 = 0x7f080407;
        public static final int txt_criteria2_details = 0x7f080408;
        public static final int txt_daterange = 0x7f080409;
        public static final int txt_datetime_errors = 0x7f08040a;
        public static final int txt_days_per_fillup = 0x7f08040b;
        public static final int txt_distance_due = 0x7f08040c;
        public static final int txt_distance_per_currency_unit = 0x7f08040d;
        public static final int txt_distance_per_day = 0x7f08040e;
        public static final int txt_distance_per_fillup = 0x7f08040f;
        public static final int txt_distance_per_trip = 0x7f080410;
        public static final int txt_distance_reminder = 0x7f080411;
        public static final int txt_donation_id = 0x7f080412;
        public static final int txt_due = 0x7f080413;
        public static final int txt_duration_per_trip = 0x7f080414;
        public static final int txt_empty_message = 0x7f080415;
        public static final int txt_entries_count = 0x7f080416;
        public static final int txt_event_cost_per_day = 0x7f080417;
        public static final int txt_event_cost_per_distance_unit = 0x7f080418;
        public static final int txt_event_record_date = 0x7f080419;
        public static final int txt_event_record_notes = 0x7f08041a;
        public static final int txt_event_record_odometer = 0x7f08041b;
        public static final int txt_event_record_payment_type = 0x7f08041c;
        public static final int txt_event_record_place_city = 0x7f08041d;
        public static final int txt_event_record_place_country = 0x7f08041e;
        public static final int txt_event_record_place_full_address = 0x7f08041f;
        public static final int txt_event_record_place_name = 0x7f080420;
        public static final int txt_event_record_place_postal_code = 0x7f080421;
        public static final int txt_event_record_place_state = 0x7f080422;
        public static final int txt_event_record_place_street = 0x7f080423;
        public static final int txt_event_record_subtypes = 0x7f080424;
        public static final int txt_event_record_time = 0x7f080425;
        public static final int txt_event_record_total_cost = 0x7f080426;
        public static final int txt_event_record_type = 0x7f0804fd;
        public static final int txt_event_record_vehicle = 0x7f080427;
        public static final int txt_event_subtype_name = 0x7f080428;
        public static final int txt_expense_cost_per_day = 0x7f080429;
        public static final int txt_expense_cost_per_distance_unit = 0x7f08042a;
        public static final int txt_expense_description = 0x7f08042b;
        public static final int txt_expense_name = 0x7f08042c;
        public static final int txt_expense_record_date = 0x7f08042d;
        public static final int txt_expense_record_expense_center_address = 0x7f08042e;
        public static final int txt_expense_record_expense_center_name = 0x7f08042f;
        public static final int txt_expense_record_expense_names = 0x7f080430;
        public static final int txt_expense_record_expenses = 0x7f080431;
        public static final int txt_expense_record_notes = 0x7f080432;
        public static final int txt_expense_record_odometer = 0x7f080433;
        public static final int txt_expense_record_odometer_reading = 0x7f080434;
        public static final int txt_expense_record_payment_type = 0x7f080435;
        public static final int txt_expense_record_time = 0x7f080436;
        public static final int txt_expense_record_total_cost = 0x7f080437;
        public static final int txt_expense_record_vehicle = 0x7f080438;
        public static final int txt_export_path_on_sdcard = 0x7f080439;
        public static final int txt_export_sdcard_filename = 0x7f08043a;
        public static final int txt_export_send_filename = 0x7f08043b;
        public static final int txt_fillup_cost_per_day = 0x7f08043c;
        public static final int txt_fillup_cost_per_distance_unit = 0x7f08043d;
        public static final int txt_fillup_record_average_speed = 0x7f08043e;
        public static final int txt_fillup_record_date = 0x7f08043f;
        public static final int txt_fillup_record_date_time = 0x7f080440;
        public static final int txt_fillup_record_driving_condition = 0x7f080441;
        public static final int txt_fillup_record_driving_mode = 0x7f080442;
        public static final int txt_fillup_record_fuel_additive_name = 0x7f080443;
        public static final int txt_fillup_record_fuel_brand = 0x7f080444;
        public static final int txt_fillup_record_fuel_category = 0x7f080445;
        public static final int txt_fillup_record_fuel_efficiency = 0x7f080446;
        public static final int txt_fillup_record_fuel_tank_percentage = 0x7f080447;
        public static final int txt_fillup_record_fuel_type = 0x7f080448;
        public static final int txt_fillup_record_fueling_station_address = 0x7f080449;
        public static final int txt_fillup_record_fueling_station_city = 0x7f08044a;
        public static final int txt_fillup_record_fueling_station_country = 0x7f08044b;
        public static final int txt_fillup_record_fueling_station_full_address = 0x7f08044c;
        public static final int txt_fillup_record_fueling_station_postal_code = 0x7f08044d;
        public static final int txt_fillup_record_fueling_station_state = 0x7f08044e;
        public static final int txt_fillup_record_fueling_station_street = 0x7f08044f;
        public static final int txt_fillup_record_has_fuel_additive = 0x7f080450;
        public static final int txt_fillup_record_next = 0x7f080451;
        public static final int txt_fillup_record_notes = 0x7f080452;
        public static final int txt_fillup_record_odometer = 0x7f080453;
        public static final int txt_fillup_record_odometer_reading = 0x7f080454;
        public static final int txt_fillup_record_partial = 0x7f080455;
        public static final int txt_fillup_record_payment_type = 0x7f080456;
        public static final int txt_fillup_record_previous = 0x7f080457;
        public static final int txt_fillup_record_previous_missed_fillups = 0x7f080458;
        public static final int txt_fillup_record_price_per_volume_unit = 0x7f080459;
        public static final int txt_fillup_record_time = 0x7f08045a;
        public static final int txt_fillup_record_total_cost = 0x7f08045b;
        public static final int txt_fillup_record_vehicle = 0x7f08045c;
        public static final int txt_fillup_record_volume = 0x7f08045d;
        public static final int txt_fuel_category_name = 0x7f0804f6;
        public static final int txt_fuel_efficiency = 0x7f08045e;
        public static final int txt_fuel_spec_cetane = 0x7f08045f;
        public static final int txt_fuel_spec_grade = 0x7f080460;
        public static final int txt_fuel_spec_notes = 0x7f080461;
        public static final int txt_fuel_spec_octane = 0x7f080462;
        public static final int txt_fuel_type_name = 0x7f080463;
        public static final int txt_fuel_type_notes = 0x7f0804f8;
        public static final int txt_fuel_type_rating = 0x7f0804f7;
        public static final int txt_import_column_separator_example = 0x7f080464;
        public static final int txt_import_decimal_separator_example = 0x7f080465;
        public static final int txt_interval = 0x7f080466;
        public static final int txt_last_cloud_sync = 0x7f080467;
        public static final int txt_last_fuel_efficiency = 0x7f080468;
        public static final int txt_last_fuel_price_per_volume_unit = 0x7f080469;
        public static final int txt_last_service = 0x7f08046a;
        public static final int txt_max_fuel_efficiency = 0x7f08046b;
        public static final int txt_max_fuel_price_per_volume_unit = 0x7f08046c;
        public static final int txt_maximum_duration_per_trip = 0x7f08046d;
        public static final int txt_maximum_length_per_trip = 0x7f08046e;
        public static final int txt_maximum_speed_per_trip = 0x7f08046f;
        public static final int txt_min_fuel_efficiency = 0x7f080470;
        public static final int txt_min_fuel_price_per_volume_unit = 0x7f080471;
        public static final int txt_minimum_duration_per_trip = 0x7f080472;
        public static final int txt_minimum_length_per_trip = 0x7f080473;
        public static final int txt_minimum_speed_per_trip = 0x7f080474;
        public static final int txt_next_alert = 0x7f080475;
        public static final int txt_next_fillup_date = 0x7f080476;
        public static final int txt_next_fillup_odometer_reading = 0x7f080477;
        public static final int txt_ownership_info = 0x7f080478;
        public static final int txt_previous_missed_fillups = 0x7f080479;
        public static final int txt_question = 0x7f08047a;
        public static final int txt_reminder1 = 0x7f08047b;
        public static final int txt_reminder2 = 0x7f08047c;
        public static final int txt_reminder3 = 0x7f08047d;
        public static final int txt_running_cost_per_day = 0x7f08047e;
        public static final int txt_running_cost_per_distance_unit = 0x7f08047f;
        public static final int txt_search_count = 0x7f080480;
        public static final int txt_service_cost_per_day = 0x7f080481;
        public static final int txt_service_cost_per_distance_unit = 0x7f080482;
        public static final int txt_service_description = 0x7f080483;
        public static final int txt_service_description2 = 0x7f080484;
        public static final int txt_service_name = 0x7f080485;
        public static final int txt_service_record_date = 0x7f080486;
        public static final int txt_service_record_date_time = 0x7f080487;
        public static final int txt_service_record_notes = 0x7f080488;
        public static final int txt_service_record_odometer = 0x7f080489;
        public static final int txt_service_record_odometer_reading = 0x7f08048a;
        public static final int txt_service_record_payment_type = 0x7f08048b;
        public static final int txt_service_record_service_center = 0x7f08048c;
        public static final int txt_service_record_service_center_address = 0x7f08048d;
        public static final int txt_service_record_service_center_name = 0x7f08048e;
        public static final int txt_service_record_service_names = 0x7f08048f;
        public static final int txt_service_record_services = 0x7f080490;
        public static final int txt_service_record_time = 0x7f080491;
        public static final int txt_service_record_total_cost = 0x7f080492;
        public static final int txt_service_record_vehicle = 0x7f080493;
        public static final int txt_storage_path = 0x7f080494;
        public static final int txt_sync_error = 0x7f080495;
        public static final int txt_sync_feature_not_supported = 0x7f080496;
        public static final int txt_sync_progress = 0x7f080497;
        public static final int txt_sync_progress_percentage = 0x7f080498;
        public static final int txt_time_due = 0x7f080499;
        public static final int txt_time_reminder = 0x7f08049a;
        public static final int txt_total_cost = 0x7f08049b;
        public static final int txt_total_cost_of_ownership = 0x7f08049c;
        public static final int txt_total_distance = 0x7f08049d;
        public static final int txt_total_event_costs = 0x7f08049e;
        public static final int txt_total_expense_costs = 0x7f08049f;
        public static final int txt_total_fillup_costs = 0x7f0804a0;
        public static final int txt_total_fillup_volume = 0x7f0804a1;
        public static final int txt_total_purchase_costs = 0x7f0804a2;
        public static final int txt_total_reimbursement_amount = 0x7f0804a3;
        public static final int txt_total_running_costs = 0x7f0804a4;
        public static final int txt_total_selling_price = 0x7f0804a5;
        public static final int txt_total_service_costs = 0x7f0804a6;
        public static final int txt_total_time = 0x7f0804a7;
        public static final int txt_total_trip_distances = 0x7f0804a8;
        public static final int txt_total_trip_duration = 0x7f0804a9;
        public static final int txt_total_trip_length = 0x7f0804aa;
        public static final int txt_total_trip_tax_deduction_amount = 0x7f0804ab;
        public static final int txt_trip_cost_per_100_distance_unit = 0x7f0804ac;
        public static final int txt_trip_cost_per_day = 0x7f0804ad;
        public static final int txt_trip_cost_per_distance_unit = 0x7f0804ae;
        public static final int txt_trip_record_average_speed = 0x7f0804af;
        public static final int txt_trip_record_client = 0x7f0804b0;
        public static final int txt_trip_record_date_time_range = 0x7f0804b1;
        public static final int txt_trip_record_distance = 0x7f0804b2;
        public static final int txt_trip_record_duration = 0x7f0804b3;
        public static final int txt_trip_record_end_location = 0x7f0804b4;
        public static final int txt_trip_record_purpose = 0x7f0804b5;
        public static final int txt_trip_record_start_date = 0x7f0804b6;
        public static final int txt_trip_record_start_date_time = 0x7f0804b7;
        public static final int txt_trip_record_start_location = 0x7f0804b8;
        public static final int txt_trip_record_start_odometer_reading = 0x7f0804b9;
        public static final int txt_trip_record_type = 0x7f0804ba;
        public static final int txt_trip_record_vehicle = 0x7f0804bb;
        public static final int txt_trip_type_description = 0x7f0804bc;
        public static final int txt_trip_type_name = 0x7f0804bd;
        public static final int txt_trip_type_notes = 0x7f0804be;
        public static final int txt_trip_type_tax_deduction_rate = 0x7f0804bf;
        public static final int txt_vehicle_active_status = 0x7f0804c0;
        public static final int txt_vehicle_bed_type = 0x7f0804c1;
        public static final int txt_vehicle_body_style = 0x7f0804c2;
        public static final int txt_vehicle_body_type = 0x7f0804c3;
        public static final int txt_vehicle_city = 0x7f0804c4;
        public static final int txt_vehicle_color = 0x7f0804c5;
        public static final int txt_vehicle_country = 0x7f0804c6;
        public static final int txt_vehicle_distance_unit = 0x7f0804c7;
        public static final int txt_vehicle_drive_type = 0x7f0804c8;
        public static final int txt_vehicle_engine = 0x7f0804c9;
        public static final int txt_vehicle_engine_displacement = 0x7f0804ca;
        public static final int txt_vehicle_fuel_tank_capacity = 0x7f0804cb;
        public static final int txt_vehicle_insurance = 0x7f0804cc;
        public static final int txt_vehicle_last_odometer_reading = 0x7f0804cd;
        public static final int txt_vehicle_make = 0x7f0804ce;
        public static final int txt_vehicle_model = 0x7f0804cf;
        public static final int txt_vehicle_name = 0x7f0804d0;
        public static final int txt_vehicle_notes = 0x7f0804d1;
        public static final int txt_vehicle_part_brand = 0x7f0804d2;
        public static final int txt_vehicle_part_color = 0x7f0804d3;
        public static final int txt_vehicle_part_name = 0x7f0804d4;
        public static final int txt_vehicle_part_notes = 0x7f0804d5;
        public static final int txt_vehicle_part_number = 0x7f0804d6;
        public static final int txt_vehicle_part_pressure = 0x7f0804d7;
        public static final int txt_vehicle_part_quantity = 0x7f0804d8;
        public static final int txt_vehicle_part_size = 0x7f0804d9;
        public static final int txt_vehicle_part_type = 0x7f0804da;
        public static final int txt_vehicle_part_vehicle = 0x7f0804db;
        public static final int txt_vehicle_part_volume = 0x7f0804dc;
        public static final int txt_vehicle_plate = 0x7f0804dd;
        public static final int txt_vehicle_region = 0x7f0804de;
        public static final int txt_vehicle_submodel = 0x7f0804df;
        public static final int txt_vehicle_title = 0x7f0804e0;
        public static final int txt_vehicle_transmission = 0x7f0804e1;
        public static final int txt_vehicle_type = 0x7f0804e2;
        public static final int txt_vehicle_vin = 0x7f0804e3;
        public static final int txt_vehicle_volume_unit = 0x7f0804e4;
        public static final int txt_vehicle_year = 0x7f0804e5;
        public static final int txt_volume_per_day = 0x7f0804e6;
        public static final int txt_volume_per_fillup = 0x7f0804e7;
        public static final int view_event_record = 0x7f0804fb;
        public static final int view_event_record_pdf_recycler_view = 0x7f0804e8;
        public static final int view_event_record_pdfs_recycler_view = 0x7f0804e9;
        public static final int view_event_record_photos_recycler_view = 0x7f0804ea;
        public static final int view_expense_record = 0x7f0804eb;
        public static final int view_fillup_record = 0x7f0804ec;
        public static final int view_fillup_record_pdf_recycler_view = 0x7f0804ed;
        public static final int view_fillup_record_pdfs_recycler_view = 0x7f0804ee;
        public static final int view_fillup_record_photos_recycler_view = 0x7f0804ef;
        public static final int view_service_record = 0x7f0804f0;
        public static final int view_trip_record = 0x7f0804f1;
        public static final int web_content = 0x7f0804f2;
        public static final int web_help = 0x7f0804f3;
        public static final int web_pro_features_content = 0x7f0804f4;
        public static final int windowLayout = 0x7f0804f5;
    }

    public static final class menu {
        private menu() {
        }

        public static final int browse_expense_record_context = 0x7f090000;
        public static final int browse_fillup_record_context = 0x7f090001;
        public static final int browse_service_record_context = 0x7f090002;
        public static final int browse_trip_record_context = 0x7f090003;
        public static final int manage_expenses_context = 0x7f090004;
        public static final int manage_expenses_options = 0x7f090005;
        public static final int manage_fuel_specs_context = 0x7f090006;
        public static final int manage_fuel_specs_options = 0x7f090007;
        public static final int manage_services_context = 0x7f090008;
        public static final int manage_services_options = 0x7f090009;
        public static final int manage_trip_types_context = 0x7f09000a;
        public static final int manage_trip_types_options = 0x7f09000b;
    }

    public static final class layout {
        public static final int about = 0x7f0a0000;
        public static final int activity_full_screen_image = 0x7f0a0003;
        public static final int add_edit_event_record = 0x7f0a0004;
        public static final int add_edit_event_subtype = 0x7f0a0005;
        public static final int add_edit_expense = 0x7f0a008c;
        public static final int add_edit_expense_record = 0x7f0a008d;
        public static final int add_edit_fillup_record = 0x7f0a0006;
        public static final int add_edit_fuel_spec = 0x7f0a008e;
        public static final int add_edit_fuel_type = 0x7f0a0007;
        public static final int add_edit_reminder = 0x7f0a0008;
        public static final int add_edit_service = 0x7f0a008f;
        public static final int add_edit_service_record = 0x7f0a0090;
        public static final int add_edit_trip_record = 0x7f0a0009;
        public static final int add_edit_trip_type = 0x7f0a000a;
        public static final int add_edit_vehicle = 0x7f0a000b;
        public static final int add_edit_vehicle_part = 0x7f0a000c;
        public static final int advanced_dashboard = 0x7f0a000e;
        public static final int alert_dialog = 0x7f0a0091;
        public static final int app_logs = 0x7f0a000f;
        public static final int backup_preview = 0x7f0a0010;
        public static final int billing = 0x7f0a0011;
        public static final int billingcongrats = 0x7f0a0012;
        public static final int billingsignup = 0x7f0a0013;
        public static final int browse = 0x7f0a0014;
        public static final int browse_advertisement = 0x7f0a0015;
        public static final int browse_event_record = 0x7f0a0016;
        public static final int browse_expense_record = 0x7f0a0092;
        public static final int browse_fillup_record = 0x7f0a0017;
        public static final int browse_note = 0x7f0a0018;
        public static final int browse_service_record = 0x7f0a0093;
        public static final int browse_trip_record = 0x7f0a0019;
        public static final int charts = 0x7f0a001c;
        public static final int chooser_list_choose = 0x7f0a001d;
        public static final int cloud_forgot_password = 0x7f0a001e;
        public static final int cloud_signin = 0x7f0a001f;
        public static final int cloud_signup = 0x7f0a0020;
        public static final int cloud_sync = 0x7f0a0021;
        public static final int contact_support = 0x7f0a0022;
        public static final int copy_fillup_record = 0x7f0a0023;
        public static final int copy_trip_record = 0x7f0a0024;
        public static final int create_trip_record = 0x7f0a0025;
        public static final int date_picker_dialog = 0x7f0a0027;
        public static final int date_time_picker_dialog = 0x7f0a0028;
        public static final int edit_service_reminders = 0x7f0a0094;
        public static final int edit_text_layout = 0x7f0a0029;
        public static final int entity_chooser = 0x7f0a002a;
        public static final int entry_chooser = 0x7f0a002b;
        public static final int entry_chooser_list_item_multiple_choice = 0x7f0a002c;
        public static final int entry_chooser_list_item_single_choice = 0x7f0a002d;
        public static final int event_subtype_chooser_list_header = 0x7f0a002e;
        public static final int event_subtype_chooser_list_item = 0x7f0a002f;
        public static final int event_subtype_list_item = 0x7f0a0030;
        public static final int event_subtype_list_note1 = 0x7f0a0031;
        public static final int event_subtype_list_note2 = 0x7f0a0032;
        public static final int expense_list_item = 0x7f0a0095;
        public static final int export_data = 0x7f0a0033;
        public static final int export_records_csv = 0x7f0a0096;
        public static final int export_statistics_csv = 0x7f0a0097;
        public static final int export_statistics_html = 0x7f0a0098;
        public static final int faq_item = 0x7f0a0099;
        public static final int feedback = 0x7f0a009a;
        public static final int fuel_category_list_item = 0x7f0a0034;
        public static final int fuel_spec_list_item = 0x7f0a009b;
        public static final int fuel_type_chooser_list_item = 0x7f0a0035;
        public static final int fuel_type_list_item = 0x7f0a0036;
        public static final int fuel_type_list_note = 0x7f0a0037;
        public static final int full_backup = 0x7f0a0038;
        public static final int full_restore_manual = 0x7f0a0039;
        public static final int full_restore_startup = 0x7f0a003a;
        public static final int full_screen_charts = 0x7f0a003b;
        public static final int go_pro = 0x7f0a009c;
        public static final int home = 0x7f0a003c;
        public static final int import_app = 0x7f0a003e;
        public static final int import_app_dateformat = 0x7f0a003f;
        public static final int import_export_center = 0x7f0a0040;
        public static final int import_nofile_notice = 0x7f0a0041;
        public static final int import_plain_csv = 0x7f0a0042;
        public static final int import_plain_csv_help = 0x7f0a0043;
        public static final int main = 0x7f0a0044;
        public static final int manage_event_types = 0x7f0a0045;
        public static final int manage_expenses = 0x7f0a009d;
        public static final int manage_fuel_specs = 0x7f0a009e;
        public static final int manage_fuel_types = 0x7f0a0046;
        public static final int manage_services = 0x7f0a009f;
        public static final int manage_trip_types = 0x7f0a0047;
        public static final int manage_vehicle_parts = 0x7f0a0048;
        public static final int native_ad_layout = 0x7f0a0049;
        public static final int native_adapter_ad_layout = 0x7f0a004a;
        public static final int nearby_place_chooser = 0x7f0a004b;
        public static final int no_fuel_spec_list_item = 0x7f0a00a0;
        public static final int no_fuel_type_list_item = 0x7f0a004c;
        public static final int numeric_keypad = 0x7f0a005c;
        public static final int pdf_layout = 0x7f0a005d;
        public static final int photo_layout = 0x7f0a005e;
        public static final int photoviewer = 0x7f0a005f;
        public static final int place_chooser_list_item = 0x7f0a0060;
        public static final int plain_csv_mapping_divider = 0x7f0a0061;
        public static final int predictions = 0x7f0a0064;
        public static final int preference_with_value = 0x7f0a0065;
        public static final int pro_features = 0x7f0a0066;
        public static final int reminder_list_item = 0x7f0a0067;
        public static final int reminder_list_note = 0x7f0a0068;
        public static final int reminders_center = 0x7f0a0069;
        public static final int search = 0x7f0a006a;
        public static final int select_dialog_multichoice = 0x7f0a00a1;
        public static final int select_dialog_singlechoice = 0x7f0a00a2;
        public static final int server_engine_chooser = 0x7f0a006b;
        public static final int server_entity_chooser = 0x7f0a006c;
        public static final int server_entity_chooser_list_header = 0x7f0a006d;
        public static final int server_entity_chooser_with_custom_text_item_support = 0x7f0a006e;
        public static final int service_list_item = 0x7f0a00a3;
        public static final int service_list_item2 = 0x7f0a00a4;
        public static final int share_chart = 0x7f0a00a5;
        public static final int share_fillup_record = 0x7f0a00a6;
        public static final int share_service_record = 0x7f0a00a7;
        public static final int share_statistics = 0x7f0a00a8;
        public static final int share_trip_record = 0x7f0a00a9;
        public static final int share_vehicle = 0x7f0a00aa;
        public static final int shortcut_configure_vehicle_based = 0x7f0a006f;
        public static final int simple_html_activity = 0x7f0a0070;
        public static final int social_center = 0x7f0a00ab;
        public static final int statistics = 0x7f0a0071;
        public static final int statistics_scrambled = 0x7f0a0072;
        public static final int tab_indicator = 0x7f0a0073;
        public static final int tabbed_screen = 0x7f0a0074;
        public static final int trip_record_cost = 0x7f0a0075;
        public static final int trip_type_chooser_list_item = 0x7f0a0076;
        public static final int trip_type_list_item = 0x7f0a0077;
        public static final int trip_type_list_note = 0x7f0a0078;
        public static final int type_management = 0x7f0a00ac;
        public static final int upgrade_to_pro = 0x7f0a0079;
        public static final int vehicle_part_list_item = 0x7f0a007a;
        public static final int vehicle_part_list_note = 0x7f0a007b;
        public static final int vehicles_classification = 0x7f0a007c;
        public static final int vehicles_classification_item = 0x7f0a007d;
        public static final int view_event_record = 0x7f0a007e;
        public static final int view_expense_record = 0x7f0a00ad;
        public static final int view_fillup_record = 0x7f0a007f;
        public static final int view_service_record = 0x7f0a00ae;
        public static final int view_trip_record = 0x7f0a0080;
        public static final int view_vehicle = 0x7f0a0081;
        public static final int view_vehicle_part = 0x7f0a0082;
        public static final int whats_new = 0x7f0a0083;
        public static final int widget_configure_vehicle_based = 0x7f0a0084;
        public static final int widget_empty = 0x7f0a0085;
        public static final int widget_fuel_efficiency3x1 = 0x7f0a0086;
        public static final int widget_loading = 0x7f0a0087;
        public static final int widget_mini_console4x1 = 0x7f0a0088;
        public static final int widget_predictions4x1 = 0x7f0a0089;
        public static final int widget_reminders4x1 = 0x7f0a008a;
        public static final int window_action_bar = 0x7f0a008b;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0b0000;

        private mipmap() {}
    }

    public static final class plurals {
        public static final int browse_records_count = 0x7f0c0000;
        public static final int number_of_days = 0x7f0c0001;
        public static final int number_of_hours = 0x7f0c0002;
        public static final int number_of_milliseconds = 0x7f0c0003;
        public static final int number_of_minutes = 0x7f0c0004;
        public static final int number_of_months = 0x7f0c0005;
        public static final int number_of_seconds = 0x7f0c0006;
        public static final int number_of_years = 0x7f0c0007;
        public static final int search_records_count = 0x7f0c0008;
        public static final int service_reminders_notification_coming_due = 0x7f0c0009;
        public static final int service_reminders_notification_overdue = 0x7f0c000a;

        private plurals() {}
    }

    public static final class raw {
        public static final int fuelly_countries_with_regions = 0x7f0d0002;
        public static final int recommend_by_email = 0x7f0d0003;
        public static final int recommend_by_sms = 0x7f0d0004;
        public static final int support_email_body = 0x7f0d0005;

        private raw() {}
    }

    public static final class string {
        public static final int about = 0x7f0e0000;
        public static final int activate = 0x7f0e0001;
        public static final int ad_attribution = 0x7f0e0002;
        public static final int add_accident_record = 0x7f0e0003;
        public static final int add_defaults = 0x7f0e0004;
        public static final int add_expense = 0x7f0e0005;
        public static final int add_expense_record = 0x7f0e0006;
        public static final int add_fillup_record = 0x7f0e0007;
        public static final int add_fuel_spec = 0x7f0e066b;
        public static final int add_fuel_type = 0x7f0e0008;
        public static final int add_new = 0x7f0e0009;
        public static final int add_note_record = 0x7f0e000a;
        public static final int add_pdf = 0x7f0e07d6;
        public static final int add_photo = 0x7f0e07d7;
        public static final int add_purchased_record = 0x7f0e000b;
        public static final int add_reminder = 0x7f0e000c;
        public static final int add_service = 0x7f0e000d;
        public static final int add_service_record = 0x7f0e000e;
        public static final int add_sold_record = 0x7f0e000f;
        public static final int add_trip_record = 0x7f0e0010;
        public static final int add_trip_type = 0x7f0e0011;
        public static final int add_vehicle = 0x7f0e0012;
        public static final int add_vehicle_part = 0x7f0e0013;
        public static final int advanced_dashboard_title = 0x7f0e0014;
        public static final int agree_buy_from_market = 0x7f0e0015;
        public static final int all_items = 0x7f0e0016;
        public static final int all_records = 0x7f0e0017;
        public static final int all_vehicles = 0x7f0e0018;
        public static final int already_premium = 0x7f0e0019;
        public static final int any_item = 0x7f0e001b;
        public static final int app_author = 0x7f0e001c;
        public static final int app_description1 = 0x7f0e001d;
        public static final int app_description2 = 0x7f0e001e;
        public static final int app_description3 = 0x7f0e001f;
        public static final int app_description4 = 0x7f0e0020;
        public static final int app_logs = 0x7f0e0021;
        public static final int app_release_date = 0x7f0e0022;
        public static final int app_settings_title = 0x7f0e0023;
        public static final int app_short_description = 0x7f0e0024;
        public static final int app_version = 0x7f0e0025;
        public static final int apply_default_reminders_message = 0x7f0e0026;
        public static final int apply_default_reminders_title = 0x7f0e0027;
        public static final int attention = 0x7f0e0029;
        public static final int authorize_on_social = 0x7f0e002a;
        public static final int authorize_on_social_description = 0x7f0e002b;
        public static final int authorized_on_facebook = 0x7f0e002c;
        public static final int authorized_on_social_description = 0x7f0e066c;
        public static final int authorized_on_twitter = 0x7f0e066d;
        public static final int automatic_backup_settings_title = 0x7f0e002d;
        public static final int back = 0x7f0e07d8;
        public static final int backup_metadata_app_version = 0x7f0e002e;
        public static final int backup_metadata_datetime = 0x7f0e002f;
        public static final int backup_metadata_event_records_count = 0x7f0e0030;
        public static final int backup_metadata_fillup_records_count = 0x7f0e0032;
        public static final int backup_metadata_reminders_count = 0x7f0e0033;
        public static final int backup_metadata_trip_records_count = 0x7f0e0035;
        public static final int backup_metadata_vehicle_parts_count = 0x7f0e0036;
        public static final int backup_metadata_vehicles_count = 0x7f0e0037;
        public static final int backup_not_available = 0x7f0e0038;
        public static final int backup_preview_title = 0x7f0e0039;
        public static final int backup_send_dialog_title = 0x7f0e003a;
        public static final int backup_send_subject = 0x7f0e003b;
        public static final int backup_target_sdcard = 0x7f0e003c;
        public static final int backup_target_sdcard_description = 0x7f0e003d;
        public static final int backup_target_send = 0x7f0e003e;
        public static final int backup_target_send_description = 0x7f0e003f;
        public static final int backup_to_destination = 0x7f0e0040;
        public static final int begin_premium = 0x7f0e0041;
        public static final int billing_failed = 0x7f0e0042;
        public static final int billing_not_initialized = 0x7f0e0043;
        public static final int billing_unavailable = 0x7f0e0044;
        public static final int block_console = 0x7f0e0045;
        public static final int block_no_data = 0x7f0e0046;
        public static final int block_status_trends = 0x7f0e0047;
        public static final int browse_note = 0x7f0e004b;
        public static final int browse_previous_missed_fillups = 0x7f0e004c;
        public static final int browse_records_export = 0x7f0e004d;
        public static final int browse_records_search_filter = 0x7f0e004e;
        public static final int browse_records_sort_order_ascending = 0x7f0e004f;
        public static final int browse_records_sort_order_descending = 0x7f0e0050;
        public static final int buy_from_market = 0x7f0e0051;
        public static final int buy_from_market_description = 0x7f0e0052;
        public static final int cancel = 0x7f0e0053;
        public static final int chart_brief_average_fuel_efficiencies_based_on_fuel_comparison = 0x7f0e0054;
        public static final int chart_brief_cost_per_day_comparison = 0x7f0e0055;
        public static final int chart_brief_cost_per_distance_unit_comparison = 0x7f0e0056;
        public static final int chart_brief_cost_per_fillup_based_on_fuel_comparison = 0x7f0e0057;
        public static final int chart_brief_cost_per_fillup_comparison = 0x7f0e0058;
        public static final int chart_brief_cost_per_volume_unit_comparison = 0x7f0e0059;
        public static final int chart_brief_distance_between_fillups = 0x7f0e005a;
        public static final int chart_brief_distance_per_trip = 0x7f0e005b;
        public static final int chart_brief_duration_per_trip = 0x7f0e005c;
        public static final int chart_brief_expense_costs = 0x7f0e005d;
        public static final int chart_brief_fuel_costs = 0x7f0e005e;
        public static final int chart_brief_fuel_efficiencies_comparison = 0x7f0e005f;
        public static final int chart_brief_fuel_efficiency = 0x7f0e077c;
        public static final int chart_brief_fuel_price_per_volume_unit = 0x7f0e0060;
        public static final int chart_brief_fuel_volume_per_fillup = 0x7f0e0061;
        public static final int chart_brief_service_costs = 0x7f0e0062;
        public static final int chart_brief_time_between_fillups = 0x7f0e0063;
        public static final int chart_brief_time_odometer_reading = 0x7f0e0064;
        public static final int chart_brief_total_costs_comparison = 0x7f0e0065;
        public static final int chart_brief_total_distance_comparison = 0x7f0e0066;
        public static final int chart_brief_total_fuel_costs_based_on_fuel_comparison = 0x7f0e0067;
        public static final int chart_brief_total_trip_distance_based_on_type_comparison = 0x7f0e0068;
        public static final int chart_brief_total_trip_duration_based_on_type_comparison = 0x7f0e0069;
        public static final int chart_fuel_efficiencies_comparison_average = 0x7f0e006a;
        public static final int chart_fuel_efficiencies_comparison_maximum = 0x7f0e006b;
        public static final int chart_fuel_efficiencies_comparison_minimum = 0x7f0e006c;
        public static final int chart_fuel_spec_based_cetane = 0x7f0e066e;
        public static final int chart_fuel_spec_based_octane = 0x7f0e066f;
        public static final int chart_fuel_type_based_cetane = 0x7f0e006d;
        public static final int chart_fuel_type_based_octane = 0x7f0e006e;
        public static final int chart_full_average_fuel_efficiencies_based_on_fuel_comparison = 0x7f0e006f;
        public static final int chart_full_cost_per_day_comparison = 0x7f0e0070;
        public static final int chart_full_cost_per_distance_unit_comparison = 0x7f0e0071;
        public static final int chart_full_cost_per_fillup_based_on_fuel_comparison = 0x7f0e0072;
        public static final int chart_full_cost_per_fillup_comparison = 0x7f0e0073;
        public static final int chart_full_cost_per_volume_unit_comparison = 0x7f0e0074;
        public static final int chart_full_distance_between_fillups = 0x7f0e0075;
        public static final int chart_full_distance_per_trip = 0x7f0e0076;
        public static final int chart_full_duration_per_trip = 0x7f0e0077;
        public static final int chart_full_expense_costs = 0x7f0e0078;
        public static final int chart_full_fuel_costs = 0x7f0e0079;
        public static final int chart_full_fuel_efficiencies_comparison = 0x7f0e007a;
        public static final int chart_full_fuel_efficiency = 0x7f0e077d;
        public static final int chart_full_fuel_price_per_volume_unit = 0x7f0e007b;
        public static final int chart_full_fuel_volume_per_fillup = 0x7f0e007c;
        public static final int chart_full_service_costs = 0x7f0e007d;
        public static final int chart_full_time_between_fillups = 0x7f0e007e;
        public static final int chart_full_time_odometer_reading = 0x7f0e007f;
        public static final int chart_full_total_costs_comparison = 0x7f0e0080;
        public static final int chart_full_total_distance_comparison = 0x7f0e0081;
        public static final int chart_full_total_fuel_costs_based_on_fuel_comparison = 0x7f0e0082;
        public static final int chart_full_total_trip_distance_based_on_type_comparison = 0x7f0e0083;
        public static final int chart_full_total_trip_duration_based_on_type_comparison = 0x7f0e0084;
        public static final int chart_total_costs_comparison_event = 0x7f0e0085;
        public static final int chart_total_costs_comparison_fuel = 0x7f0e0087;
        public static final int chart_total_costs_comparison_total = 0x7f0e0089;
        public static final int charts_available_in_pro = 0x7f0e008a;
        public static final int charts_available_in_pro_description = 0x7f0e008b;
        public static final int charts_events = 0x7f0e008c;
        public static final int charts_fillups = 0x7f0e008e;
        public static final int charts_fullscreen_hint = 0x7f0e008f;
        public static final int charts_options_hint = 0x7f0e0090;
        public static final int charts_overall = 0x7f0e0091;
        public static final int charts_trips = 0x7f0e0093;
        public static final int choose = 0x7f0e0094;
        public static final int choose_from_nearby_event_places = 0x7f0e0095;
        public static final int choose_from_nearby_fillup_places = 0x7f0e0097;
        public static final int classify_vehicle = 0x7f0e0099;
        public static final int close_app = 0x7f0e009a;
        public static final int cloud_account_country = 0x7f0e009b;
        public static final int cloud_account_email = 0x7f0e009c;
        public static final int cloud_account_full_name = 0x7f0e009d;
        public static final int cloud_account_password = 0x7f0e009e;
        public static final int cloud_account_password_confirmation = 0x7f0e009f;
        public static final int cloud_account_username = 0x7f0e00a0;
        public static final int cloud_forgot_cloud_password = 0x7f0e00a1;
        public static final int cloud_forgot_cloud_password_title = 0x7f0e00a2;
        public static final int cloud_forgot_password_email = 0x7f0e00a3;
        public static final int cloud_forgot_password_hint = 0x7f0e00a4;
        public static final int cloud_forgot_password_username = 0x7f0e00a5;
        public static final int cloud_last_sync = 0x7f0e00a6;
        public static final int cloud_password_reset = 0x7f0e00a7;
        public static final int cloud_password_reset_success = 0x7f0e00a8;
        public static final int cloud_relogin = 0x7f0e00a9;
        public static final int cloud_signin = 0x7f0e00aa;
        public static final int cloud_signin_success = 0x7f0e00ab;
        public static final int cloud_signin_title = 0x7f0e00ac;
        public static final int cloud_signout_confirm_msg = 0x7f0e00ad;
        public static final int cloud_signout_confirm_title = 0x7f0e00ae;
        public static final int cloud_signout_success = 0x7f0e00af;
        public static final int cloud_signup = 0x7f0e00b0;
        public static final int cloud_signup_action = 0x7f0e00b1;
        public static final int cloud_signup_notes = 0x7f0e00b2;
        public static final int cloud_signup_success = 0x7f0e00b3;
        public static final int cloud_signup_title = 0x7f0e00b4;
        public static final int cloud_sync_description = 0x7f0e00b5;
        public static final int cloud_sync_report_bug = 0x7f0e00ba;
        public static final int cloud_sync_server_errors = 0x7f0e07aa;
        public static final int cloud_sync_success = 0x7f0e00b6;
        public static final int cloud_sync_title = 0x7f0e00b7;
        public static final int cloud_sync_vehicles_classification_description = 0x7f0e00b8;
        public static final int coming_dues_title = 0x7f0e00b9;
        public static final int compact_number_of_days = 0x7f0e00cc;
        public static final int compact_number_of_hours = 0x7f0e00cd;
        public static final int compact_number_of_milliseconds = 0x7f0e00ce;
        public static final int compact_number_of_minutes = 0x7f0e00cf;
        public static final int compact_number_of_months = 0x7f0e00d0;
        public static final int compact_number_of_seconds = 0x7f0e00d1;
        public static final int compact_number_of_years = 0x7f0e00d2;
        public static final int congrats_premium = 0x7f0e00d3;
        public static final int console_browse = 0x7f0e0670;
        public static final int console_charts = 0x7f0e0671;
        public static final int console_search = 0x7f0e0672;
        public static final int console_stats = 0x7f0e0673;
        public static final int contact_support = 0x7f0e00d4;
        public static final int contact_support_attach_files = 0x7f0e00d5;
        public static final int contact_support_attach_files_description = 0x7f0e00d6;
        public static final int contact_support_attach_local_backup = 0x7f0e00d7;
        public static final int contact_support_attach_local_backup_description = 0x7f0e00d8;
        public static final int contact_support_attach_logs = 0x7f0e00d9;
        public static final int contact_support_attach_logs_description = 0x7f0e00da;
        public static final int contact_support_message = 0x7f0e00db;
        public static final int contact_support_purpose = 0x7f0e00dc;
        public static final int contact_support_reporter_email = 0x7f0e00dd;
        public static final int contact_support_reporter_name = 0x7f0e00de;
        public static final int contact_support_summary = 0x7f0e00df;
        public static final int convert_data_message = 0x7f0e00e0;
        public static final int convert_data_title = 0x7f0e00e1;
        public static final int copy = 0x7f0e00e2;
        public static final int copy_fillup_record = 0x7f0e00e3;
        public static final int copy_fillup_record_fuel_additive_name = 0x7f0e00e4;
        public static final int copy_fillup_record_fuel_brand = 0x7f0e00e5;
        public static final int copy_fillup_record_fuel_type = 0x7f0e00e6;
        public static final int copy_fillup_record_fueling_station_address = 0x7f0e00e7;
        public static final int copy_fillup_record_payment_type = 0x7f0e00e8;
        public static final int copy_fillup_record_price_per_volume_unit = 0x7f0e00e9;
        public static final int copy_fillup_record_tags = 0x7f0e00ea;
        public static final int copy_fillup_record_total_cost = 0x7f0e00eb;
        public static final int copy_fillup_record_volume = 0x7f0e00ec;
        public static final int copy_from_previous_fillup = 0x7f0e00ed;
        public static final int copy_from_previous_trip = 0x7f0e00ee;
        public static final int copy_trip_record = 0x7f0e00f0;
        public static final int copy_trip_record_client = 0x7f0e00f1;
        public static final int copy_trip_record_end_location = 0x7f0e00f2;
        public static final int copy_trip_record_purpose = 0x7f0e00f3;
        public static final int copy_trip_record_start_location = 0x7f0e00f4;
        public static final int copy_trip_record_tags = 0x7f0e00f5;
        public static final int copy_trip_record_type = 0x7f0e00f6;
        public static final int create_new_return_trip_record = 0x7f0e00f7;
        public static final int create_new_trip_record = 0x7f0e00f8;
        public static final int create_new_trip_record_from_last_destination = 0x7f0e00f9;
        public static final int create_reminders_confirm_msg = 0x7f0e00fa;
        public static final int create_reminders_confirm_title = 0x7f0e00fb;
        public static final int create_trip_record_message = 0x7f0e00fc;
        public static final int create_trip_record_title = 0x7f0e00fd;
        public static final int customize_screen = 0x7f0e00fe;
        public static final int date_of_renewal = 0x7f0e00ff;
        public static final int date_picker_title = 0x7f0e0100;
        public static final int date_time_now = 0x7f0e0101;
        public static final int date_time_picker_title = 0x7f0e0102;
        public static final int date_today = 0x7f0e0103;
        public static final int delete = 0x7f0e0104;
        public static final int delete_confirm_msg = 0x7f0e0105;
        public static final int delete_confirm_title = 0x7f0e0106;
        public static final int disable = 0x7f0e0107;
        public static final int distance_reminder_is_active = 0x7f0e0108;
        public static final int distance_reminder_is_disabled = 0x7f0e0109;
        public static final int distance_reminder_is_silent = 0x7f0e010a;
        public static final int distance_unit_km = 0x7f0e010b;
        public static final int distance_unit_mi = 0x7f0e010c;
        public static final int do_export = 0x7f0e010d;
        public static final int do_import = 0x7f0e010e;
        public static final int donate = 0x7f0e0674;
        public static final int donate_now = 0x7f0e0675;
        public static final int donation_id = 0x7f0e07b0;
        public static final int donation_id_requested_msg = 0x7f0e010f;
        public static final int donation_id_requested_title = 0x7f0e0110;
        public static final int donation_registered_msg = 0x7f0e0111;
        public static final int donation_registered_title = 0x7f0e0112;
        public static final int donation_registration_not_possible = 0x7f0e07b2;
        public static final int donation_unregistered_msg = 0x7f0e0113;
        public static final int donation_unregistered_title = 0x7f0e0114;
        public static final int done = 0x7f0e0115;
        public static final int donor_prefer_old_registration = 0x7f0e0116;
        public static final int donor_want_to_buy = 0x7f0e0117;
        public static final int donor_want_to_buy_description = 0x7f0e0118;
        public static final int dont_convert = 0x7f0e0119;
        public static final int dont_reset_registration = 0x7f0e011a;
        public static final int driving_mode_economy = 0x7f0e011b;
        public static final int driving_mode_normal = 0x7f0e011c;
        public static final int driving_mode_sport = 0x7f0e011d;
        public static final int driving_mode_towing = 0x7f0e011e;
        public static final int driving_mode_winter = 0x7f0e011f;
        public static final int dues_title = 0x7f0e0120;
        public static final int edit = 0x7f0e0121;
        public static final int edit_accident_record = 0x7f0e0122;
        public static final int edit_expense = 0x7f0e0123;
        public static final int edit_expense_record = 0x7f0e0124;
        public static final int edit_fillup_record = 0x7f0e0125;
        public static final int edit_fuel_spec = 0x7f0e0676;
        public static final int edit_fuel_type = 0x7f0e0126;
        public static final int edit_note_record = 0x7f0e0127;
        public static final int edit_purchased_record = 0x7f0e0128;
        public static final int edit_reminder = 0x7f0e0129;
        public static final int edit_service = 0x7f0e012a;
        public static final int edit_service_record = 0x7f0e012b;
        public static final int edit_service_reminders = 0x7f0e012c;
        public static final int edit_sold_record = 0x7f0e012d;
        public static final int edit_trip_record = 0x7f0e012e;
        public static final int edit_trip_type = 0x7f0e012f;
        public static final int edit_vehicle = 0x7f0e0130;
        public static final int edit_vehicle_part = 0x7f0e0131;
        public static final int enable_cloud_data_sync_msg = 0x7f0e0132;
        public static final int enable_cloud_data_sync_title = 0x7f0e0133;
        public static final int enable_gps_for_better_results = 0x7f0e0134;
        public static final int enable_gps_message = 0x7f0e0135;
        public static final int enable_gps_title = 0x7f0e0136;
        public static final int entity_owned_by_another_user = 0x7f0e0677;
        public static final int entity_owned_by_user_x = 0x7f0e0678;
        public static final int entry_chooser_hint = 0x7f0e07d9;
        public static final int entry_chooser_new_entry_hint = 0x7f0e07da;
        public static final int error = 0x7f0e0679;
        public static final int error_authentication_cloud_sync = 0x7f0e067a;
        public static final int error_big_number = 0x7f0e067b;
        public static final int error_cloud_password_confirmation = 0x7f0e07ae;
        public static final int error_cloud_password_reset = 0x7f0e07ad;
        public static final int error_cloud_signin = 0x7f0e07ab;
        public static final int error_cloud_signup = 0x7f0e07ac;
        public static final int error_csv_import_general = 0x7f0e067c;
        public static final int error_data_export = 0x7f0e067d;
        public static final int error_date_time_greater_than_next = 0x7f0e067e;
        public static final int error_date_time_less_than_previous = 0x7f0e067f;
        public static final int error_datetime_odometer_reading_not_sync = 0x7f0e0680;
        public static final int error_distance_tracking_not_supported_cloud_sync = 0x7f0e0681;
        public static final int error_donation_not_verified = 0x7f0e0682;
        public static final int error_donation_registration_402 = 0x7f0e0683;
        public static final int error_donation_registration_409 = 0x7f0e0684;
        public static final int error_donation_registration_500 = 0x7f0e0685;
        public static final int error_donation_registration_general = 0x7f0e0686;
        public static final int error_donation_unregistration = 0x7f0e0687;
        public static final int error_donation_unregistration_406 = 0x7f0e0688;
        public static final int error_downloading_donation_info = 0x7f0e0689;
        public static final int error_email_not_valid = 0x7f0e068a;
        public static final int error_empty = 0x7f0e068b;
        public static final int error_fetching_event_place_details = 0x7f0e068c;
        public static final int error_fetching_fillup_place_details = 0x7f0e068d;
        public static final int error_general_cloud_sync = 0x7f0e068e;
        public static final int error_geographical_location_not_found = 0x7f0e068f;
        public static final int error_guessing_event_place = 0x7f0e0690;
        public static final int error_guessing_expense_place = 0x7f0e0691;
        public static final int error_guessing_fillup_place = 0x7f0e0692;
        public static final int error_guessing_service_place = 0x7f0e0693;
        public static final int error_import_general = 0x7f0e0694;
        public static final int error_import_missing_mapping_info = 0x7f0e0695;
        public static final int error_import_missing_metadata = 0x7f0e0696;
        public static final int error_import_not_parsable_date_time = 0x7f0e0697;
        public static final int error_import_unknown_format = 0x7f0e0698;
        public static final int error_import_version_not_supported = 0x7f0e0699;
        public static final int error_io_cloud_sync = 0x7f0e069a;
        public static final int error_less_than_start_odometer = 0x7f0e07d2;
        public static final int error_no_expenses = 0x7f0e069b;
        public static final int error_no_nearby_expense_place_found = 0x7f0e069c;
        public static final int error_no_nearby_service_place_found = 0x7f0e069d;
        public static final int error_no_services = 0x7f0e069e;
        public static final int error_no_vehicle_for_record = 0x7f0e069f;
        public static final int error_not_unique = 0x7f0e06a0;
        public static final int error_outofmemory_submitting_support_request = 0x7f0e06a1;
        public static final int error_request_donation_id_402 = 0x7f0e06a2;
        public static final int error_request_donation_id_general = 0x7f0e06a3;
        public static final int error_request_registration_reset = 0x7f0e06a4;
        public static final int error_retiring_vehicle_unsynced_data = 0x7f0e06a5;
        public static final int error_same_date_time_exists = 0x7f0e06a6;
        public static final int error_same_odometer_reading_exists = 0x7f0e06a7;
        public static final int error_submitting_support_request = 0x7f0e06a8;
        public static final int error_support_request_attachment_size = 0x7f0e06a9;
        public static final int error_taking_local_data_backup = 0x7f0e06aa;
        public static final int error_toggling_vehicle_status = 0x7f0e06ab;
        public static final int error_vehicle_not_exists_for_record = 0x7f0e06ac;
        public static final int error_zero = 0x7f0e06ad;
        public static final int event_record_payment_type = 0x7f0e06ae;
        public static final int event_record_place = 0x7f0e07db;
        public static final int event_record_place_full_address = 0x7f0e06af;
        public static final int event_record_place_name = 0x7f0e07dc;
        public static final int event_record_place_name_accident = 0x7f0e06b0;
        public static final int event_record_place_name_expense = 0x7f0e06b1;
        public static final int event_record_place_name_note = 0x7f0e06b2;
        public static final int event_record_place_name_purchased = 0x7f0e06b3;
        public static final int event_record_place_name_service = 0x7f0e06b4;
        public static final int event_record_place_name_sold = 0x7f0e06b5;
        public static final int event_record_subtypes = 0x7f0e07dd;
        public static final int event_record_tags = 0x7f0e06b6;
        public static final int event_subtype_default_reminders_hint = 0x7f0e0789;
        public static final int event_subtype_name = 0x7f0e0787;
        public static final int event_subtype_notes = 0x7f0e0788;
        public static final int expense_record_expense_center_address = 0x7f0e06b7;
        public static final int expense_record_expense_center_name = 0x7f0e06b8;
        public static final int expense_record_expenses = 0x7f0e06b9;
        public static final int expense_record_payment_type = 0x7f0e06ba;
        public static final int expense_record_tags = 0x7f0e06bb;
        public static final int export_criteria_date_range = 0x7f0e06bc;
        public static final int export_criteria_hint = 0x7f0e078e;
        public static final int export_criteria_vehicles = 0x7f0e06bd;
        public static final int export_format = 0x7f0e078f;
        public static final int export_format_csv = 0x7f0e0790;
        public static final int export_format_csv_description = 0x7f0e0791;
        public static final int export_format_html = 0x7f0e0792;
        public static final int export_format_html_description = 0x7f0e0793;
        public static final int export_html_export_date_time = 0x7f0e06be;
        public static final int export_html_generated_by_link_label = 0x7f0e06bf;
        public static final int export_html_generated_by_link_title = 0x7f0e06c0;
        public static final int export_not_available = 0x7f0e06c1;
        public static final int export_records_csv_title = 0x7f0e06c2;
        public static final int export_records_html_page_title = 0x7f0e077e;
        public static final int export_records_title = 0x7f0e06c3;
        public static final int export_reminders_html_page_title = 0x7f0e077f;
        public static final int export_reminders_title = 0x7f0e06c4;
        public static final int export_send_dialog_title = 0x7f0e06c5;
        public static final int export_send_records_subject = 0x7f0e06c6;
        public static final int export_send_statistics_subject = 0x7f0e06c7;
        public static final int export_statistics_csv_title = 0x7f0e06c8;
        public static final int export_statistics_events = 0x7f0e06c9;
        public static final int export_statistics_fillups = 0x7f0e06ca;
        public static final int export_statistics_html_page_header = 0x7f0e06cb;
        public static final int export_statistics_html_page_title = 0x7f0e06cc;
        public static final int export_statistics_html_title = 0x7f0e06cd;
        public static final int export_statistics_overall = 0x7f0e06ce;
        public static final int export_statistics_title = 0x7f0e06cf;
        public static final int export_statistics_trips = 0x7f0e06d0;
        public static final int export_target = 0x7f0e0794;
        public static final int export_target_sdcard = 0x7f0e0796;
        public static final int export_target_send = 0x7f0e0795;
        public static final int export_vehicle_parts_html_page_title = 0x7f0e0780;
        public static final int export_vehicle_parts_title = 0x7f0e0781;
        public static final int faq = 0x7f0e06d1;
        public static final int feature_available_in_pro = 0x7f0e06d2;
        public static final int feedback = 0x7f0e06d3;
        public static final int fillup_full = 0x7f0e06d4;
        public static final int fillup_partial = 0x7f0e06d5;
        public static final int fillup_percentage_of_tank = 0x7f0e06d6;
        public static final int fillup_record_driving_condition = 0x7f0e07de;
        public static final int fillup_record_driving_condition_city = 0x7f0e06d7;
        public static final int fillup_record_driving_condition_highway = 0x7f0e06d8;
        public static final int fillup_record_driving_information = 0x7f0e07df;
        public static final int fillup_record_driving_mode = 0x7f0e07e0;
        public static final int fillup_record_fill_level = 0x7f0e07e1;
        public static final int fillup_record_fuel_additive_name = 0x7f0e06d9;
        public static final int fillup_record_fuel_brand = 0x7f0e06da;
        public static final int fillup_record_fuel_category = 0x7f0e07e2;
        public static final int fillup_record_fuel_efficiency = 0x7f0e07e3;
        public static final int fillup_record_fuel_information = 0x7f0e07e4;
        public static final int fillup_record_fuel_type = 0x7f0e07e5;
        public static final int fillup_record_fueling_station = 0x7f0e07e6;
        public static final int fillup_record_fueling_station_full_address = 0x7f0e06db;
        public static final int fillup_record_has_fuel_additive = 0x7f0e07e7;
        public static final int fillup_record_next = 0x7f0e07e8;
        public static final int fillup_record_payment_type = 0x7f0e06dc;
        public static final int fillup_record_previous = 0x7f0e07e9;
        public static final int fillup_record_previous_missed_fillups = 0x7f0e07ea;
        public static final int fillup_record_price_per_volume_unit = 0x7f0e07eb;
        public static final int fillup_record_tags = 0x7f0e06dd;
        public static final int fillup_record_volume = 0x7f0e07ec;
        public static final int finish_open_trip_record = 0x7f0e07d5;
        public static final int follow_on_twitter = 0x7f0e06de;
        public static final int fuel_type_category = 0x7f0e0782;
        public static final int fuel_type_name = 0x7f0e0783;
        public static final int fuel_type_notes = 0x7f0e0786;
        public static final int fuel_type_rating = 0x7f0e0784;
        public static final int fuel_type_rating_type = 0x7f0e0785;
        public static final int fuelspec_cetane = 0x7f0e06df;
        public static final int fuelspec_octane = 0x7f0e06e0;
        public static final int full_screen_charts_back = 0x7f0e0779;
        public static final int full_screen_charts_next = 0x7f0e077b;
        public static final int full_screen_charts_previous = 0x7f0e077a;
        public static final int general_inquiry_email_chooser_dialog_title = 0x7f0e06e1;
        public static final int geographical_option_delete = 0x7f0e06e2;
        public static final int geographical_option_show_on_map = 0x7f0e06e3;
        public static final int guess_current_place = 0x7f0e07ed;
        public static final int guesstimate_odometer_reading = 0x7f0e06e4;
        public static final int hint_first_fillup_excluded = 0x7f0e06e5;
        public static final int hint_first_fillup_included = 0x7f0e06e6;
        public static final int hint_long_press_more_options = 0x7f0e06e7;
        public static final int import_column_separator = 0x7f0e0799;
        public static final int import_csv_help_title = 0x7f0e06e8;
        public static final int import_date_format = 0x7f0e0798;
        public static final int import_decimal_separator = 0x7f0e079a;
        public static final int import_export_center_acar_app = 0x7f0e07a4;
        public static final int import_export_center_fuelly_website = 0x7f0e07a5;
        public static final int import_export_center_full_backup = 0x7f0e07a2;
        public static final int import_export_center_full_restore = 0x7f0e07a3;
        public static final int import_export_center_plain_csv = 0x7f0e07a7;
        public static final int import_export_center_roadtrip_app = 0x7f0e07a6;
        public static final int import_file_not_supported = 0x7f0e07a9;
        public static final int import_hint = 0x7f0e06e9;
        public static final int import_not_available_on_cloud_connected_mode = 0x7f0e06ea;
        public static final int import_not_fully_available = 0x7f0e06eb;
        public static final int import_options_message = 0x7f0e06ec;
        public static final int import_plain_csv_expenses = 0x7f0e079f;
        public static final int import_plain_csv_fillups = 0x7f0e079d;
        public static final int import_plain_csv_mapping_hint = 0x7f0e07a1;
        public static final int import_plain_csv_record_type = 0x7f0e079c;
        public static final int import_plain_csv_services = 0x7f0e079e;
        public static final int import_plain_csv_title = 0x7f0e06ed;
        public static final int import_plain_csv_trips = 0x7f0e07a0;
        public static final int import_select_file = 0x7f0e0797;
        public static final int import_time_format = 0x7f0e079b;
        public static final int import_title = 0x7f0e06ee;
        public static final int loading = 0x7f0e06ef;
        public static final int manage_expenses = 0x7f0e06f0;
        public static final int manage_fuel_specs = 0x7f0e06f1;
        public static final int manage_fuel_types = 0x7f0e06f2;
        public static final int manage_services = 0x7f0e06f3;
        public static final int manage_trip_types = 0x7f0e06f4;
        public static final int metadata_about = 0x7f0e06f5;
        public static final int metadata_donate = 0x7f0e06f6;
        public static final int metadata_faq = 0x7f0e06f7;
        public static final int metadata_feedback = 0x7f0e06f8;
        public static final int no = 0x7f0e06f9;
        public static final int no_cant_unregister = 0x7f0e06fa;
        public static final int no_data = 0x7f0e06fb;
        public static final int no_expense_defined = 0x7f0e06fc;
        public static final int no_fuel_type_defined = 0x7f0e078a;
        public static final int no_mapping = 0x7f0e06fd;
        public static final int no_nearby_place_found = 0x7f0e07d4;
        public static final int no_reminder = 0x7f0e06fe;
        public static final int no_service_defined = 0x7f0e06ff;
        public static final int no_thanks = 0x7f0e0700;
        public static final int no_trip_type_defined = 0x7f0e07d3;
        public static final int not_available = 0x7f0e0137;
        public static final int not_owner_no_modification = 0x7f0e0701;
        public static final int notification_data_backed_up = 0x7f0e078b;
        public static final int notification_data_exported = 0x7f0e0702;
        public static final int notification_data_imported = 0x7f0e0703;
        public static final int notification_data_restored = 0x7f0e078c;
        public static final int notification_default_reminders_applied = 0x7f0e0704;
        public static final int notification_event_record_added = 0x7f0e0705;
        public static final int notification_event_record_deleted = 0x7f0e0706;
        public static final int notification_event_record_updated = 0x7f0e0707;
        public static final int notification_expense_added = 0x7f0e0708;
        public static final int notification_expense_deleted = 0x7f0e0709;
        public static final int notification_expense_record_added = 0x7f0e070a;
        public static final int notification_expense_record_deleted = 0x7f0e070b;
        public static final int notification_expense_record_updated = 0x7f0e070c;
        public static final int notification_expense_updated = 0x7f0e070d;
        public static final int notification_fillup_record_added = 0x7f0e070e;
        public static final int notification_fillup_record_deleted = 0x7f0e070f;
        public static final int notification_fillup_record_updated = 0x7f0e0710;
        public static final int notification_fuel_spec_added = 0x7f0e0711;
        public static final int notification_fuel_spec_deleted = 0x7f0e0712;
        public static final int notification_fuel_spec_updated = 0x7f0e0713;
        public static final int notification_reminder_added = 0x7f0e07c4;
        public static final int notification_reminder_deleted = 0x7f0e0714;
        public static final int notification_reminder_updated = 0x7f0e07c5;
        public static final int notification_service_added = 0x7f0e0715;
        public static final int notification_service_deleted = 0x7f0e0716;
        public static final int notification_service_record_added = 0x7f0e0717;
        public static final int notification_service_record_deleted = 0x7f0e0718;
        public static final int notification_service_record_updated = 0x7f0e0719;
        public static final int notification_service_updated = 0x7f0e071a;
        public static final int notification_settings_updated = 0x7f0e071b;
        public static final int notification_support_request_submitted = 0x7f0e071c;
        public static final int notification_trip_record_added = 0x7f0e071d;
        public static final int notification_trip_record_deleted = 0x7f0e071e;
        public static final int notification_trip_record_updated = 0x7f0e071f;
        public static final int notification_trip_type_added = 0x7f0e0720;
        public static final int notification_trip_type_deleted = 0x7f0e0721;
        public static final int notification_trip_type_updated = 0x7f0e0722;
        public static final int notification_type_deleted = 0x7f0e0723;
        public static final int notification_vehicle_added = 0x7f0e07c0;
        public static final int notification_vehicle_deleted = 0x7f0e0724;
        public static final int notification_vehicle_part_added = 0x7f0e07c2;
        public static final int notification_vehicle_part_deleted = 0x7f0e0725;
        public static final int notification_vehicle_part_updated = 0x7f0e07c3;
        public static final int notification_vehicle_updated = 0x7f0e07c1;
        public static final int odometer_options = 0x7f0e07ee;
        public static final int odometer_reading_guesstimate = 0x7f0e0726;
        public static final int odometer_reading_is_absolute = 0x7f0e0727;
        public static final int odometer_reading_is_fillup_distance = 0x7f0e0728;
        public static final int ok = 0x7f0e0729;
        public static final int okay_request_donation_id = 0x7f0e072a;
        public static final int okay_reset_registration = 0x7f0e072b;
        public static final int okay_will_unregister = 0x7f0e072c;
        public static final int open_social_page = 0x7f0e072d;
        public static final int or = 0x7f0e072e;
        public static final int paypal_email = 0x7f0e072f;
        public static final int pdf_dialog_negative = 0x7f0e0730;
        public static final int pdf_dialog_positive = 0x7f0e0731;
        public static final int photo_dialog_negative = 0x7f0e0732;
        public static final int photo_dialog_positive = 0x7f0e0733;
        public static final int photo_dialog_rotate = 0x7f0e0734;
        public static final int photos_not_available = 0x7f0e0735;
        public static final int predictions_car_range = 0x7f0e07ba;
        public static final int predictions_disclaimer = 0x7f0e07be;
        public static final int predictions_hint_no_car_range = 0x7f0e0736;
        public static final int predictions_next_fillup_date = 0x7f0e07bb;
        public static final int predictions_next_fillup_odometer_reading = 0x7f0e07bc;
        public static final int predictions_trip_cost_per_100_distance_unit = 0x7f0e0737;
        public static final int predictions_trip_cost_per_day = 0x7f0e07bd;
        public static final int predictions_trip_cost_per_distance_unit = 0x7f0e0738;
        public static final int predictions_vehicle_retired = 0x7f0e07bf;
        public static final int print = 0x7f0e07ef;
        public static final int privacy_policy = 0x7f0e0739;
        public static final int pro_features = 0x7f0e073a;
        public static final int pro_reminder_localization_notification_message = 0x7f0e073b;
        public static final int pro_reminder_localization_notification_title = 0x7f0e073c;
        public static final int pro_reminder_message = 0x7f0e073d;
        public static final int pro_reminder_secure_data_dialog_message = 0x7f0e073e;
        public static final int pro_reminder_secure_data_dialog_title = 0x7f0e073f;
        public static final int pro_reminder_secure_data_notification_message = 0x7f0e0740;
        public static final int pro_reminder_secure_data_notification_title = 0x7f0e0741;
        public static final int pro_reminder_title = 0x7f0e0742;
        public static final int recommend_email_chooser_dialog_title = 0x7f0e0743;
        public static final int recommend_on_facebook = 0x7f0e0744;
        public static final int recommend_on_twitter = 0x7f0e0745;
        public static final int recommend_sms_chooser_dialog_title = 0x7f0e0746;
        public static final int record_average_speed = 0x7f0e07f0;
        public static final int record_date_time = 0x7f0e07f1;
        public static final int record_geographical_information = 0x7f0e07f2;
        public static final int record_no_pdfs = 0x7f0e07f3;
        public static final int record_no_photos = 0x7f0e07f4;
        public static final int record_notes = 0x7f0e07f5;
        public static final int record_odometer = 0x7f0e07f6;
        public static final int record_pdfs = 0x7f0e07f7;
        public static final int record_photos = 0x7f0e0747;
        public static final int record_place_city = 0x7f0e07f8;
        public static final int record_place_country = 0x7f0e07f9;
        public static final int record_place_postal_code = 0x7f0e07fa;
        public static final int record_place_state = 0x7f0e07fb;
        public static final int record_place_street = 0x7f0e07fc;
        public static final int record_total_cost = 0x7f0e07fd;
        public static final int record_vehicle = 0x7f0e07fe;
        public static final int register_donation = 0x7f0e07b1;
        public static final int register_donation_description = 0x7f0e07af;
        public static final int registration_reset_details = 0x7f0e0748;
        public static final int registration_reset_requested_msg = 0x7f0e0749;
        public static final int registration_reset_requested_title = 0x7f0e074a;
        public static final int registration_reset_title = 0x7f0e074b;
        public static final int reminder_add_service_record = 0x7f0e074c;
        public static final int reminder_brief_coming_due = 0x7f0e074d;
        public static final int reminder_brief_due = 0x7f0e074e;
        public static final int reminder_brief_overdue = 0x7f0e074f;
        public static final int reminder_distance_due = 0x7f0e07b8;
        public static final int reminder_distance_interval = 0x7f0e07b7;
        public static final int reminder_event_subtype = 0x7f0e07b3;
        public static final int reminder_full_coming_due = 0x7f0e0750;
        public static final int reminder_full_overdue = 0x7f0e0751;
        public static final int reminder_notes = 0x7f0e07b9;
        public static final int reminder_time_due = 0x7f0e07b6;
        public static final int reminder_time_interval = 0x7f0e07b4;
        public static final int reminder_time_unit = 0x7f0e07b5;
        public static final int remove = 0x7f0e07d1;
        public static final int report_as_bug = 0x7f0e0752;
        public static final int report_bug_email_chooser_dialog_title = 0x7f0e0753;
        public static final int request_donation_id_details = 0x7f0e0754;
        public static final int request_donation_id_title = 0x7f0e0755;
        public static final int request_feature_email_chooser_dialog_title = 0x7f0e0756;
        public static final int request_improvement_email_chooser_dialog_title = 0x7f0e0757;
        public static final int reset_reminders_to_default_message = 0x7f0e0758;
        public static final int reset_reminders_to_default_title = 0x7f0e0759;
        public static final int restore_hint = 0x7f0e07a8;
        public static final int restore_select_file = 0x7f0e078d;
        public static final int retry = 0x7f0e075a;
        public static final int search_daterange_custom = 0x7f0e080a;
        public static final int search_daterange_everything = 0x7f0e0801;
        public static final int search_daterange_last_month = 0x7f0e0802;
        public static final int search_daterange_last_year = 0x7f0e0803;
        public static final int search_daterange_recent_2_years = 0x7f0e0804;
        public static final int search_daterange_recent_3_months = 0x7f0e0805;
        public static final int search_daterange_recent_6_months = 0x7f0e0806;
        public static final int search_daterange_recent_year = 0x7f0e0807;
        public static final int search_daterange_this_month = 0x7f0e0808;
        public static final int search_daterange_this_year = 0x7f0e0809;
        public static final int search_empty = 0x7f0e075b;
        public static final int search_event_records = 0x7f0e080b;
        public static final int search_fillup_records = 0x7f0e080c;
        public static final int search_trip_records = 0x7f0e080d;
        public static final int service_distance_reminder = 0x7f0e075c;
        public static final int service_note1 = 0x7f0e075d;
        public static final int service_note2 = 0x7f0e075e;
        public static final int service_note3 = 0x7f0e075f;
        public static final int service_note4 = 0x7f0e0760;
        public static final int service_record_payment_type = 0x7f0e0761;
        public static final int service_record_service_center_address = 0x7f0e0762;
        public static final int service_record_service_center_name = 0x7f0e0763;
        public static final int service_record_services = 0x7f0e0764;
        public static final int service_record_tags = 0x7f0e0765;
        public static final int service_reminders_notification_coming_due_title = 0x7f0e0766;
        public static final int service_reminders_notification_overdue_title = 0x7f0e0767;
        public static final int service_time_reminder = 0x7f0e0768;
        public static final int set = 0x7f0e0138;
        public static final int settings_automatic_backup_frequency_dialog_description = 0x7f0e0139;
        public static final int settings_automatic_backup_frequency_summary = 0x7f0e013a;
        public static final int settings_automatic_backup_last = 0x7f0e013b;
        public static final int settings_automatic_backup_next = 0x7f0e013c;
        public static final int settings_cloud_signin = 0x7f0e013d;
        public static final int settings_cloud_signin_summary = 0x7f0e013e;
        public static final int settings_cloud_signout = 0x7f0e013f;
        public static final int settings_cloud_sync_enabled = 0x7f0e0140;
        public static final int settings_cloud_sync_enabled_summary = 0x7f0e0141;
        public static final int settings_cloud_sync_last = 0x7f0e0142;
        public static final int settings_cloud_sync_next = 0x7f0e0143;
        public static final int settings_country = 0x7f0e07c6;
        public static final int settings_data_sync_backup = 0x7f0e07cb;
        public static final int settings_data_sync_backup_summary = 0x7f0e07cc;
        public static final int settings_due_distance_alert_percentage = 0x7f0e07c9;
        public static final int settings_due_time_alert_percentage = 0x7f0e07ca;
        public static final int settings_fuel_efficiency_unit = 0x7f0e07c8;
        public static final int settings_general = 0x7f0e07cd;
        public static final int settings_language = 0x7f0e07c7;
        public static final int settings_locale = 0x7f0e0144;
        public static final int settings_locale_summary = 0x7f0e0145;
        public static final int settings_notifications = 0x7f0e0146;

        public static final int settings_service_reminder_alerts = 2131625193;

        public static final int settings_service_reminder_alerts_summary = 2131625194;
        public static final int settings_statusbar_notification_led = 0x7f0e07ce;

        public static final int settings_statusbar_notifications = 2131625195;

        public static final int settings_statusbar_notifications_summary = 2131625196;

        public static final int settings_units_formats = 2131625197;

        public static final int settings_units_formats_summary = 2131625198;

        public static final int settings_use_geographical_location = 2131625199;

        public static final int settings_use_geographical_location_summary = 2131625200;
        public static final int share_chart_title = 0x7f0e04f1;
        public static final int share_fillup_record_title = 0x7f0e04f2;
        public static final int share_more_records = 0x7f0e0769;
        public static final int share_service_record_title = 0x7f0e076a;
        public static final int share_statistics_title = 0x7f0e076b;
        public static final int share_trip_record_title = 0x7f0e076c;
        public static final int share_vehicle_title = 0x7f0e076d;
        public static final int share_vehicles = 0x7f0e076e;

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
        public static final int silence = 0x7f0e0501;
        public static final int silent = 0x7f0e076f;

        public static final int single_request_recommendation_description = 2131625218;

        public static final int single_request_recommendation_title = 2131625219;

        public static final int skip = 2131625220;
        public static final int social_center_title = 0x7f0e0770;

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
        public static final int statistics_expenses = 0x7f0e0522;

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
        public static final int statistics_services = 0x7f0e0535;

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
        public static final int support_check_update = 0x7f0e07cf;

        public static final int support_feature_request = 2131625301;

        public static final int support_feature_request_description = 2131625302;
        public static final int support_first_page_description = 0x7f0e07d0;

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
        public static final int time_reminder_is_active = 0x7f0e0561;
        public static final int time_reminder_is_disabled = 0x7f0e0562;
        public static final int time_reminder_is_silent = 0x7f0e0563;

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
        public static final int trip_record_cost = 0x7f0e07ff;

        public static final int trip_record_cost_estimation_disclaimer = 2131625353;

        public static final int trip_record_cost_not_calculatable = 2131625354;
        public static final int trip_record_date_time = 0x7f0e0800;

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
        public static final int type_management_expenses = 0x7f0e0771;
        public static final int type_management_fuel_specs = 0x7f0e0772;
        public static final int type_management_services = 0x7f0e0773;
        public static final int type_management_trip_types = 0x7f0e0774;
        public static final int unfollow_on_twitter = 0x7f0e0775;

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
        public static final int wait_applying_default_reminders = 0x7f0e0617;

        public static final int wait_backingup_data = 2131625496;

        public static final int wait_cloud_signin = 2131625498;

        public static final int wait_cloud_signout = 2131625499;

        public static final int wait_cloud_sync = 2131625500;

        public static final int wait_creating_cloud_account = 2131625501;
        public static final int wait_creating_default_expenses = 0x7f0e061e;
        public static final int wait_creating_default_fuel_specs = 0x7f0e061f;
        public static final int wait_creating_default_services = 0x7f0e0620;
        public static final int wait_creating_default_trip_types = 0x7f0e0621;

        public static final int wait_creating_default_types = 2131625506;

        public static final int wait_deleting_entity = 2131625507;

        public static final int wait_exporting_data = 2131625508;

        public static final int wait_fetching_event_place_details = 2131625509;

        public static final int wait_fetching_fillup_place_details = 2131625510;

        public static final int wait_guessing_event_place = 2131625511;
        public static final int wait_guessing_expense_place = 0x7f0e0628;

        public static final int wait_guessing_fillup_place = 2131625513;
        public static final int wait_guessing_service_place = 0x7f0e062a;

        public static final int wait_guessing_trip_place = 2131625515;

        public static final int wait_importing_data = 2131625516;

        public static final int wait_loading = 2131625517;

        public static final int wait_recalculating_fuel_efficiencies = 2131625518;

        public static final int wait_registering_donation = 2131625519;

        public static final int wait_requesting_donation_id = 2131625520;

        public static final int wait_requesting_registration_reset = 2131625521;

        public static final int wait_resetting_cloud_password = 2131625522;
        public static final int wait_resetting_reminders_to_default = 0x7f0e0633;

        public static final int wait_restoring_data = 2131625524;

        public static final int wait_retiring_vehicle = 2131625525;
        public static final int wait_sharing_chart_on_social = 0x7f0e0776;
        public static final int wait_sharing_statistics_on_social = 0x7f0e0777;
        public static final int wait_sharing_vehicle_on_social = 0x7f0e0778;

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

    public static final class style {
        public static final int AdAttribution = 2131689472;

        public static final int TextAppearance_Widget_TabWidget = 2131689494;

        public static final int Theme_aCar = 2131689496;

        public static final int Theme_aCar_NoTitle = 2131689497;

        public static final int Theme_aCarBase = 2131689498;
        public static final int Theme_aCar_Dialog_Alert = 0x7f0f0034;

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

    public static final class styleable {
        /** Attribute indices of the DashboardLayout styleable. */
        public static final int DashboardLayout_columnWidth = 0;

        public static final int DashboardLayout_horizontalSpacing = 1;

        public static final int DashboardLayout_rowHeight = 2;

        public static final int DashboardLayout_verticalSpacing = 3;

        public static final int[] DashboardLayout = { 2130903047, 2130903072, 2130903089, 2130903101 };

        private styleable() {}
    }

    public static final class xml {
        public static final int application_settings = 2131820544;
        public static final int automatic_backup_settings = 0x7f110001;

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
