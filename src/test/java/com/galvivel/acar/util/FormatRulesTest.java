/*
 * Checks the formatting and conversion helpers under one setup that fixes the country to Germany,
 * so decimals use a comma and thousands a dot. Numbers go through NumberUtils with a set of
 * NumberFormatStyle flags. Durations go through DurationFormat in its long and short forms, and
 * unit rates go through UnitConverter. Two input filters are fed text marked as composing, as a
 * keyboard would send it.
 */
package com.galvivel.acar.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.VolumeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.EnumSet;

/** The number, duration and unit rules that screens, exports and the database triggers rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormatRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Preferences must exist before the country is written. The country must be committed
        // before NumberUtils.initialize, and the expected comma and dot formats rest on that
        // order.
        Preferences.initiatePreferences(context);
        Preferences.getSharedPreferences().edit().putString("acar.country", "DE").commit();
        NumberUtils.initialize(context);
    }

    @Test
    public void numbersFollowThePickedCountryAndTheStyles() {
        // 1234.56 km with only the unit flag rounds to one decimal and appends the unit: 1.234,6
        // km.
        assertEquals("1.234,6 km", NumberUtils.formatDistanceNumber(1234.56f, DistanceUnit.KILOMETER, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)));
        // With the maximum-decimals flag and 3 given, the number is padded to three places; no
        // unit is added without INCLUDE_UNIT.
        assertEquals("1.234,560", NumberUtils.formatDistanceNumber(1234.56f, DistanceUnit.MILE, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS), 3));
        // BYPASS_ZERO turns 0 into an empty string, even when a unit was asked for.
        assertEquals("", NumberUtils.formatDistanceNumber(0, DistanceUnit.MILE, EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT)));
        assertEquals("12,50", NumberUtils.formatCurrencyNumber(12.5f, null, EnumSet.noneOf(NumberFormatStyle.class)));
        // Without the flag a currency keeps its default two decimals, as the line above shows;
        // with it, the trailing zero is dropped.
        assertEquals("12,5", NumberUtils.formatCurrencyNumber(12.5f, null, EnumSet.of(NumberFormatStyle.BYPASS_DEFAULT_DECIMAL_DIGITS)));
        // The currency sign is joined by a non-breaking space, which is replaced with a plain one
        // before comparing.
        assertEquals("12,50 €", NumberUtils.formatCurrencyNumber(12.5f, null, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)).replace('\u00A0', ' '));
    }

    @Test
    public void durationsShowTheirTwoLargestUnits() {
        final long day = 24L * 3600 * 1000;

        // 396 days and 5 hours: only the two largest units are written, so the hours drop out.
        assertEquals("1 year, 1 month", new DurationFormat(context, true).format(396 * day + 5 * day / 24));
        // The short form: 2 days, 3 hours and one minute give 2d 3h.
        assertEquals("2d 3h", new DurationFormat(context, false).format(2 * day + 3 * day / 24 + 60000));
        // One day and one minute give only 1 day; the minute is not written as a second unit.
        assertEquals("1 day", new DurationFormat(context, true).format(day + 60000));
        // Zero still gives a value, in milliseconds.
        assertEquals("0ms", new DurationFormat(context, false).format(0L));
    }

    @Test
    public void unitRatesConvertBothWays() {
        assertEquals(1.609344f, UnitConverter.getConversionRate(DistanceUnit.MILE, DistanceUnit.KILOMETER), 1e-6f);
        // The reverse rate is the inverse, 1 / 1.609344 ≈ 0.621371, within 1e-6.
        assertEquals(0.621371f, UnitConverter.getConversionRate(DistanceUnit.KILOMETER, DistanceUnit.MILE), 1e-6f);
        assertEquals(3.785412f, UnitConverter.getConversionRate(VolumeUnit.US_GALLON, VolumeUnit.LITER), 1e-6f);
        assertEquals(1.200950f, UnitConverter.getConversionRate(VolumeUnit.IMPERIAL_GALLON, VolumeUnit.US_GALLON), 1e-6f);
    }

    @Test
    public void characterFiltersDropCharactersFromComposingText() {
        final SpannableStringBuilder comma = new SpannableStringBuilder("1,5");
        // The span carries SPAN_COMPOSING, the state an input method leaves on text still being
        // typed.
        comma.setSpan(new Object(), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | Spanned.SPAN_COMPOSING);
        // filter receives the whole source and an empty destination; the text it returns is what
        // would be inserted.
        assertEquals("15", new ExcludeCharacterFilter(new char[] { ',' }).filter(comma, 0, 3, new SpannedString(""), 0, 0).toString());

        final SpannableStringBuilder letter = new SpannableStringBuilder("1a2");
        letter.setSpan(new Object(), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | Spanned.SPAN_COMPOSING);
        assertEquals("12", new IncludeCharacterFilter("0123456789").filter(letter, 0, 3, new SpannedString(""), 0, 0).toString());
    }
}
