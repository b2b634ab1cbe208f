package com.galvivel.acar.widget.chart;

import android.graphics.Paint;

/**
 * Represents a data series type chart such as line chart, bar chart etc.
 * 
 */
abstract class AbstractChart
{
    /** The chart title (or legend). */
    private String title = null;

    /** The paint that will be used to draw this chart. */
    protected Paint paint = new Paint();

    /**
     * Instantiates a new chart with the given title.
     * 
     * @param chartTitle
     */
    protected AbstractChart(String chartTitle)
    {
        // The title may be null; it is stored as given and getTitle returns it unchanged.
        this.title = chartTitle;
    }

    /**
     * Returns the title of this chart.
     * 
     * @return the title of this chart
     */
    String getTitle()
    {
        return title;
    }
}
