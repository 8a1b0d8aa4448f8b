/*
 * Context-menu action that adds a grid row at the clicked cell's row index after a size prompt,
 * telling the site listener only when the dialog closes with OK.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.SizeDialog;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;

final class InsertGridRowHandler implements EventHandler<ActionEvent> {
	
	private Object cellId;
	
	private BaseLayoutComponent component;
	
	private ViewContextMenuBuilder builder;
	
	InsertGridRowHandler(ViewContextMenuBuilder _builder, Object _cellId, BaseLayoutComponent _component) {
		this.builder = _builder;
		this.cellId = _cellId;
		this.component = _component;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		int rowIndex;
		CellID _cellId = (CellID) this.cellId;
		// With no cell or a row index of -1 the row goes in at 0; a click in row 3 gives index 3.
		if(this.cellId != null && _cellId.getRowIndex() != -1){
			rowIndex = _cellId.getRowIndex();
		}else{
			rowIndex = 0;
		}

		// The column handlers pass 1 here.
		SizeDialog dialog = new SizeDialog(0);
		dialog.showAndWait();
		if (dialog.getResult().getButtonData() == ButtonData.OK_DONE) {
			this.component.getSite().getListener().fireGridLayoutNewRow(this.component, rowIndex, dialog.getSize());
		}
	}
}
