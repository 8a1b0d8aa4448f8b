package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * Something the design selection model can hold: a component, a cell, row or column range, or an
 * item shown directly as a property object.
 */
public interface ISelectionObject {

	/**
	 * 0: component, 1: cell range, 2: row range, 3: column range, 4-7: the object itself is the
	 * property object.
	 */
	int getObjectType();

	/**
	 * Shows or hides the selection mark; focused marks the focused (last) selection.
	 */
	void markSelect(boolean selected, boolean focused);
}
