/*
 * Connects a combo selection property to the table key pane by handing each newly selected item to
 * the pane's selection handler.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Passes each non-null table selection to the pane; a cleared selection is ignored.
 */
final class TableKeyComboListener implements ChangeListener<BaseComboItem<String>>{

	private TableKeySetPane pane;
	
	TableKeyComboListener(TableKeySetPane pane){
		this.pane = pane;
	}
	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue,
			BaseComboItem<String> newValue) {
		if(newValue != null) {
			// Only the new item is passed on; the previous selection is not forwarded.
			this.pane.comboBoxSelectionHandler(newValue);
		}
	}

}
