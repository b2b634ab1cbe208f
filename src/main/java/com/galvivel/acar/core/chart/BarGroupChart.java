package com.galvivel.acar.core.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A model class representing a bar group chart.
 */
/*package*/ class BarGroupChart extends AbstractChart {

  /** An array of bar colors. */
  private int[] colors = null;
  /** An array of bar data. */
  private double[] data = null;
  /** Paint object used for drawing the bar charts. */
  private Paint paint = new Paint();

  /**
   * Constructs a bar group chart object with the specified title and bars.
   */
  /*package*/ BarGroupChart(String title, int[] colors, double[] data) {
    super(title);
    this.colors = colors;
    this.data = data;

    // This is the class's own paint field, which hides the inherited AbstractChart.paint.
    paint.setStrokeWidth(1);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setAntiAlias(true);
  }

  /**
   * Calculates the width of each bar based on the overall area that is available for this group.
   *
   * @param availableAreaWidth Max width allowed to be occupied by the bar-group
   * @param barGroupsCount How many bar groups are drawn besides this one (used for calculating the fit-width)
   * @return Returns the width of each bar in pixels.
   */
  private int calculateBarWidth(int availableAreaWidth, int barGroupsCount) {
    // Each bar is capped at a tenth of the area and floored at 3 px. For example, area 600, 4
    // groups and 3 bars give (int)(600*.85/4)=127, then 127/3=42, under the cap of 60. An empty
    // data array throws ArithmeticException from the integer division.
    int maxWidth = availableAreaWidth/10;
    int suggestedWidth = (int)(availableAreaWidth*.85/barGroupsCount)/data.length;

    int barWidth = (suggestedWidth <= maxWidth ? suggestedWidth : maxWidth);
    barWidth = (barWidth < 3 ? 3 : barWidth); // Minimum width cannot be less than 3 pixels

    return barWidth;
  }

  /**
   * Calculates the y-axis ratio of the specified value out of the whole chart set's data. In case of
   * a negative value, the ratio is still measured from the whole chart set perspective (and not from
   * 0) in order to properly compare the relative size of the bar.
   */
  private double calculateYRatio(YAxisMetaData yAxisMetaData, double value) {
    // Same ratio as BarChart: 0 at minValue and 1 at maxValue.
    return (value - yAxisMetaData.minValue)/(yAxisMetaData.maxValue - yAxisMetaData.minValue);
  }

  /**
   * Draws the bar group chart in the specified x-position using the specified y-axis metadata.
   */
  /*package*/ void draw(Canvas canvas, Rect figureBounds, int posX, int barGroupsCount, YAxisMetaData yAxisMetaData) {
    double yRatio = 0;
    int startX = figureBounds.left + posX;
    int startY = 0;

    int barWidth = calculateBarWidth(figureBounds.width(), barGroupsCount);
    Rect bounds = null;

    for (int i = 0; i < data.length; i++) {
      // Only positive values get a bar and advance x, so zero and negative entries leave no gap.
      // Bars are separated by 1 px.
      if (data[i] > 0) {
        yRatio = calculateYRatio(yAxisMetaData, data[i]);
        startY = figureBounds.bottom - (int)(figureBounds.height()*yRatio);

        paint.setColor(colors[i]);
        // Alpha is set after the color because setColor replaces the alpha too.
        paint.setAlpha(225);

        bounds = new Rect(startX, startY, startX + barWidth, figureBounds.bottom);
        canvas.drawRect(bounds, paint);

        startX += barWidth + 1;
      }
    }
  }

  /*package*/ double[] getData() {
    return data;
  }

  /**
   * Calculates and return the width of this bar group based on the data it holds.
   *
   * @param areaWidth The available total width of the area containing the entire chart
   * @param barGroupsCount Number of bar groups available to be drawn in the specified area width
   * @return Returns the width of this bar group object (sum of all bar witdths in the group).
   */
  /*package*/ int getWidth(int areaWidth, int barGroupsCount) {
    int width = 0;
    int barWidth = calculateBarWidth(areaWidth, barGroupsCount);

    for (int i = 0; i < data.length; i++) {
      // Counts values > 0, the same ones draw paints, and leaves out the 1 px gaps
      // between bars.
      if (data[i] > 0) {
        width += barWidth;
      }
    }

    return width;
  }
}
