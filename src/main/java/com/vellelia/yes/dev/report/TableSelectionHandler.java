package com.vellelia.yes.dev.report;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * A click in the table list: the fields edited for the table shown before are written back to it,
 * then the clicked table's properties and fields are shown. A duplicate field key keeps the old
 * table selected.
 */
final class TableSelectionHandler implements EventHandler<MouseEvent> {
	private ReportDataSourceAspect aspect;

	TableSelectionHandler(ReportDataSourceAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(MouseEvent event) {
		int index = this.aspect.tableList.getSelectionModel().getSelectedIndex();
		// A click on no item, or on the table already shown, does nothing.
		if (index < 0 || index == this.aspect.oldTableIndex) {
			return;
		}
		// A true result means the write-back was refused, so the old table is selected again and
		// nothing else changes.
		if (this.aspect.oldTableIndex >= 0 && this.aspect.updateFieldToTable(this.aspect.oldTableIndex)) {
			this.aspect.tableList.getSelectionModel().select(this.aspect.oldTableIndex);
			return;
		}
		this.aspect.updateFieldList(index);
		// This is recorded only after the fields are shown, so the next click writes back to this
		// table.
		this.aspect.setOldTableIndex(index);
	}
}
