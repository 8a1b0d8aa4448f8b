/*
 * Table cell that draws each non-empty row as a centred button. The text comes from the row's
 * DataNode, or from the list view's data when the node is null, and the button also shows the
 * column's icon and follows its disabled state.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

final class ButtonListCell extends ListViewCell {
	final ButtonListCellFactory cellFactory;
	
	ButtonListCell(ButtonListCellFactory factory, ListView listView) {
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
			// A fresh button is built on every update, so in this reused cell the click handler
			// belongs only to the button currently shown.
			Button cell = new Button();
			cell.addEventHandler(MouseEvent.MOUSE_CLICKED, new ButtonClickHandler(this, row, table));
			cell.setDisable(cellFactory.column.disable.get());
			
			if (dataNode != null) {
				cell.setText(dataNode.getText());
			} else {
				Object value = cellFactory.column.listView.getValue(row.getIndex(), cellFactory.column.getKey());
				cell.setText(value == null ? "" : value.toString()); // 单元格未触发loadValue，所以直接从数据集中读出
			}

			Image image = ImageUtil.getImage(cellFactory.column.icon);
			if (image != null) {
				cell.setGraphic(new ImageView(image));
			}
			
			this.setAlignment(Pos.CENTER);
			setGraphic(cell); 
			// The binding keeps the shown button's disabled state following the column's disable
			// property after this update.
			cell.disableProperty().bind(cellFactory.column.disable);
		}
	}
}
