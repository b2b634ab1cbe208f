/*
 * Stand-in for ActionItem of the popup-menu library net.londatiga.android (QuickAction), which no
 * package registry serves. Only the members that the app calls.
 */
package net.londatiga.android;

import android.graphics.drawable.Drawable;

/**
 * One entry of a {@link QuickAction}: an id handed back to the listener, a title and an optional icon.
 */
public class ActionItem {

	private final int actionId;
	private final String title;
	private final Drawable icon;

	public ActionItem(int actionId, String title) {
		this(actionId, title, null);
	}

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	int getActionId() {
		return actionId;
	}

	Drawable getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
