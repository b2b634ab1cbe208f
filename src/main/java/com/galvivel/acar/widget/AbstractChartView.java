/*
 * Renders a chart on a cached view by asking the subclass, through createChartDrawing, for a new
 * drawing built from the current draw mode and the inherited search criteria, and handing titles
 * and painting to that drawing. The draw mode is the state every method shares: it picks the wait
 * message and its text size and decides whether the bitmap filter runs. In FULL mode, for users
 * that ProUtils does not report as pro, applyFilter waits five seconds, blurs the rendered bitmap
 * and writes two semi-transparent centered messages over it; other cases use the inherited filter.
 */
package com.galvivel.acar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import com.galvivel.acar.R;
import com.galvivel.acar.android.view.CachableGraphicView;
import com.galvivel.acar.chart.AbstractChartDrawing;
import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.BlurUtils;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.acar.util.ProUtils;

/**
 * Represents an abstract GraphicView for bitmap caching, which draws the chart drawing that its
 * subclass creates. Provides involuntary blurring of the graphics in free version.
 * 
 */
public abstract class AbstractChartView extends CachableGraphicView
{
    /**
     * Multiplied by 1000 for Thread.sleep, so 5 gives a 5000 ms wait on whichever thread runs
     * applyFilter.
     */
    private static final int SECONDS_BEFORE_BLURRING = 5;

    private ChartDrawMode drawMode = ChartDrawMode.FULL;

    protected AbstractChartView(Context context)
    {
        super(context);
    }

    protected AbstractChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    protected AbstractChartView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    protected String getString(int resId)
    {
        return getContext().getString(resId);
    }

    protected String getString(int resId, Object... formatArgs)
    {
        return getContext().getString(resId, formatArgs);
    }

    protected int getColor(int index)
    {
        return Preferences.getChartColor(index);
    }

    /**
     * @return A new drawing of this view's chart in the given mode for the given criteria.
     */
    protected abstract AbstractChartDrawing createChartDrawing(ChartDrawMode drawMode, SearchCriteria searchCriteria);

    /**
     * Builds a fresh drawing on each call just to read its title, so the title follows the current
     * draw mode and search criteria.
     */
    public String getFullTitle()
    {
        return createChartDrawing(drawMode, searchCriteria).getFullTitle();
    }

    public String getBriefTitle()
    {
        return createChartDrawing(drawMode, searchCriteria).getBriefTitle();
    }

    @Override
    protected void onDrawImpl(Canvas canvas, DrawingProgressListener progressListener)
    {
        createChartDrawing(drawMode, searchCriteria).draw(canvas, progressListener);
    }

    public ChartDrawMode getDrawMode()
    {
        return (drawMode);
    }

    /**
     * Also sizes the wait message: 16 dip for FULL, 12 dip for BRIEF, HALF or any other value,
     * null included.
     */
    public void setDrawMode(ChartDrawMode drawMode)
    {
        this.drawMode = drawMode;

        if (drawMode == ChartDrawMode.FULL)
        {
            GraphicUtils.setTextSizeInDip(getContext(), waitMessagePaint, 16);
        }
        else
        {
            GraphicUtils.setTextSizeInDip(getContext(), waitMessagePaint, 12);
        }
    }

    @Override
    protected int getWaitMessage()
    {
        return (drawMode == ChartDrawMode.FULL ? R.string.wait_loading : R.string.loading);
    }

    /**
     * Some custom filters for applying the data protection system.
     * 
     */
    @Override
    protected Bitmap applyFilter(Bitmap bitmap)
    {
        Bitmap result = bitmap;

        // The filter runs only when all three hold: FULL mode, a bitmap not yet recycled, and a
        // user not reported as pro; the sleep blocks the calling thread before the blur.
        if ((drawMode == ChartDrawMode.FULL) && (!bitmap.isRecycled()) && (!ProUtils.isProUser(getContext())))
        {
            // It is a chart in full draw mode and the user is definitely a free
            // user...

            try
            {
                // For the first X seconds we do nothing.
                Thread.sleep(SECONDS_BEFORE_BLURRING * 1000);

                // After that we will take our actions...
                result = BlurUtils.applyBlur4(bitmap, 3);
                // The watermark is drawn into the blurred bitmap itself; 35 gives an alpha of 35 *
                // 255 / 100 = 89 in integer arithmetic.
                result = applyWatermark(result, 35);
            }
            catch (Exception e)
            {
                Log.d("aCar", "Error while blurring the bitmap!", e);
                // Any exception from the sleep, blur or watermark falls back to the unfiltered
                // input, so the plain chart is shown instead.
                result = bitmap;
            }
        }
        else
        {
            // Otherwise, the data protection system is not applied.
            result = super.applyFilter(bitmap);
        }

        return (result);
    }

    /**
     * Draws two messages, one above the other, into the given bitmap and returns that same bitmap,
     * so it must be mutable for the Canvas to draw on it. Each message is drawn twice, black one
     * pixel down-right and white one pixel up-left, so it stays readable on light and dark areas.
     */
    private Bitmap applyWatermark(Bitmap bitmap, int randomnessFactor)
    {
        String PRO_MESSAGE1 = getString(R.string.charts_available_in_pro);
        String PRO_MESSAGE2 = getString(R.string.charts_available_in_pro_description);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        GraphicUtils.setTextSizeInDip(getContext(), paint, 30);

        Rect boundsPro1 = new Rect();
        Rect boundsPro2 = new Rect();
        paint.getTextBounds(PRO_MESSAGE1, 0, PRO_MESSAGE1.length(), boundsPro1);
        paint.getTextBounds(PRO_MESSAGE2, 0, PRO_MESSAGE2.length(), boundsPro2);

        int x = (bitmap.getWidth() - boundsPro1.width()) / 2;
        // The first baseline centers both messages' combined height: a 480 by 400 bitmap, 200
        // pixel wide text and heights 30 and 20 give x = 140 and y = (400 - 30 - 20) / 2 = 175.
        int y = (bitmap.getHeight() - boundsPro1.height() - boundsPro2.height()) / 2;

        paint.setColor(Color.argb(randomnessFactor * 255 / 100, 0, 0, 0));
        canvas.drawText(PRO_MESSAGE1, x + 1, y + 1, paint);
        paint.setColor(Color.argb(randomnessFactor * 255 / 100, 255, 255, 255));
        canvas.drawText(PRO_MESSAGE1, x - 1, y - 1, paint);

        x = (bitmap.getWidth() - boundsPro2.width()) / 2;
        // The second baseline sits the second message's height plus 20 pixels lower, e.g. 175 + 20
        // + 20 = 215.
        y = y + boundsPro2.height() + 20;
        paint.setColor(Color.argb(randomnessFactor * 255 / 100, 0, 0, 0));
        canvas.drawText(PRO_MESSAGE2, x + 1, y + 1, paint);
        paint.setColor(Color.argb(randomnessFactor * 255 / 100, 255, 255, 255));
        canvas.drawText(PRO_MESSAGE2, x - 1, y - 1, paint);

        return (bitmap);
    }

}
