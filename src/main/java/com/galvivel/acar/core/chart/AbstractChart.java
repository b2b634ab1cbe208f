package com.galvivel.acar.core.chart;

import android.graphics.Paint;

/**
 * A model class representing an abstract chart which basically contains
 * a title and a paint.
 */
abstract class AbstractChart {

  private String title = null;
  /**
   * Each chart owns its own paint, so styling one chart never affects another.
   */
  protected Paint paint = new Paint();

  /**
   * Constructs a chart object with the specified title.
   */
  protected AbstractChart(String title) {
    this.title = title;
  }

  String getTitle() {
    return title;
  }
}
