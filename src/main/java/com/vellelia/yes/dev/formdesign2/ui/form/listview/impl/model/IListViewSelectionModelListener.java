/*
 * Single-method callback interface; implementers handle fireSelectionChanged, which takes no
 * arguments and returns nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model;

public interface IListViewSelectionModelListener {
	void fireSelectionChanged();
}
