/*
 * Requests focus for the link's main line when run.
 */
package com.vellelia.yes.dev.datamap.pane;

final class LinkFocusRunnable implements Runnable {
	private DataMapLink link;

	LinkFocusRunnable(DataMapLink link) {
		this.link = link;
	}

	@Override
	public final void run() {
		this.link.mainLine.requestFocus();
	}
}
