/*
 * Stand-in for the kankan Android Wheel's WheelView, which no package registry serves; written
 * from the app's calls (CustomActivity, layout nightcontrol). It shows three rows: the item
 * before, the current item and the item after. A tap on the upper or lower half, or a vertical
 * drag of at least half a row, moves one item (a drag down goes back, like turning a wheel); a
 * cyclic wheel wraps at the ends, another stops there. Listeners hear onScrollingStarted before
 * and onScrollingFinished after each move.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int current;
	private float downY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
				context.getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(current);
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Wraps the index on a cyclic wheel and clamps it on another. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no adapter or no items the index is stored as given, and a non-cyclic wheel clamps
		// it; kankan's WheelView ignores the call in both cases and keeps the current item.
		if (count > 0)
			index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		current = index;
		invalidate();
	}

	public int getCurrentItem() {
		return current;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		listeners.add(listener);
	}

	/**
	 * Both listener calls wrap an instant one-item jump here; kankan's wheel calls them at the
	 * start and end of an animated scroll that can pass several items.
	 */
	private void move(int delta) {
		for (OnWheelScrollListener listener : listeners)
			listener.onScrollingStarted(this);
		setCurrentItem(current + delta);
		for (OnWheelScrollListener listener : listeners)
			listener.onScrollingFinished(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - downY;
			if (Math.abs(dy) >= getHeight() / 6f)
				move(dy > 0 ? -1 : 1);
			else
				move(event.getY() < getHeight() / 2f ? -1 : 1);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float row = paint.getFontSpacing() * 1.4f;
		float width = 0;
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++)
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		setMeasuredDimension(resolveSize((int) (width + row), widthMeasureSpec),
				resolveSize((int) (row * 3), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getBackground() == null)
			canvas.drawColor(0xFFEEEEEE);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return;
		float row = getHeight() / 3f;
		for (int i = -1; i <= 1; i++) {
			int index = current + i;
			if (cyclic)
				index = (index + count) % count;
			else if (index < 0 || index >= count)
				continue;
			paint.setColor(i == 0 ? 0xFF000000 : 0xFF999999);
			float y = row * (i + 1.5f) - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
	}
}
