/*
 * Runnable that requests keyboard focus for the titleRect node of the table it was created with.
 */
package com.vellelia.yes.dev.datamigration.pane;

final class TitleRectFocusRunnable implements Runnable {

	private DataMigrationBaseTable table;

	TitleRectFocusRunnable(DataMigrationBaseTable _table) {
		this.table = _table;
	}

	@Override
	public final void run() {
		this.table.titleRect.requestFocus();
	}
}
