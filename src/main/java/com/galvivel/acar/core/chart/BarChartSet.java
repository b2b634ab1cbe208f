package com.galvivel.acar.core.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.graphic.GraphicUtils;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * Class representing a setup of bar charts. Bar Charts are sets of graphs where each point on the
 * graph has its own color.
 */
public class BarChartSet extends AbstractChartSet<BarChart> {

  /**
   * Constructs the chart set with the specified context which is used to access external resources.
   * The chart set will be created with no main title and no number format for the numbers on the
   * y-axis.
   *
   * @param context Context object used to access external resources.
   */
  public BarChartSet(Context context) {
    super(context);

    // With no format given, the set draws in BRIEF mode: bars or the no-data message only.
    setDrawMode(ChartDrawMode.BRIEF);
  }

  /**
   * Constructs the chart set with the specified context and number format for the y-axis values. The
   * main title of the chart set will be empty.
   *
   * @param context Context object used to access external resources.
   * @param yAxisNumberformat Format class used to display the numbers on the y-axis.
   */
  public BarChartSet(Context context, Format yAxisNumberformat) {
    super(context, yAxisNumberformat);

    // A format without a title selects HALF mode.
    setDrawMode(ChartDrawMode.HALF);
  }

  /**
   * Constructs the chart set with the specified context, main title and number format for the y-axis
   * values.
   *
   * @param context Context object used to access external resources.
   * @param title Optional main title for the chart set (can be null).
   * @param yAxisNumberformat Format class used to display the numbers on the y-axis.
   */
  public BarChartSet(Context context, String title, Format yAxisNumberformat) {
    super(context, title, yAxisNumberformat);

    // A title selects FULL mode, the only mode that draws the main title.
    setDrawMode(ChartDrawMode.FULL);
  }

  /**
   * Calculates the overall minimum/maximum values of all the points on the charts.
   */
  private void calculateOverallExtremumValues() {
    // Values are recomputed only after newChart has reset the metadata, so repeated draws reuse
    // them. Label bounds are measured with axisValuesPaint, so the draw mode's text size must
    // already be set.
    if (yAxisMetaData.isEmpty()) {
      // Compute the extremum values of the chart set as a whole
      for (BarChart chart : charts) {
        yAxisMetaData.setValues(0, chart.getData());
      }

      // Recalculate the metadata for the Y-axis
      yAxisMetaData.calculateValues(axisValuesPaint);
    }
  }

  /**
   * Draws the list of charts over the specified figure.
   *
   * @param figureBounds The figure where the charts should be drawn.
   */
  private void drawCharts(Canvas canvas, Rect figureBounds, DrawingProgressListener progressListener) {
    BarChart chart = null;
    int posX = 0;
    int nextSpaceSize = 0;

    for (int i = 0; i < charts.size(); i++) {
      // Each chart gets an equal slot and is centered in it. For example, a 300 px width with 3
      // charts gives 100 px slots centered at 50, 150 and 250, each shifted left by half the bar
      // width. Pixels left over from the integer division stay unused on the right.
      chart = charts.get(i);
      // Calculate the size of a singe space (complete chart) which a chart can span
      nextSpaceSize = figureBounds.width()/charts.size();
      // Calculate the center position of left space
      posX = (nextSpaceSize*i) + (nextSpaceSize/2);
      // And set the position for the chart in that space
      posX -= (chart.getWidth()/2);

      chart.draw(canvas, figureBounds, posX, yAxisMetaData);

      // A false result stops drawing after the current bar.
      if (!progressListener.publishDrawingProgress()) {
        return;
      }
    }
  }

  /**
   * Draws the legend for each chart. The drawing starts at the specified y-coordinate and the entire
   * height of the legend section is returned.
   *
   * @param canvas The canvas where the legends should be drawn on
   * @param startY The y-coordinate where the drawing should start.
   * @return Returns the total height of the section drawn by this method.
   */
  private int drawLegends(Canvas canvas, int startY) {
    int startX = getLegendsStartX();
    int endX = getLegendsEndX(canvas);
    // Legends start below the given y, separated from it by the top legend padding.
    int y = startY + LEGEND_PADDING.top;
    int legendRectSize = 0;
    int legendSectionHeight = 0;
    AbstractChart nextChart = null;
    Rect nextChartBounds = null;

    int chartsSize = charts.size();
    List<Rect> bounds = new ArrayList<Rect>(chartsSize);

    // First calculate legends bounds
    for (int i = 0; i < chartsSize; i++) {
      nextChart = charts.get(i);
      nextChartBounds = calculateTextBounds(legendsPaint, nextChart.getTitle());
      bounds.add(nextChartBounds);

      // The tallest title height becomes the side of every legend square and the height of one
      // legend row.
      legendRectSize = Math.max(legendRectSize, nextChartBounds.height());
    }
    // Reseting the section height to the maximum of all
    legendSectionHeight = legendRectSize;

    // Now that the max height of all legend-rectangle is calculated, the height of legend section
    // is used as the size of the rectangle itself. Starting with a square of that size, the width
    // changes to fit the text beside the rectangle.
    int rectSize = legendRectSize;

    // Draw all the legend rectangles
    for (int i = 0; i < chartsSize; i++) {
      BarChart nextBarChart = charts.get(i);
      // The wrap test counts the square and the title width, and the first legend can also wrap
      // when it is wider than the row.
      nextChartBounds = bounds.get(i);

      // If all legends cannot be fit into one horizontal line wrap to a new line
      if (startX + rectSize * 1.2f + nextChartBounds.width() > endX) {
        startX = getLegendsStartX();
        y += LEGEND_PADDING.top + rectSize;
        legendSectionHeight += LEGEND_PADDING.top + rectSize;
      }

      // Draws the rectangle/square containing the color of the chart
      legendsPaint.setColor(nextBarChart.getColor());
      legendsPaint.setStyle(Paint.Style.FILL);
      // The square extends 2 px below rectSize.
      canvas.drawRect(startX, y, startX + rectSize, y + rectSize + 2, legendsPaint);

      // Draws the outer border of the rectangle/square
      legendsPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
      legendsPaint.setStyle(Paint.Style.STROKE);
      canvas.drawRect(startX, y, startX + rectSize, y + rectSize + 2, legendsPaint);

      // Now, draws the text beside the rectangle/square, leaving a gap of 20% of the rectangle size
      // between the rectangle and the text.
      int nextX = (int)(startX + rectSize*1.2f);
      legendsPaint.setColor(nextBarChart.getColor());
      legendsPaint.setStyle(Paint.Style.FILL);
      legendsPaint.setAntiAlias(true);
      // The baseline is at the square's bottom edge, so the text sits beside the square.
      canvas.drawText(nextBarChart.getTitle(), nextX, y + rectSize, legendsPaint);
      // The paint is shared by all legends, so anti-aliasing is switched back off before the next
      // square. The next legend starts about 2.2 rectSize plus the title width to the right.
      // getLegendSectionHeight must use the same step, or the height it reserves will not match
      // what is drawn.
      legendsPaint.setAntiAlias(false);

      // Place the next legend at the end of current one, respecting the vertical padding using by
      // the text drawn beside the rectangle.
      startX = nextX + (rectSize + nextChartBounds.width());
    }

    return legendSectionHeight;
  }

  /**
   * Calculates and returns the total height of legend section which is needed in order to place them
   * horizontally in one, two, three, ... , n lines based on the width of the canvas.
   *
   * @param canvas The canvas where the legends should be drawn on
   * @return Returns the height of total lines needed to fit the legends horizontally in the canvas.
   */
  private int getLegendSectionHeight(Canvas canvas) {
    // Runs the same wrapping as drawLegends without drawing. It is called before the figure is
    // laid out, to reserve space for the legend rows.
    int startX = getLegendsStartX();
    int endX = getLegendsEndX(canvas);
    int rectSize = 0;
    int legendSectionHeight = 0;
    AbstractChart nextChart = null;
    Rect nextChartBounds = null;

    int chartsSize = charts.size();
    List<Rect> bounds = new ArrayList<Rect>(chartsSize);

    for (int i = 0; i < chartsSize; i++) {
      nextChart = charts.get(i);
      nextChartBounds = calculateTextBounds(legendsPaint, nextChart.getTitle());
      bounds.add(nextChartBounds);

      rectSize = Math.max(rectSize, nextChartBounds.height());
    }
    // Reseting the section height to the maximum of all
    legendSectionHeight = rectSize;

    for (int i = 0; i < chartsSize; i++) {
      // For example, rectSize 10 and a 40 px title advance startX by 62. The compound assignment
      // truncates the float result to int.
      nextChartBounds = bounds.get(i);

      // If all legends cannot be fit into one horizontal line wrap to a new line
      if (startX + rectSize * 1.2f + nextChartBounds.width() > endX) {
        startX = getLegendsStartX();
        legendSectionHeight += LEGEND_PADDING.top + rectSize;
      }

      // Place the next legend at the end of current one, respecting the vertical padding using by
      // the text drawn beside the rectangle.
      startX += rectSize*2.2f + nextChartBounds.width();
    }

    return legendSectionHeight;
  }

  /**
   * Draws the chart set on the specified canvas. The process of drawing each portion of the canvas is
   * affected by the current DrawMode of the chart set and some operations are skipped due to irrelevance.
   * The progress listener is also notified after completing the rendering of each part.
   */
  public void draw(Canvas canvas, DrawingProgressListener listener) {
    // Must calculate the extremum values of the charts as a whole set
    calculateOverallExtremumValues();

    if (isInBriefDrawMode()) {
      Rect canvasBounds = canvas.getClipBounds();
      // BRIEF uses the clip bounds inset by 2 px on every side, with no axes, labels or legends.
      Rect figureBounds = new Rect(canvasBounds.left + 2, canvasBounds.top + 2, canvasBounds.right - 2, canvasBounds.bottom - 2);

      if (hasData()) {
        drawCharts(canvas, figureBounds, listener);
      } else {
        drawNoDataMessage(canvas, figureBounds);
      }
    } else if (isInHalfDrawMode()) {
      //  y-coord of the figure (the top y-coord of the figure area)
      int figTopYCoord = OUTER_MOST_PADDING.top;
      //  y-coord of figure x-axis (minValue position of y-axis) - takes care of x-axis legends as well
      int figXAxisYCoord = canvas.getHeight() - (OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom + getLegendSectionHeight(canvas) + LEGEND_PADDING.top + INNER_DRAWING_PADDING.bottom);
      //  x-coord of figure y-axis (minValue position of x-axis)
      int figYAxisXCoord = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
      //  y-coord of figue y-axis (max position)
      int figYAxisYCoord = figTopYCoord + INNER_DRAWING_PADDING.top;
      //  right x-coord of the figure (the right x-coord of the figure area)
      int figRightXCoord = canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);

      Rect figureBounds = new Rect(figYAxisXCoord, figYAxisYCoord, figRightXCoord, figXAxisYCoord);

      if (hasData()) {
        drawBaseLines(canvas, figureBounds);

        // A false result skips all remaining steps.
        if (!listener.publishDrawingProgress()) {
          return;
        }

        drawYAxisValues(canvas, figureBounds);

        if (!listener.publishDrawingProgress()) {
          return;
        }

        drawCharts(canvas, figureBounds, listener);

        drawLegends(canvas, figureBounds.bottom + INNER_DRAWING_PADDING.bottom);
      } else {
        // In HALF mode an empty set draws only the message, centered on the whole clip bounds,
        // with no frame or legends.
        drawNoDataMessage(canvas, canvas.getClipBounds());
      }
    } else {
      //  y-coord of the figure (the top y-coord of the figure area)
      int figTopYCoord = OUTER_MOST_PADDING.top;

      int mainTitleHeight = 0;
      if (Utils.hasText(mainTitle)) {
        // Draw the chart main title if it is not empty
        mainTitleHeight = drawMainTitle(canvas, figTopYCoord);
        // The figure top moves down by the title height plus both title paddings.
        figTopYCoord += mainTitleHeight + MAIN_TITLE_PADDING.top + MAIN_TITLE_PADDING.bottom;

        if (!listener.publishDrawingProgress()) {
          return;
        }
      }

      //  y-coord of figure x-axis (minValue position of y-axis) - takes care of x-axis legends as well
      int figXAxisYCoord = canvas.getHeight() - (OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom + getLegendSectionHeight(canvas) + LEGEND_PADDING.top + INNER_DRAWING_PADDING.bottom);
      //  x-coord of figure y-axis (minValue position of x-axis)
      int figYAxisXCoord = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
      //  y-coord of figue y-axis (max position)
      int figYAxisYCoord = figTopYCoord + INNER_DRAWING_PADDING.top;
      //  right x-coord of the figure (the right x-coord of the figure area)
      int figRightXCoord = canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);

      // FULL draws the frame and the legend call even when empty; with no charts the legends draw
      // nothing.
      Rect figureBounds = new Rect(figYAxisXCoord, figYAxisYCoord, figRightXCoord, figXAxisYCoord);

      // Draw the base lines always regardless of having data or not.
      drawBaseLines(canvas, figureBounds);

      if (!listener.publishDrawingProgress()) {
        return;
      }

      if (hasData()) {
        // Draw the placement of y-axis points only if there is some data associated with the chart set
        drawYAxisValues(canvas, figureBounds);

        if (!listener.publishDrawingProgress()) {
          return;
        }

        // Draw the charts themselves
        drawCharts(canvas, figureBounds, listener);
      } else {
        // Draw the no data available message
        drawNoDataMessage(canvas, figureBounds);
      }

      // Draw the legends for each chart categories
      drawLegends(canvas, figureBounds.bottom + INNER_DRAWING_PADDING.bottom);
    }
  }

  @Override
  protected int getLegendsEndX(Canvas canvas) {
    if (isInFullDrawMode()) {
      // Legends end at the figure's right edge, inset by the right legend padding.
      return canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right + LEGEND_PADDING.right);
    } else if (isInHalfDrawMode()) {
      return canvas.getWidth() - OUTER_MOST_PADDING.right;
    } else {
      // BRIEF draws no legends, so asking for their bounds throws.
      throw new IllegalStateException();
    }
  }

  @Override
  protected int getLegendsStartX() {
    if (isInFullDrawMode()) {
      // Legends line up with the figure's left edge, past the Y-axis labels.
      return OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth() + LEGEND_PADDING.left;
    } else if (isInHalfDrawMode()) {
      return OUTER_MOST_PADDING.left;
    } else {
      throw new IllegalStateException();
    }
  }

  /**
   * Adds a new chart to the chart set with the specified title, bar color and value.
   *
   * @param title The title of the chart which appears under the legends section.
   * @param color The color that should be used to draw the bar for this data.
   * @param value The value that is used to calculate the height of the bar for this data.
   */
  public void newChart(String title, int color, double value) {
    int barWidth = 0;
    // Adjust the width of the bars based on the chart drawing mode
    if (isInFullDrawMode()) {
      // Bar width is fixed when the chart is created: 30 dip in FULL mode and 10 dip otherwise.
      // Changing the mode later does not resize existing bars.
      barWidth = (int)GraphicUtils.convertDipToPixel(context, 30f);
    } else {
      barWidth = (int)GraphicUtils.convertDipToPixel(context, 10f);
    }
    BarChart chart = new BarChart(title, color, barWidth, value);
    // Adding a chart invalidates the Y-axis range. The next draw recomputes it.
    charts.add(chart);

    // Each time a chart is added to the collection the values of the metadata for y-axis are changed.
    // Force a recalculation of the metadata for the y-axis
    yAxisMetaData.resetValues();
  }
}
