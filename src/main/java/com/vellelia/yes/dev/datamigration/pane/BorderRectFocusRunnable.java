/*
 * Runnable that requests keyboard focus for the borderRect node of the DataMigrationBorderRect it
 * holds.
 */
package com.vellelia.yes.dev.datamigration.pane;

final class BorderRectFocusRunnable implements Runnable {
	private DataMigrationBorderRect rect;

	BorderRectFocusRunnable(DataMigrationBorderRect _rect) {
		this.rect = _rect;
	}

	@Override
	public final void run() {
		this.rect.borderRect.requestFocus();
	}
}
