/*
 * Reacts to the primary-table checkbox by passing the table's key, or an empty key, to the
 * attribute callback and then running an empty command.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PrimaryTableAction implements EventHandler<ActionEvent> {
	private DataTableInfoPane pane;

	PrimaryTableAction(DataTableInfoPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent event) {
		boolean isPrimary = this.pane.tableIsPrimaryChb.isSelected();
		// An unchecked box sends an empty key, which clears the primary setting; a checked box
		// sends the meta table's own key.
		String key = "";
		if (isPrimary) {
			key = this.pane.metaTable.getKey();
		}
		this.pane.attributeCallBack.updateUIByAttribute(this.pane.tableIsPrimaryChb.getId(), key);
		DoCmd.doCmd(this.pane.editor, this.pane.aspect, new EmptyCmd());
	}
}
