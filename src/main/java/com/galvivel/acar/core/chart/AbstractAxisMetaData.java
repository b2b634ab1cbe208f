package com.galvivel.acar.core.chart;

import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.util.Utils;

import java.text.Format;

/**
 * An abstract class for axis metadata, such as values, format and sizes.
 */
abstract class AbstractAxisMetaData {

  /** The number format to display the axis values. */
  private Format format = null;

  /**
   * Constructs an axis metadata object with the specified format.
   */
  AbstractAxisMetaData(Format format) {
    // A null format is allowed; format() then renders every value as an empty string.
    this.format = format;
  }

  /**
   * Calculates the bounds of the specified text string using the given paint.
   */
  protected Rect calculateTextBounds(Paint paint, String text) {
    Rect bounds = new Rect();

    if (Utils.hasText(text)) {
      paint.getTextBounds(text, 0, text.length(), bounds);
    } else {
      // Text with no content is measured as a single space, so the bounds keep a line height
      // instead of being zero.
      paint.getTextBounds(" ", 0, 1, bounds);
    }

    return bounds;
  }

  protected String format(Object value) {
    return format != null ? format.format(value) : "";
  }
}
