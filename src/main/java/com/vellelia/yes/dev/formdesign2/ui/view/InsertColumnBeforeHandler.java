/*
 * Context-menu action that adds a grid column before the clicked cell after asking for its size;
 * the site listener is told only when the size dialog closes with OK.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.SizeDialog;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;

final class InsertColumnBeforeHandler implements EventHandler<ActionEvent> {
	private Object cellId;
	
	private BaseLayoutComponent component;
	
	private ViewContextMenuBuilder builder;
	
	InsertColumnBeforeHandler(ViewContextMenuBuilder _builder, Object _cellId, BaseLayoutComponent _component) {
		this.builder = _builder;
		this.cellId = _cellId;
		this.component = _component;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		int colIndex ;
		CellID _cellId = (CellID) this.cellId;
		// The null test runs before getColumnIndex is called. With no cell or an index of -1 the
		// column goes in at 0, and a click in column 2 gives index 2.
		if(this.cellId != null && _cellId.getColumnIndex() != -1){
			colIndex = _cellId.getColumnIndex();
		}else{
			colIndex = 0;
		}

		SizeDialog dialog = new SizeDialog(1);
		dialog.showAndWait();
		if (dialog.getResult().getButtonData() == ButtonData.OK_DONE) {
			this.component.getSite().getListener().fireGridLayoutNewColumn(this.component, colIndex, dialog.getSize());
		}
	}
}
