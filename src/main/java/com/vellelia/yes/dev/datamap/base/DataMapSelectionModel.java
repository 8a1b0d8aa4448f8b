/*
 * Holds the currently selected data map objects in an observable list; getObjects returns that
 * live list, so listeners see every add and clear, and addObject does not reject duplicates.
 */
package com.vellelia.yes.dev.datamap.base;

import com.vellelia.yes.dev.datamap.pane.DataMapBase;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMapSelectionModel {

	private ObservableList<DataMapBase> list = FXCollections.observableArrayList();

	public DataMapSelectionModel() {

	}

	public ObservableList<DataMapBase> getObjects() {
		return this.list;
	}

	public void addObject(DataMapBase obj) {
		this.list.add(obj);
	}

	public void clear() {
		this.list.clear();
	}
}
