/*
 * Saves the timer task grid's selected row through the aspect's saveProperty whenever the watched
 * boolean turns false. A change to true, or having no selected row, leaves everything as it is.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TimerTaskGridSelectionListener implements ChangeListener<Boolean> {
	private TimerTaskDesignAspect timerTaskAspect;

	TimerTaskGridSelectionListener(TimerTaskDesignAspect timerTaskAspect) {
		this.timerTaskAspect = timerTaskAspect;
	}

	public void changed(ObservableValue<? extends Boolean> tableViewRight, Boolean oldValue, Boolean newValue) {
		boolean newSel = newValue.booleanValue();
		if (!newSel) {
			EnGridRow row = this.timerTaskAspect.timerTaskGrid.getSelectionModel().getSelectionRow();
			if (row == null) {
				return;
			}
			this.timerTaskAspect.saveProperty(row);
		}
	}
}
