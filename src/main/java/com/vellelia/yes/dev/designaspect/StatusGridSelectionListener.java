/*
 * When the watched boolean turns false, saves the grid's selected row through the aspect's
 * saveProperty. A change to true, or having no selected row, does nothing, so repeated false
 * changes simply save the same row again.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class StatusGridSelectionListener implements ChangeListener<Boolean> {
	private StatusTriggerAspect aspect;

	StatusGridSelectionListener(StatusTriggerAspect aspect) {
		this.aspect = aspect;
	}

	public void changed(ObservableValue<? extends Boolean> tableViewRight, Boolean oldValue,
			Boolean newValue) {
		boolean newSel = newValue.booleanValue();
		if (!newSel) {
			EnGridRow row = this.aspect.statusGrid.getSelectionModel()
					.getSelectionRow();
			if (row == null) {
				return;
			}
			this.aspect.saveProperty(row);
		}
	}
}
