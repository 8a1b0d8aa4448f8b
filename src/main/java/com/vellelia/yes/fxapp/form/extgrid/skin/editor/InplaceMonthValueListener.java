/*
 * Pushes each new month value from the month picker into the grid cell, through the picker's value
 * listener and the editor context. A throwable from setValue is printed and not rethrown, so the
 * picker keeps its new value.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class InplaceMonthValueListener implements ChangeListener<Integer> {
	private GridCellEditorContext context;
	private InplaceMonthPicker picker;

	InplaceMonthValueListener(InplaceMonthPicker picker, GridCellEditorContext context) {
		this.picker = picker;
		this.context = context;
	}

	@Override
	public final void changed(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
		try {
			this.picker.listener.setValue(this.context, newValue);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
