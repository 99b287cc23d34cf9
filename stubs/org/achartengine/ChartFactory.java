/*
 * Stand-in for AChartEngine's ChartFactory, which no package registry serves; written from the
 * app's calls (BatteryHistory). The time chart is a plain GraphicalView; the date format for the
 * axis labels is not used, as no labels are drawn.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// Unlike AChartEngine, mismatched series and renderer counts are not rejected here.
		return new GraphicalView(context, dataset, renderer);
	}
}
