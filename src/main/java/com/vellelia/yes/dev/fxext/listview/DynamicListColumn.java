/*
 * Non-sortable DataNode column whose cells come from a ListCellCustomCellFactory built with the
 * list view, while values come from the row cell at the installed index.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class DynamicListColumn extends ListColumn<DataNode> {

	public DynamicListColumn(String key, int controlType) {
		super(key, controlType);

		this.setSortable(false);
	}

	@Override
	public Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> getCustomCellFactory() {
		return new ListCellCustomCellFactory(this.listViewEx);
	}

	@Override
	public Callback<TableColumn.CellDataFeatures<ListRow, DataNode>, ObservableValue<DataNode>> getCustomCellValueFactory(
			int index) {
		return new ListCellValueFactory<DataNode>(index, false);
	}

	/**
	 * Call after setListView, because the cell factory captures listViewEx when it is created
	 * here.
	 */
	public void install(int index) {
		setCellValueFactory(this.getCustomCellValueFactory(index));
		setCellFactory(getCustomCellFactory());
	}

}
