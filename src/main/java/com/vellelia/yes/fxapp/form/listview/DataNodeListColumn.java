/*
 * Plain display column: each cell shows a DataNode's text and graphic with wrapping, the column's
 * row height, alignment from hAlign/vAlign and the column's CSS style, and paints its table row
 * from the row's back colour. install sets the value factory, then this cell factory.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.fxapp.form.tool.AlignmentUtil;

import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class DataNodeListColumn extends ListColumn<DataNode> {
	
	public DataNodeListColumn(ListView listView, String key, int controlType) {
		super(listView, key, controlType);
	}

	@Override
	public Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> getCustomCellFactory() {
		return new Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>>() {

			public TableCell<ListViewRow, DataNode> call(TableColumn<ListViewRow, DataNode> param) {
				ListViewCell<ListViewRow, DataNode> cell = new ListViewCell<ListViewRow, DataNode>(listView) {
					@Override
					protected void updateItem(DataNode item, boolean empty) {
						// Returns before any styling when the new item is the same object as the
						// current one, including null on a cell already holding null, so text,
						// graphic and row colour stay unchanged.
						if (item == this.getItem())
							return;
						updateBackColor(this);
						super.updateItem(item, empty);
						super.setPrefHeight(rowHeight);
						super.setWrapText(true);
						Pos pos = AlignmentUtil.getAlignment(hAlign, vAlign);
						if (pos != null) {
							super.setAlignment(pos);
						}
						if (item == null) {
							super.setText(null);
							super.setGraphic(null);
						} else {
							super.setText(item.getText());
							super.setGraphic(item.getGraphics());
						}
					}
				};
				// Applied once per created cell, so setCssStyle affects only cells made
				// afterwards.
				cell.setStyle(cssStyle);
				return cell;
			}
		};
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int columnIndex) {
		return new ListCellValueFactory<DataNode>(columnIndex);
	}
	
	@Override
	public void install(int columnIndex) {
		this.setCellValueFactory(this.getCustomCellValueFactory(columnIndex));
		this.setCellFactory(this.getCustomCellFactory());		
	}
}
