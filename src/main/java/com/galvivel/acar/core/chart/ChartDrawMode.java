/*
 * Lists the layout levels that decide how much a chart set draws.
 */
package com.galvivel.acar.core.chart;

public enum ChartDrawMode {
	FULL_WITH_TITLE,
	FULL,
	HALF,
	BRIEF;
}
