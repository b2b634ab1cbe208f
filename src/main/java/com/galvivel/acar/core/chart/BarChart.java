package com.galvivel.acar.core.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A model class representing a bar chart.
 */
class BarChart extends AbstractChart {

  /** Width of the bar in pixels. */
  private int width = 0;
  /** Actual data object associated with the bar where the height is derived from. */
  private double data;

  /**
   * Constructs a bar chart object with the specified title, color and data object.
   */
  BarChart(String title, int color, int width, double data) {
    super(title);
    this.width = width;
    this.data = data;

    paint.setStrokeWidth(1);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setAntiAlias(true);
    paint.setColor(color);
    // Alpha 225 of 255 makes the bar slightly translucent, so the base lines drawn before it still
    // show through.
    paint.setAlpha(225);
  }

  /**
   * Calculates the y-axis ratio of this bar chart's associated data out of the whole chart set's
   * data. In case of a negative value, the ratio is still measured from the whole chart set perspective
   * (and not from 0) in order to properly compare the relative size of the bar.
   */
  private double calculateYRatio(YAxisMetaData yAxisMetaData) {
    // The ratio is 0 at minValue and 1 at maxValue. For example, min 0, max 200 and data 50 give
    // 0.25. If min equals max, the double division yields NaN or infinity.
    return (data - yAxisMetaData.minValue)/(yAxisMetaData.maxValue - yAxisMetaData.minValue);
  }

  /**
   * Draws the bar chart in the specified x-position using the specified y-axis metadata.
   */
  void draw(Canvas canvas, Rect figureBounds, int posX, YAxisMetaData yAxisMetaData) {
    double yRatio = calculateYRatio(yAxisMetaData);
    int startX = figureBounds.left + posX;
    // Screen y grows downward, so the bar top is the bottom minus the scaled height. A ratio of
    // 0.25 on a 200 px figure puts the top 50 px above the bottom.
    int startY = figureBounds.bottom - (int)(figureBounds.height()*yRatio);

    canvas.drawRect(new Rect(startX, startY, startX + width, figureBounds.bottom), paint);
  }

  int getColor() {
    return paint.getColor();
  }

  double getData() {
    return data;
  }

  int getWidth() {
    return width;
  }
}
