/*
 * Context-menu action that adds a grid column after the clicked cell, asking for its size in a
 * modal dialog; the column is created through the site listener only when the dialog closes with
 * OK.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.SizeDialog;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;

final class InsertColumnAfterHandler implements EventHandler<ActionEvent> {
	
	private Object cellId;
	
	private BaseLayoutComponent component;
	
	private ViewContextMenuBuilder builder;
	
	InsertColumnAfterHandler(ViewContextMenuBuilder _builder, Object _cellId, BaseLayoutComponent _component) {
		this.builder = _builder;
		this.cellId = _cellId;
		this.component = _component;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		int colIndex ;
		CellID _cellId = (CellID) this.cellId;
		// The component must be a DesignGridLayout, since its column count is needed.
		DesignGridLayout layout = (DesignGridLayout) this.component;
		// With no cell, or a column index of -1, the column is appended: a 3-column grid gives
		// colIndex 3, while a click in column 1 gives 2.
		if(this.cellId == null || _cellId.getColumnIndex()==-1){
			colIndex = layout.getColumnCount();
		}else{
			colIndex = _cellId.getColumnIndex() + 1;
		}

		SizeDialog dialog = new SizeDialog(1);
		dialog.showAndWait();
		if (dialog.getResult().getButtonData() == ButtonData.OK_DONE) {
			this.component.getSite().getListener().fireGridLayoutNewColumn(this.component, colIndex, dialog.getSize());
		}
	}
}
