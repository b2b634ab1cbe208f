package com.galvivel.acar.widget.chart;

/**
 * Defines the various modes in which this chart can be configured. The user can decide how exactly he wants to the
 * chart appear based on its purpose.
 */
public enum ChartDrawMode {

	/**
	 * Draws a complete chart with full details. These types of charts are best seen at full screen.
	 */

	FULL,

	/**
	 * Draws a chart without a main title. These are usually meant for viewing small versions of the actual charts.
	 */

	HALF,

	/**
	 * Draws a brief chart without axes, axes labels and legends. These are usually used for drawing thumbnail versions
	 * of the actual charts.
	 */

	BRIEF
}
