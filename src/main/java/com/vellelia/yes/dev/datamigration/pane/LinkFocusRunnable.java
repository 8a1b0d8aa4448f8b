/*
 * Runnable that moves keyboard focus to a link's line shape whenever it is run.
 */
package com.vellelia.yes.dev.datamigration.pane;

final class LinkFocusRunnable implements Runnable {
	private DataMigrationLink link;

	LinkFocusRunnable(DataMigrationLink link) {
		this.link = link;
	}

	@Override
	public final void run() {
		this.link.line.requestFocus();
	}
}
