/*
 * Table view backed by its own observable list, set as its items in the constructor, so addData
 * and clear change the visible rows directly.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

class TableViewExt<T> extends TableView<T> {

	ObservableList<T> datas = FXCollections.observableArrayList();

	public TableViewExt() {
		this.setItems(datas);
	}

	public void addColumn(TableColumn<T, String> col) {
		this.getColumns().add(col);
	}

	public void addData(T entry) {
		datas.add(entry);
	}

	public void clear() {
		datas.clear();
	}
}
