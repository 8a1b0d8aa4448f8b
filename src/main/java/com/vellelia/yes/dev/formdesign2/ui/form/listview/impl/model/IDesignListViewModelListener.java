/*
 * Single-method callback interface; implementers handle fireDataChanged, which takes no arguments
 * and returns nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model;

public interface IDesignListViewModelListener {
    void fireDataChanged();
}
