/*
 * Stores the chosen reference table key in the aspect's meta data source and then records an empty
 * command.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RefTableKeyActionHandler implements EventHandler<ActionEvent> {
	private DataObjectAspect aspect;

	RefTableKeyActionHandler(DataObjectAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The same guard as RefKeyActionHandler, so events raised during loading or a type change
		// are ignored.
		if (this.aspect.refDataObjectChanging || this.aspect.loading) {
			return;
		}

		BaseComboItem item = (BaseComboItem) this.aspect.refTableKeyCmb.getValue();
		// If nothing is selected, no key is written and no command is recorded.
		if (item == null) {
			return;
		}

		String refTableKey = (String) item.getValue();
		this.aspect.metaDataSource.setRefTableKey(refTableKey);
		this.aspect.doCmd(new EmptyCmd());
	}
}
