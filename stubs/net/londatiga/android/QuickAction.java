/*
 * Stand-in for Lorensius Londa's QuickAction popup, which no package registry serves; written from
 * the app's calls (MainActivity.SortQuickAction). show() pops the items' titles up in a vertical
 * list below the anchor view; a tap on one tells the listener its position and action id and
 * closes the popup, and a touch outside closes it too. The orientation is not used.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			final int pos = i;
			final ActionItem item = items.get(i);
			TextView text = new TextView(context);
			text.setText(item.getTitle());
			text.setTextColor(0xFFFFFFFF);
			text.setTextSize(16);
			text.setPadding(pad * 2, pad, pad * 2, pad);
			text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null)
						listener.onItemClick(QuickAction.this, pos, item.getActionId());
					popup.dismiss();
				}
			});
			list.addView(text);
		}
		// A background lets a touch outside close the popup on old versions too.
		popup.setBackgroundDrawable(new ColorDrawable(0xEE222222));
		popup.setOutsideTouchable(true);
		// The real QuickAction places itself above or below the anchor, whichever has more room,
		// with an arrow; here it is a plain drop-down.
		popup.showAsDropDown(anchor);
	}
}
