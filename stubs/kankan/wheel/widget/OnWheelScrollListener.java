/*
 * Stand-in for the kankan Android Wheel's OnWheelScrollListener, which no package registry
 * serves; written from the app's calls (CustomActivity). WheelView calls both around every move.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
