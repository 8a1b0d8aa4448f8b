/*
 * Table cell that shows each non-empty row as a centred check box. It is checked from the Boolean
 * item or, when that is null, from the list view's stored value converted with
 * TypeConvertor.toBoolean.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

final class CheckBoxListCell extends ListViewCell {
	final CheckBoxListCellFactory cellFactory;

	protected final void updateItem(Object item, boolean empty) {
		Boolean boo = (Boolean) item;
		super.updateItem(boo, empty);
		TableRow row = getTableRow();
		TableView table = getTableView();
		
		if (empty) {
			setGraphic(null);
		} else {
			CheckBox cell = new CheckBox();
			// A MOUSE_PRESSED filter, rather than a click handler, lets CheckBoxClickHandler read
			// the box before it toggles. Creating a new box per update keeps one handler per shown
			// box.
			cell.addEventFilter(MouseEvent.MOUSE_PRESSED, new CheckBoxClickHandler(this, row, cell, table));
			cell.setDisable(cellFactory.column.disable.get());
	            
			if (boo != null) {
				cell.setSelected(boo); 
			} else {
				Object bool = this.cellFactory.column.listView.getValue(
						row.getIndex(), this.cellFactory.column.getKey());
				cell.setSelected(TypeConvertor.toBoolean(bool)); // 单元格未触发loadValue，所以直接从数据集中读出
			}
			
	
			this.setAlignment(Pos.CENTER);
			setGraphic(cell);
			cell.disableProperty().bind(cellFactory.column.disable); 
		}
	}
	    
	CheckBoxListCell(CheckBoxListCellFactory factory, ListView listView) {
		super(listView);
		cellFactory = factory;
	}
}
