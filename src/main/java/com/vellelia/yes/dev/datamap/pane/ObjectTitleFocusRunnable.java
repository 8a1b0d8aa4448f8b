/*
 * Moves keyboard focus to the object's title rect when run.
 */
package com.vellelia.yes.dev.datamap.pane;

final class ObjectTitleFocusRunnable implements Runnable {
	private DataMapBaseObject object;

	ObjectTitleFocusRunnable(DataMapBaseObject object) {
		this.object = object;
	}

	public final void run() {
		this.object.titleRect.requestFocus();
	}
}
