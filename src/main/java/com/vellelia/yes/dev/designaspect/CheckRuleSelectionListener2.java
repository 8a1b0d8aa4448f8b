/*
 * Listens to a boolean property and, when it turns false, hands the check rule grid's selected row
 * to the aspect's saveProperty.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CheckRuleSelectionListener2 implements ChangeListener<Boolean> {
	private UICheckRuleDesignAspect aspect;

	CheckRuleSelectionListener2(UICheckRuleDesignAspect aspect) {
		this.aspect = aspect;
	}

	public final void changed(ObservableValue<? extends Boolean> property, Boolean oldvalue, Boolean newValue) {
		Boolean newRow = newValue;
		EnGridRow preRow;
		// Save the selected row once the observed flag turns false
		if (!newRow) {
			preRow = this.aspect.checkRuleGrid.getSelectionModel().getSelectionRow();
			// When no row is selected there is nothing to save, and a change to true never reaches
			// this point.
			if (preRow != null) {
				this.aspect.saveProperty(preRow);
			}
		}
	}
}
