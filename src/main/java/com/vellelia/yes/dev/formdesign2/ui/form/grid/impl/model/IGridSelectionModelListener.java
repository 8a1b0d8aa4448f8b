/*
 * Listener contract of three void, argument-free notification methods that implementers must all
 * provide.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

public interface IGridSelectionModelListener {
	public void fireSelectionChanged();
	public void fireRowSelectionChanged();
	public void fireColumnSelectionChanged();
}
