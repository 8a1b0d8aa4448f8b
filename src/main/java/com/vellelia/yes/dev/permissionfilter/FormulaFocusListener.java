/*
 * Commits the DataInfoPane's formula text when the formula field loses focus: a false new focus
 * value sends the field's id and text to fireAttributeChanged.
 */
package com.vellelia.yes.dev.permissionfilter;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

@SuppressWarnings({ "rawtypes", "unchecked" })
final class FormulaFocusListener implements ChangeListener {

	private DataInfoPane pane = null;

	FormulaFocusListener(DataInfoPane pane) {
		this.pane = pane;
	}

	// 失去焦点时提交表达式
	@Override
	public final void changed(ObservableValue observable, Object oldV, Object newV) {
		boolean newBool = (Boolean) newV;
		if (!newBool) {
			this.pane.fireAttributeChanged(this.pane.formula.getId(), this.pane.formula.getText());
		}
	}
}
