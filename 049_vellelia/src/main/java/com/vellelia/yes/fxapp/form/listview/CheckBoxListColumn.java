/*
 * Defines a Boolean list view column drawn by CheckBoxListCellFactory, with a converter that is
 * given this column. When the column is a multi-select column, install also puts the list view's
 * select-all control in the column header.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class CheckBoxListColumn extends ListColumn<Boolean>{
	
	public CheckBoxListColumn(ListView listView, String key, int controlType) {
		super(listView, key, controlType);
		converter = new CheckBoxListStringConverter(this);
		this.listView = listView;
	}
	
	@Override
	public Callback<TableColumn<ListViewRow, Boolean>, TableCell<ListViewRow, Boolean>> getCustomCellFactory(){
		return new CheckBoxListCellFactory(this);
	}
	
	@Override
	public ListCellValueFactory<Boolean> getCustomCellValueFactory(int columnIndex){
		return new ListCellValueFactory<Boolean>(columnIndex);
	}
	
	@Override
	public void install(int columnIndex) {
		this.setCellValueFactory(getCustomCellValueFactory(columnIndex));
		this.setCellFactory(getCustomCellFactory());
		// setSelect and setSingleSelect must be called before install, since this check runs only
		// here; a single-select column gets no select-all graphic.
		if (isSelect && !singleSelect) {
			this.setGraphic(listView.getSelectAll());
		}
	}
}
