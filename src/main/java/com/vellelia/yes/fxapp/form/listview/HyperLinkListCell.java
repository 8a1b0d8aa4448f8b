/*
 * Table cell that renders each non-empty row as a hyperlink whose clicks go to a RowClickHandler.
 * The text comes from the row's DataNode, or from the list view's data when the node is null, and
 * the cell uses the column's horizontal and vertical alignment.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.fxapp.form.tool.AlignmentUtil;

import javafx.geometry.Pos;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

final class HyperLinkListCell extends ListViewCell {
	final HyperLinkCellFactory cellFactory;
	
	HyperLinkListCell(HyperLinkCellFactory factory, ListView listView) {
		super(listView);
		cellFactory = factory;
	}
	
	protected final void updateItem(Object item, boolean empty) {
		DataNode dataNode = (DataNode) item;
		super.updateItem(dataNode, empty);
		TableRow row = getTableRow();
		TableView table = getTableView();
		
		if (empty) {
			setGraphic(null);
		} else {
			Hyperlink cell = new Hyperlink();
			cell.addEventHandler(MouseEvent.MOUSE_CLICKED, new RowClickHandler(this, row, table));
			cell.setDisable(this.cellFactory.column.disable.get());
			
			if (dataNode != null) {
				cell.setText(dataNode.getText());
			} else {
				Object value = this.cellFactory.column.listView.getValue(
					row.getIndex(), this.cellFactory.column.getKey());
				cell.setText(value == null ? "" : value.toString()); // 单元格未触发loadValue，所以直接从数据集中读出
			}
			
			Pos align = AlignmentUtil.getAlignment(this.cellFactory.column.hAlign, this.cellFactory.column.vAlign);
			// When AlignmentUtil returns no position, the cell keeps the alignment it already had.
			if (align != null) {
				this.setAlignment(align);
			}
			
			setGraphic(cell);
			// A new hyperlink is built on each update and bound here, so it follows later enable
			// or disable changes on the column.
			cell.disableProperty().bind(this.cellFactory.column.disable);
		}
	}
}
