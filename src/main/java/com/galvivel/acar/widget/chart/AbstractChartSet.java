/*
 * Lays out and draws the parts common to a chart set: an optional centered main title, a bordered
 * plot area with dashed guide lines, Y-axis labels and a no-data message, while subclasses place
 * the legends and draw the series held in charts. setDrawMode must run before any drawing method,
 * because it alone fills the padding rectangles, converted from dip to pixels, and configures the
 * paints for the BRIEF, HALF or FULL layout. drawBaseLines and drawYAxisValues use the same
 * fractions of the plot height, so each label lines up with its guide line; FULL mode adds the
 * quarter and three-quarter levels.
 */
package com.galvivel.acar.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.R;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.acar.util.Utils;

import java.text.Format;
import java.util.LinkedList;

/**
 * Represents an abstract chart that includes data series and chart elements
 * such as axes, labels, title etc. It delegates drawing of the exact charting
 * elements (data series) to its subclasses.
 * 
 * Some sizes are hard coded, and should be optimized for devices with low
 * resolutions.
 * 
 */
public abstract class AbstractChartSet<T extends AbstractChart>
{
    // -------------------------------------------------------------------------------------------------
    // Class Fields
    // -------------------------------------------------------------------------------------------------

    protected Context context = null;

    // -------------------------------------------------------------------------------------------------
    // Padding Configuration

    protected Rect MAIN_TITLE_PADDING = null;
    /**
     * These padding rectangles, like MAIN_TITLE_PADDING, stay null until setDrawMode assigns them.
     * Each mode assigns only the ones its layout uses: BRIEF sets only the outer padding, HALF
     * adds legend and inner padding, and only FULL sets the main title padding.
     */
    protected Rect LEGEND_PADDING = null;
    protected Rect OUTER_MOST_PADDING = null;
    protected Rect INNER_DRAWING_PADDING = null;

    // -------------------------------------------------------------------------------------------------
    // Paint Configuration

    protected Paint mainTitlePaint = new Paint();
    protected Paint legendsPaint = new Paint();
    protected Paint axisValuesPaint = new Paint();
    protected Paint baseLinesPaint = new Paint();
    protected Paint noDataMessagePaint = new Paint();

    /**
     * Defaults to FULL, but the paddings and paints are not configured to match until setDrawMode
     * is called, since no constructor calls it.
     */
    private ChartDrawMode drawMode = ChartDrawMode.FULL;

    // -------------------------------------------------------------------------------------------------
    // Chart Fields

    protected String mainTitle = null;
    /**
     * Holds the formatted Y-axis label strings and their text bounds, which drawYAxisValues and
     * getYAxisMetaDataMaxWidth read directly.
     */
    protected YAxisMetaData yAxisMetaData = null;
    /**
     * Series of type T drawn by the subclass; hasData counts the set as having data once at least
     * one series is added.
     */
    protected LinkedList<T> charts = new LinkedList<T>();

    // -------------------------------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------------------------------

    protected AbstractChartSet(Context context, String title, Format yAxisValueFormat)
    {
        // The assert runs only when assertions are enabled, so otherwise a null context is stored
        // as is.
        assert(context != null);

        this.context = context;
        this.mainTitle = title;
        this.yAxisMetaData = new YAxisMetaData(yAxisValueFormat);
    }

    protected AbstractChartSet(Context context)
    {
        // A null title makes drawMainTitle draw nothing and report a height of 0.
        this(context, null, null);
    }

    protected AbstractChartSet(Context context, Format yAxisValueFormat)
    {
        this(context, null, yAxisValueFormat);
    }

    // -------------------------------------------------------------------------------------------------
    // Getters & Setters
    // -------------------------------------------------------------------------------------------------

    protected abstract int getLegendsStartX();

    /**
     * Subclasses define the horizontal range for legends; the end may depend on the canvas width.
     */
    protected abstract int getLegendsEndX(Canvas canvas);

    protected boolean hasData()
    {
        return !charts.isEmpty();
    }

    protected ChartDrawMode getDrawMode()
    {
        return drawMode;
    }

    /**
     * Converts fixed dip sizes to pixels for the chosen mode and sets the paints it needs; BRIEF
     * only prepares the outer padding and the no-data message. Calling it again with another mode
     * overwrites shared fields but leaves values the new mode does not set, such as
     * MAIN_TITLE_PADDING after a switch from FULL to HALF.
     */
    protected void setDrawMode(ChartDrawMode drawMode)
    {
        this.drawMode = drawMode;

        if (drawMode == ChartDrawMode.BRIEF)
        {
            OUTER_MOST_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(5, 5, 5, 5));

            noDataMessagePaint.setAntiAlias(true);
            GraphicUtils.setTextSizeInDip(context, noDataMessagePaint, 12);
            noDataMessagePaint.setFakeBoldText(true);

            noDataMessagePaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
        }
        else if (drawMode == ChartDrawMode.HALF)
        {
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
        }
        else if (drawMode == ChartDrawMode.FULL)
        {
            MAIN_TITLE_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(0, 0, 0, 3));
            LEGEND_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(5, 7, 0, 3));
            OUTER_MOST_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(5, 5, 5, 5));
            INNER_DRAWING_PADDING = GraphicUtils.convertDipToPixel(context, new Rect(5, 0, 0, 5));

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
        }
        else
        {
            // A null or unexpected mode matches no branch and is rejected here, after drawMode has
            // already been stored.
            throw new IllegalArgumentException();
        }
    }

    protected boolean isInBriefDrawMode()
    {
        return drawMode == ChartDrawMode.BRIEF;
    }

    protected boolean isInHalfDrawMode()
    {
        return drawMode == ChartDrawMode.HALF;
    }

    protected boolean isInFullDrawMode()
    {
        return drawMode == ChartDrawMode.FULL;
    }

    // -------------------------------------------------------------------------------------------------
    // Main Drawing Methods
    // -------------------------------------------------------------------------------------------------

    /**
     * Draws the main title (if available) of the chart on the canvas.
     * 
     * @return the height of the main title
     */
    protected int drawMainTitle(Canvas canvas, int chartSetTop)
    {
        // Null or text-free titles take no vertical space, so callers can always add the returned
        // height to their top offset.
        if (!Utils.hasText(mainTitle))
        {
            return 0;
        }
        else
        {
            Rect mainTitleBounds = calculateTextBounds(mainTitlePaint, mainTitle);

            // Centers the title on the whole canvas width, then shifts by the left padding, which
            // is 0 in FULL mode: a 480 pixel canvas and a 200 pixel title give x = 140.
            int mainTitleX = (canvas.getWidth() - mainTitleBounds.width()) / 2 + MAIN_TITLE_PADDING.left;
            // The baseline is placed one text height below the top padding, so the glyphs start
            // about the top padding below chartSetTop. The returned height leaves out the padding.
            int mainTitleY = chartSetTop + MAIN_TITLE_PADDING.top + mainTitleBounds.height();

            canvas.drawText(mainTitle, mainTitleX, mainTitleY, mainTitlePaint);

            return mainTitleBounds.height();
        }
    }

    /**
     * Draws the No Data information message on the center of the plot area.
     */
    protected void drawNoDataMessage(Canvas canvas, Rect plotBounds)
    {
        String noDataStr = context.getString(R.string.no_data);
        Rect noDataBounds = calculateTextBounds(noDataMessagePaint, noDataStr);

        // Centered horizontally in the plot; the vertical middle is used as the baseline, so the
        // text sits just above the center. A plot from 0 to 400 wide with 100 pixel text gives x =
        // 150.
        int x = plotBounds.left + (plotBounds.width() - noDataBounds.width()) / 2;
        int y = plotBounds.top + plotBounds.height() / 2;

        canvas.drawText(noDataStr, x, y, noDataMessagePaint);
    }

    protected void drawBaseLines(Canvas canvas, Rect plotBounds)
    {
        // The paint keeps the dash effect set further down from the previous call, so it is
        // cleared first or the border would be drawn dashed on every later draw.
        baseLinesPaint.setPathEffect(null);
        canvas.drawRect(plotBounds, baseLinesPaint);

        if (hasData())
        {
            // Draws the vertical line in the middle
            canvas.drawLine((plotBounds.left + plotBounds.right) / 2, plotBounds.top, (plotBounds.left + plotBounds.right) / 2, plotBounds.bottom, baseLinesPaint);

            // Draws the horizontal middle line
            baseLinesPaint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));

            // With a 200 pixel tall plot the dashed lines fall at top + 100, and in FULL mode also
            // at top + 50 and top + 150; height / (4f / 3f) is float arithmetic for three quarters
            // of the height.
            canvas.drawLine(plotBounds.left, plotBounds.top + plotBounds.height() / 2, plotBounds.right, plotBounds.top + plotBounds.height() / 2, baseLinesPaint);

            if (isInFullDrawMode())
            {
                canvas.drawLine(plotBounds.left, plotBounds.top + plotBounds.height() / 4, plotBounds.right, plotBounds.top + plotBounds.height() / 4, baseLinesPaint);

                canvas.drawLine(plotBounds.left, plotBounds.top + plotBounds.height() / (4f / 3f), plotBounds.right, plotBounds.top + plotBounds.height() / (4f / 3f),
                        baseLinesPaint);
            }
        }
    }

    /**
     * Draws the Y-axis value labels to the left of the plot area.
     */
    protected void drawYAxisValues(Canvas canvas, Rect plotBounds)
    {
        // Draw the min value on the Y-axis.
        canvas.drawText(yAxisMetaData.minValueStr, plotBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.minValueBounds.width(), plotBounds.bottom, axisValuesPaint);

        // Draw the mid under value on the Y-axis.
        if (isInFullDrawMode())
        {
            // Each label's right edge ends at plot.left minus the inner left padding, so labels of
            // any width right-align. This lower label is centered on the three-quarter guide line
            // by adding half its text height to that line's y. The min label uses the plot bottom
            // as its baseline; the max label's baseline is one text height below the top, so its
            // top meets the plot's top edge.
            canvas.drawText(yAxisMetaData.midUnderValueStr, plotBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.midUnderValueBounds.width(), plotBounds.top
                    + plotBounds.height() / (4f / 3f) + (yAxisMetaData.midUnderValueBounds.height() / 2), axisValuesPaint);
        }

        // Draw the mid value on the Y-axis.
        canvas.drawText(yAxisMetaData.midValueStr, plotBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.midValueBounds.width(), plotBounds.top + plotBounds.height() / 2
                + (yAxisMetaData.midValueBounds.height() / 2), axisValuesPaint);

        // Draw the mid upper value on the Y-axis.
        if (isInFullDrawMode())
        {
            // Centered on the quarter-height guide line, which drawBaseLines draws only in FULL
            // mode, so it is also skipped in other modes.
            canvas.drawText(yAxisMetaData.midUpperValueStr, plotBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.midUpperValueBounds.width(), plotBounds.top
                    + plotBounds.height() / 4 + (yAxisMetaData.midUpperValueBounds.height() / 2), axisValuesPaint);
        }

        // Draw the max value on the Y-axis.
        canvas.drawText(yAxisMetaData.maxValueStr, plotBounds.left - INNER_DRAWING_PADDING.left - yAxisMetaData.maxValueBounds.width(), plotBounds.top + yAxisMetaData.maxValueBounds.height(),
                axisValuesPaint);
    }

    // -------------------------------------------------------------------------------------------------
    // Utility Methods
    // -------------------------------------------------------------------------------------------------

    protected void calculateTextBounds(Paint paint, String str, Rect output)
    {
        // A null string leaves output unchanged, so the Rect from the two-argument overload stays
        // empty with width and height 0.
        if (str != null)
        {
            paint.getTextBounds(str, 0, str.length(), output);
        }
    }

    protected Rect calculateTextBounds(Paint paint, String str)
    {
        // A new Rect starts at all zeros, which is the result for null text.
        Rect bounds = new Rect();
        calculateTextBounds(paint, str, bounds);
        return bounds;
    }

    /**
     * Returns the widest of all five Y-axis labels, including the two mid labels that only FULL
     * mode draws, so the result can exceed the width of the labels shown in HALF or BRIEF mode.
     */
    protected int getYAxisMetaDataMaxWidth()
    {
        // Determines the maximum Y-axis label's width.
        int maxYWidth = yAxisMetaData.minValueBounds.width();
        maxYWidth = Math.max(maxYWidth, yAxisMetaData.midUnderValueBounds.width());
        maxYWidth = Math.max(maxYWidth, yAxisMetaData.midValueBounds.width());
        maxYWidth = Math.max(maxYWidth, yAxisMetaData.midUpperValueBounds.width());
        maxYWidth = Math.max(maxYWidth, yAxisMetaData.maxValueBounds.width());

        return maxYWidth;
    }
}
