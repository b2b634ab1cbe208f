/*
 * Holds one bar's value, width and fill paint, and draws it from the plot bottom up to a height
 * scaled between yAxisMetaData's minValue and maxValue.
 */
package com.galvivel.acar.widget.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Represents a bar chart.
 * 
 */
class BarChart extends AbstractChart
{
    private int width = -1;
    private double data;

    BarChart(String title, int color, int width, double data)
    {
        super(title);

        this.width = width;
        this.data = data;

        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setAntiAlias(true);
        paint.setColor(color);
        // Set after setColor, because setColor also replaces the alpha; getColor therefore returns
        // the color with alpha 225.
        paint.setAlpha(225);
    }

    double getData()
    {
        return data;
    }

    int getWidth()
    {
        return width;
    }

    int getColor()
    {
        return (paint.getColor());
    }

    void draw(Canvas canvas, Rect plotBounds, int left, YAxisMetaData yAxisMetaData)
    {
        double yRatio = calculateYRatio(yAxisMetaData);

        int x = plotBounds.left + left;
        // With minValue 0, maxValue 100, data 25, plot height 200 and bottom 300, the ratio is
        // 0.25 and y = 300 - 50 = 250. Data outside min..max gives a ratio outside 0..1, placing y
        // below the bottom or above the top.
        int y = plotBounds.bottom - (int) (plotBounds.height() * yRatio);

        Rect r = new Rect(x, y, x + width, plotBounds.bottom);
        canvas.drawRect(r, paint);
    }

    private double calculateYRatio(YAxisMetaData yAxisMetaData)
    {
        return ((data - yAxisMetaData.minValue) / (yAxisMetaData.maxValue - yAxisMetaData.minValue));
    }

}
