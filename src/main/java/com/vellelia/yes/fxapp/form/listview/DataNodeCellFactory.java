/*
 * Cell factory for data-node columns that creates a DataNodeListCell carrying the column, its list
 * view and the wrap-text flag. It applies the column's background and text colours only when they
 * are set.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.geometry.Insets;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.util.Callback;

final class DataNodeCellFactory implements Callback<TableColumn<ListViewRow, DataNode>,
                                                   TableCell<ListViewRow, DataNode>> {
	private DataNodeListColumn column;

	@Override
	public final TableCell call(TableColumn<ListViewRow, DataNode> t) {
		DataNodeListCell cell = new DataNodeListCell(this.column, this.column.listView, this.column.wrapText);
		
		// 设置背景色
		if (this.column.backColor != null && !this.column.backColor.isEmpty()) {
			// Color.web throws IllegalArgumentException for a colour string it cannot parse. The
			// bottom inset of 1 leaves the cell's last pixel row unfilled, and null radii give
			// square corners.
			cell.setBackground(new Background(new BackgroundFill(Color.web(this.column.backColor), null, new Insets( 0, 0, 1, 0))));
		}
		
		// 设置字体颜色
		if (this.column.foreColor != null && !this.column.foreColor.isEmpty()) {
			cell.setTextFill(Color.web(this.column.foreColor));
		}
		return cell;
	}
	    
	DataNodeCellFactory(DataNodeListColumn column) {
		this.column = column;
	}
}
