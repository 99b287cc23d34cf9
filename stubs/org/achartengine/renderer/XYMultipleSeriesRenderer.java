/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer, which no package registry serves; written
 * from the app's calls (BatteryHistory). It keeps what the stand-in chart draws with (the series
 * renderers and the y axis range); the other settings only style the real chart and are taken
 * and not used.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	/**
	 * Left unset these stay 0, while AChartEngine treats an unset bound as one to take from the
	 * data.
	 */
	private double yAxisMin;
	private double yAxisMax;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setShowGrid(boolean showGrid) {
	}

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setLabelsColor(int color) {
	}

	public void setBackgroundColor(int color) {
	}

	public void setApplyBackgroundColor(boolean apply) {
	}

	public void setInScroll(boolean inScroll) {
	}

	public void setMarginsColor(int color) {
	}
}
