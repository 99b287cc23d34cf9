/*
 * Presents the WidgetTool array as an endlessly repeating list of items, each showing the tool's
 * _imageOnId icon and its _toolName. Every position is reduced modulo the array length. Row views
 * are reused through a ViewHolder stored in the view's tag.
 */
package my.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanbetra.batterybooster.full.R;

import my.widget.WidgetTool;

public class WidgetAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context _context;
	WidgetTool[] _tools;
	public WidgetAdapter(Context context, WidgetTool[] tools) {
		inflater = LayoutInflater.from(context);
	
		_context = context;
		_tools = tools;
	}

	//设置无效背景
	private int backcolor_position;
	public void setBackground(int positon)
	{
		backcolor_position=positon;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The near-endless count lets the list scroll far in either direction. _tools must hold at
		// least one entry, since positions are taken modulo its length. For example, with 15
		// tools, position 17 shows _tools[2].
		return Integer.MAX_VALUE;
	}

	@Override
	public WidgetTool getItem(int position) {
		return _tools[position % _tools.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		// A recycled view is reused only if it carries a holder tag; otherwise the item layout is
		// inflated and a new holder is attached.
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			view = inflater.inflate(
					R.layout.switch_configure_gallery_item, null);

			holder = new ViewHolder(
					(ImageView) view.findViewById(R.id.gallery_icon),
					(TextView) view.findViewById(R.id.gallery_text),
					(LinearLayout) view.findViewById(R.id.widget_item_ll));
			view.setTag(holder);
		}

		holder.icon.setImageResource(_tools[position % _tools.length]._imageOnId);
		holder.text.setText(_tools[position % _tools.length]._toolName);

		return view;
	}

	final class ViewHolder {
	    private ImageView icon;
	    private TextView text;
	    private LinearLayout lin;

	    public ViewHolder(ImageView icon, TextView text, LinearLayout linear) {
	      this.icon = icon;
	      this.text = text;
	      this.lin=linear;
	    }
	}

}
