/*
 * Declares one no-argument callback for reporting a selection change.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.model;

public interface ISelectionModelListener {

	/**
	 * Passes no details, so implementers must read the selection themselves.
	 */
	void fireSelectionChanged();

}
