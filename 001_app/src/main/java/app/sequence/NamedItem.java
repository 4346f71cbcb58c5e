/*
 * Wraps a workspace page so a list shows its root title, or an empty string when no context is
 * set.
 */
package app.sequence;

import android.content.Context;

import app.ui.WorkspaceFragment;

public final class NamedItem {
	public WorkspaceFragment item;
	public Context context;

	public NamedItem() {
	}

	@Override
	public final String toString() {
		if (context != null)
			return item.getRootTitle(context);
		else
			return "";
	}

	public NamedItem(int i) {
	}
}
