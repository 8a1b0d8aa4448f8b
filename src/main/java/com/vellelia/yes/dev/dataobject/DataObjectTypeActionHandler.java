/*
 * Handles a selection change in the aspect's data object type combo box by reporting the new type
 * value, updating the process design aspect and running an empty command.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DataObjectTypeActionHandler implements EventHandler<ActionEvent> {
	private DataObjectAspect aspect;

	DataObjectTypeActionHandler(DataObjectAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Events raised while the aspect is loading are ignored, so filling the combo box does not
		// count as an edit.
		if (this.aspect.loading) {
			return;
		}

		// RefKeyActionHandler and RefTableKeyActionHandler return early while this flag is true,
		// so combo events raised during the type change are ignored.
		this.aspect.refDataObjectChanging = true;

		BaseComboItem item = (BaseComboItem) this.aspect.dataObjectTypeCmb.getValue();
		// A cleared selection is reported as an empty string.
		String strVal = item == null ? "" : (String) item.getValue();

		this.aspect.fireDataObjectTypeChanged(strVal);
		this.aspect.updateDoProcessDesignAspect(false);
		this.aspect.doCmd(new EmptyCmd());

		this.aspect.refDataObjectChanging = false;
	}
}
