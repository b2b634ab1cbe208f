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
        public static final int automatic_backup_history_count = 0x7f020003;
        public static final int automatic_backup_history_count_values = 0x7f020004;
        public static final int browse_records_sort_order_values = 0x7f020005;
        public static final int browse_records_sort_orders = 0x7f020006;
        public static final int date_formats_compact = 0x7f020007;
        public static final int date_formats_compact_sample = 0x7f020008;
        public static final int date_formats_full = 0x7f020009;
        public static final int date_formats_full_sample = 0x7f02000a;
        public static final int distance_units = 0x7f02000b;
        public static final int event_subtypes_names = 0x7f02000c;
        public static final int event_subtypes_notes = 0x7f02000d;
        public static final int event_subtypes_time_reminders = 0x7f02000e;
        public static final int event_subtypes_types = 0x7f02000f;
        public static final int free_locale_values = 0x7f020010;
        public static final int free_locales = 0x7f020011;
        public static final int fuel_efficiency_units = 0x7f020013;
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
        public static final int import_purge_strategies = 0x7f020021;
        public static final int import_time_formats = 0x7f020022;
        public static final int pro_locale_values = 0x7f020023;
        public static final int pro_locales = 0x7f020024;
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
}
