/*
 * Binds one configuration slot's label and image views, found once in the constructor from the
 * activity's layout, and records what the slot currently shows.
 */
package my.widget;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One slot of the toolbox configuration screen. _id is the slot's image view in the widget
 * layout, and _imageId is the image last shown, which the save step copies to the widget.
 */
public class WidgetView {
	public ImageView _imageView;
	public int _id;
	public int _imageId;
	private TextView _nameView;
	private String _action;
	private int _location;

	public WidgetView(Activity activity, int widgetViewId, int nameViewId, int imageViewId) {
		_id = widgetViewId;
		_nameView = (TextView) activity.findViewById(nameViewId);
		// The views must already be in the activity's content view, or findViewById returns null
		// and the change methods then fail.
		_imageView = (ImageView) activity.findViewById(imageViewId);
	}

	public void changeText(String text) {
		_nameView.setText(text);
	}

	public void changeImage(int imageId) {
		// Recorded before the view changes, so _imageId always matches the last image set.
		_imageId = imageId;
		_imageView.setImageResource(imageId);
	}

	public void changeAction(String action) {
		_action = action;
	}

	public void changeLocation(int location) {
		_location = location;
	}
}
