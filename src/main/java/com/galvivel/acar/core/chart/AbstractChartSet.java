package com.galvivel.acar.core.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.R;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.graphic.GraphicUtils;

import java.text.Format;
import java.util.LinkedList;

/**
 * An abstract class representing a set of charts on the same X and Y axis.
 * Subclasses may display the components with or without main-title, only
 * some partial graphical components, and so on.
 */
public abstract class AbstractChartSet<T extends AbstractChart> {

  /** Context object used to access external resources. */
  protected Context context = null;

  /**
   * These paddings stay null until setDrawMode assigns them. BRIEF sets only OUTER_MOST_PADDING,
   * HALF leaves MAIN_TITLE_PADDING unset, and only FULL sets all four, so drawing code may read
   * only the paddings its mode has set.
   */
  protected Rect MAIN_TITLE_PADDING = null;
  protected Rect LEGEND_PADDING = null;
  protected Rect OUTER_MOST_PADDING = null;
  protected Rect INNER_DRAWING_PADDING = null;

  protected Paint mainTitlePaint = new Paint();
  protected Paint legendsPaint = new Paint();
  protected Paint axisValuesPaint = new Paint();
  protected Paint baseLinesPaint = new Paint();
  protected Paint noDataMessagePaint = new Paint();

  /** Defines the drawing mode of the chart. Default is Full. */
  private ChartDrawMode drawMode = ChartDrawMode.FULL;

  /** The main title of the chart (optional). */
  protected String mainTitle = null;

  /** The object that holds the necessary metadata to draw the Y-axis. */
  protected YAxisMetaData yAxisMetaData = null;

  /** The list of charts to be displayed. */
  protected LinkedList<T> charts = new LinkedList<T>();

  protected AbstractChartSet(Context context) {
    this(context, null, null);
  }

  protected AbstractChartSet(Context context, Format yAxisNumberformat) {
    this(context, null, yAxisNumberformat);
  }

  /**
   * All constructors end here, so the Y-axis metadata always exists, even when the format is null.
   */
  protected AbstractChartSet(Context context, String mainTitle, Format yAxisNumberformat) {
    this.context = context;
    this.mainTitle = mainTitle;
    this.yAxisMetaData = new YAxisMetaData(yAxisNumberformat);
  }

  /**
   * Calculates the bounds of the specified text string using the given paint.
   */
  protected Rect calculateTextBounds(Paint paint, String text) {
    Rect bounds = new Rect();

    // Null text gives an empty rect with zero width and height. The axis metadata version measures
    // a space instead.
    if (text != null) {
      paint.getTextBounds(text, 0, text.length(), bounds);
    }

    return bounds;
  }

  protected void drawBaseLines(Canvas canvas, Rect figureBounds) {
    // Clears the dash effect left by an earlier call, so the frame and the vertical center line
    // are drawn solid.
    baseLinesPaint.setPathEffect(null);
    canvas.drawRect(figureBounds, baseLinesPaint);

    if (hasData()) {
      canvas.drawLine((figureBounds.left + figureBounds.right)/2, figureBounds.top, (figureBounds.left + figureBounds.right)/2, figureBounds.bottom, baseLinesPaint);
      // Lines after this point are dashed, 2 px on and 2 px off.
      baseLinesPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
      canvas.drawLine(figureBounds.left, figureBounds.top + figureBounds.height()/2, figureBounds.right, figureBounds.top + figureBounds.height()/2, baseLinesPaint);

      if (isInFullDrawMode()) {
        canvas.drawLine(figureBounds.left, figureBounds.top + figureBounds.height()/4, figureBounds.right, figureBounds.top + figureBounds.height()/4, baseLinesPaint);
        // Dividing by 1.3333334 is the same as multiplying by 0.75. On a 200 px tall figure the
        // dashed lines sit at 50, 100 and 150 px below the top.
        canvas.drawLine(figureBounds.left, figureBounds.top + figureBounds.height()/1.3333334f, figureBounds.right, figureBounds.top + figureBounds.height()/1.3333334f, baseLinesPaint);
      }
    }
  }

  /**
   * @return Returns the height of the drawn main title.
   */
  protected int drawMainTitle(Canvas canvas, int startY) {
    // A null or empty title draws nothing and reserves no height.
    if (!Utils.hasText(mainTitle)) {
      return 0;
    }

    Rect titleBounds = calculateTextBounds(mainTitlePaint, mainTitle);

    // Center the text horizontally
    int x = (canvas.getWidth() - titleBounds.width())/2 + MAIN_TITLE_PADDING.left;
    // Text y has to be measured from the baseline which is startY + ascent (opposite of descent)
    int y = startY + MAIN_TITLE_PADDING.top + (int)Math.abs(mainTitlePaint.ascent());

    canvas.drawText(mainTitle, x, y, mainTitlePaint);

    // Only the text height is returned; the caller adds the title paddings.
    return titleBounds.height();
  }

  protected void drawNoDataMessage(Canvas canvas, Rect figureBounds) {
    // The y passed to drawText is the baseline, so the message sits just above the vertical center
    // of the figure.
    String msg = context.getString(R.string.no_data);
    Rect bounds = calculateTextBounds(noDataMessagePaint, msg);

    // Place the message in the center of the figure vertically and horizontally
    canvas.drawText(msg, figureBounds.left + (figureBounds.width() - bounds.width())/2, figureBounds.top + figureBounds.height()/2, noDataMessagePaint);
  }

  /**
   * Each label is right-aligned against the figure's left edge minus the inner left padding.
   * Middle labels are shifted down by half their height so they straddle their base line. The top
   * label is shifted down by its full height so it stays inside the figure. The metadata strings
   * and bounds must already be set, and INNER_DRAWING_PADDING must be non-null.
   */
  protected void drawYAxisValues(Canvas canvas, Rect figureBounds) {
    // Draw minimum value at the bottom
    canvas.drawText(yAxisMetaData.minValueStr, figureBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.minValueBounds.width(), figureBounds.bottom, axisValuesPaint);

    // Uses the same three-quarter ratio as the lower dashed base line, so this label lines up with
    // that line.
    float tempYRatio = 1.3333334f;
    if (isInFullDrawMode()) {
      canvas.drawText(yAxisMetaData.midUnderValueStr, figureBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.midUnderValueBounds.width(), figureBounds.top + figureBounds.height()/tempYRatio + yAxisMetaData.midUnderValueBounds.height()/2, axisValuesPaint);
    }
    // Draw middle value
    canvas.drawText(yAxisMetaData.midValueStr, figureBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.midValueBounds.width(), figureBounds.top + figureBounds.height()/2 + yAxisMetaData.midValueBounds.height()/2, axisValuesPaint);
    if (isInFullDrawMode()) {
      canvas.drawText(yAxisMetaData.midUpperValueStr, figureBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.midUpperValueBounds.width(), figureBounds.top + figureBounds.height()/4 + yAxisMetaData.midUpperValueBounds.height()/2, axisValuesPaint);
    }
    // Draw maximum value at the top
    canvas.drawText(yAxisMetaData.maxValueStr, figureBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.maxValueBounds.width(), figureBounds.top + yAxisMetaData.maxValueBounds.height(), axisValuesPaint);
  }

  protected ChartDrawMode getDrawMode() {
    return drawMode;
  }

  protected abstract int getLegendsEndX(Canvas canvas);

  protected abstract int getLegendsStartX();

  /**
   * Widest of the five Y-axis labels. Callers reserve this much room left of the figure so the
   * right-aligned labels fit.
   */
  protected int getYAxisMetaDataMaxWidth() {
    return Math.max(Math.max(Math.max(Math.max(yAxisMetaData.minValueBounds.width(),
            yAxisMetaData.midUnderValueBounds.width()),
            yAxisMetaData.midValueBounds.width()),
            yAxisMetaData.midUpperValueBounds.width()),
            yAxisMetaData.maxValueBounds.width());
  }

  /*
   * @return Returns TRUE, if the chart set has data.
   */
  protected boolean hasData() {
    // True as soon as any chart has been added; the chart values are not checked.
    return !charts.isEmpty();
  }

  protected boolean isInBriefDrawMode() {
    return drawMode == ChartDrawMode.BRIEF;
  }

  protected boolean isInFullDrawMode() {
    return drawMode == ChartDrawMode.FULL;
  }

  protected boolean isInHalfDrawMode() {
    return drawMode == ChartDrawMode.HALF;
  }

  /**
   * Sets the drawing mode of the chart. Half mode diminishes the size of the chart by removing
   * several textual information about the content. Full mode draw all the information available.
   * Brief mode removes all chart elements and just displays either a 'no data available'
   * message if there is no associated chart data or the bare charts if some data is available.
   */
  protected void setDrawMode(ChartDrawMode mode) {
    // Each mode sets only the paddings and paints it uses. Values set by an earlier mode stay in
    // place. Text sizes depend on axisValuesPaint, so the mode must be set before the Y-axis
    // values are measured.
    this.drawMode = mode;

    if (drawMode == ChartDrawMode.BRIEF) {
      // BRIEF draws only bars or the no-data message, so it needs only the outer padding and the
      // message paint.
      OUTER_MOST_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(5, 5, 5, 5));

      noDataMessagePaint.setAntiAlias(true);
      GraphicUtils.setTextSizeInDip(context, noDataMessagePaint, 12);
      noDataMessagePaint.setFakeBoldText(true);
      noDataMessagePaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
    } else if (drawMode == ChartDrawMode.HALF) {
      // HALF uses smaller text and a 1 dip inner left padding to save space. It sets no main title
      // padding.
      LEGEND_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(5, 5, 0, 2));
      OUTER_MOST_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(3, 3, 3, 3));
      INNER_DRAWING_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(1, 0, 0, 0));

      legendsPaint.setAntiAlias(true);
      GraphicUtils.setTextSizeInDip(context, legendsPaint, 9);

      axisValuesPaint.setAntiAlias(true);
      GraphicUtils.setTextSizeInDip(context, axisValuesPaint, 11);

      baseLinesPaint.setStrokeWidth(1);
      baseLinesPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
      baseLinesPaint.setStyle(Paint.Style.STROKE);

      noDataMessagePaint.setAntiAlias(true);
      GraphicUtils.setTextSizeInDip(context, noDataMessagePaint, 12);
      noDataMessagePaint.setFakeBoldText(true);
      noDataMessagePaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
    } else if (drawMode == ChartDrawMode.FULL) {
      // Compute paddings used for organizing the components
      MAIN_TITLE_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(0, 0, 0, 5));
      // FULL is the only mode that sets MAIN_TITLE_PADDING and styles mainTitlePaint.
      LEGEND_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(5, 7, 0, 3));
      OUTER_MOST_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(5, 5, 5, 5));
      INNER_DRAWING_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(5, 0, 0, 5));

      // Set paints attributes
      GraphicUtils.setTextSizeInDip(context, mainTitlePaint, 20);
      mainTitlePaint.setFakeBoldText(true);
      mainTitlePaint.setAntiAlias(true);

      legendsPaint.setAntiAlias(true);
      GraphicUtils.setTextSizeInDip(context, legendsPaint, 12);

      axisValuesPaint.setAntiAlias(true);
      GraphicUtils.setTextSizeInDip(context, axisValuesPaint, 12);

      baseLinesPaint.setStrokeWidth(1);
      baseLinesPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
      baseLinesPaint.setStyle(Paint.Style.STROKE);

      noDataMessagePaint.setAntiAlias(true);
      GraphicUtils.setTextSizeInDip(context, noDataMessagePaint, 16);
      noDataMessagePaint.setFakeBoldText(true);
      noDataMessagePaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
    } else {
      // Any other value, including null, throws. By this point drawMode already holds that value.
      throw new IllegalArgumentException();
    }
  }
}
