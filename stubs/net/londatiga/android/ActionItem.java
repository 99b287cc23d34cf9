/*
 * Stand-in for Lorensius Londa's QuickAction ActionItem, which no package registry serves; written
 * from the app's calls (MainActivity.SortQuickAction): an action id and the title shown for it.
 */
package net.londatiga.android;

public class ActionItem {
	private final int actionId;
	private final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
