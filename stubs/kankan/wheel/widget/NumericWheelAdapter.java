/*
 * Stand-in for the kankan Android Wheel's NumericWheelAdapter, which no package registry serves;
 * written from the app's calls (CustomActivity): the numbers min to max, item 0 being min, each
 * shown through String.format when a format is given.
 */
package kankan.wheel.widget;

public class NumericWheelAdapter {
	private final int min;
	private final int max;
	private final String format;

	public NumericWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	int getItemsCount() {
		return max - min + 1;
	}

	String getItem(int index) {
		// Unlike kankan's adapter, which gives null out of range, any index here yields a number.
		int value = min + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
