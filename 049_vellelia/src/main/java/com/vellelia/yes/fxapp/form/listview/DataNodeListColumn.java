/*
 * Defines a list view column of DataNode values drawn by DataNodeCellFactory. install reads the
 * column's cell from each ListViewRow at the given position and hands rendering to that factory,
 * which receives this column.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class DataNodeListColumn extends ListColumn<DataNode>{


	public DataNodeListColumn(ListView listView, String key, int controlType) {
		super(listView, key, controlType);
	}

	@Override
	public Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> getCustomCellFactory(){
		return new DataNodeCellFactory(this);
	}
	
	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int columnIndex){
		return new ListCellValueFactory<DataNode>(columnIndex);
	}
	
	@Override
	public void install(int columnIndex) {
		// The value factory is set first and the cell factory second; each call replaces whatever
		// factory the column had before.
		this.setCellValueFactory(this.getCustomCellValueFactory(columnIndex));
		this.setCellFactory(this.getCustomCellFactory());
	}
}
