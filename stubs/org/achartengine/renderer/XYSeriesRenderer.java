/*
 * Stand-in for AChartEngine's XYSeriesRenderer, which no package registry serves; written from
 * the app's calls (BatteryHistory). It keeps what the stand-in chart draws with (colour, fill,
 * line width); point style and gradient are taken and not used.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color = 0xFF0000FF;
	private boolean fillBelowLine;
	private int fillBelowLineColor;
	private float lineWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setFillBelowLine(boolean fill) {
		fillBelowLine = fill;
	}

	public boolean isFillBelowLine() {
		return fillBelowLine;
	}

	public void setFillBelowLineColor(int color) {
		fillBelowLineColor = color;
	}

	public int getFillBelowLineColor() {
		return fillBelowLineColor;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setPointStyle(PointStyle style) {
	}

	public void setGradientEnabled(boolean enabled) {
	}
}
