/*
 * Stand-in for AChartEngine's PointStyle, which no package registry serves; the app only uses
 * POINT, and the stand-in chart draws no points.
 */
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * AChartEngine also has X, CIRCLE, TRIANGLE, SQUARE and DIAMOND.
	 */
	POINT
}
