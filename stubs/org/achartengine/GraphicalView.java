/*
 * Stand-in for AChartEngine's GraphicalView, which no package registry serves; written from the
 * app's calls (BatteryHistory). It draws each series as a line in its renderer's colour (filled
 * below in the fill colour when asked), x over the time range of all series together and y over
 * the renderer's y axis range. Titles, labels, grid and points are not drawn.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Nothing is held beyond the view itself, so there is nothing to free. */
	public void release() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				xMin = Math.min(xMin, series.getX(i));
				xMax = Math.max(xMax, series.getX(i));
			}
		}
		// With neither y bound set both are 0 and nothing is drawn, whereas AChartEngine then
		// takes the range from the data.
		double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
		if (xMin > xMax || yMax <= yMin)
			return;
		double xSpan = xMax > xMin ? xMax - xMin : 1;
		float left = getPaddingLeft(), top = getPaddingTop();
		float width = getWidth() - left - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float height = bottom - top;
		canvas.save();
		canvas.clipRect(left, top, left + width, bottom);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			if (series.getItemCount() == 0)
				continue;
			Path line = new Path();
			float firstX = 0, x = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				x = left + (float) ((series.getX(i) - xMin) / xSpan * width);
				float y = bottom - (float) ((series.getY(i) - yMin) / (yMax - yMin) * height);
				if (i == 0) {
					firstX = x;
					line.moveTo(x, y);
				} else
					line.lineTo(x, y);
			}
			if (r.isFillBelowLine()) {
				Path fill = new Path(line);
				fill.lineTo(x, bottom);
				fill.lineTo(firstX, bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(r.getFillBelowLineColor());
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth() * getResources().getDisplayMetrics().density);
			canvas.drawPath(line, paint);
		}
		canvas.restore();
	}
}
