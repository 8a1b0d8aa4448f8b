/*
 * Non-sortable column of DataNode values drawn by ListViewLabedCellFactory. When marked as a
 * sequence column, its value factory fills each row's cell with that row's number instead of
 * stored data.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class DataNodeListColumn extends ListColumn<DataNode> {
	private boolean isSequence	= false;

	public DataNodeListColumn(String key, int controlType) {
		super(key, controlType);

		this.setSortable(false);
	}

	/**
	 * Must be set before install, because the flag is copied into the value factory there.
	 */
	public void setSequence(boolean isSequence) {
		this.isSequence = isSequence;
	}

	public boolean isSequence() {
		return this.isSequence;
	}

	@Override
	public Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> getCustomCellFactory() {
		return new ListViewLabedCellFactory();
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int index) {
		return new ListCellValueFactory<DataNode>(index, this.isSequence);
	}

	public void install(int index) {
		setCellValueFactory(this.getCustomCellValueFactory(index));
		setCellFactory(getCustomCellFactory());
	}
}
