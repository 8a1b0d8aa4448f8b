/*
 * Relays each change of a selection edge to the selection model's observers as a selection-change
 * context carrying the top-left selected cell, or null when top or left is -1.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.grid.struct.ActionContext;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SelectionChangeListener implements ChangeListener<Number> {

	private BaseGridSelectionModel selectionModel;

	SelectionChangeListener(BaseGridSelectionModel model) {
		this.selectionModel = model;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> o, Number oldValue, Number newValue) {
		// Observable.notifyObservers does nothing unless the changed flag is set first.
		selectionModel.setChanged();
		ActionContext actionContext = new ActionContext("selection-change",
				selectionModel.getSelectedSingleCellModel());
		selectionModel.notifyObservers(actionContext);
	}

}
