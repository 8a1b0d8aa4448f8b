/*
 * Non-sortable column whose cells are combo boxes over a list of ComboItem entries. Both
 * constructors install a converter bound to this column, and the three-argument form also sets the
 * column's editable flag from its argument.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class ComboBoxListColumn extends ListColumn<Object> {
	/**
	 * Starts as an empty observable list. Replacing it through setItems only reaches cell
	 * factories built afterwards, because each factory keeps the list reference it was given.
	 */
	ObservableList<ComboItem> items = FXCollections.observableArrayList();
	
	public ComboBoxListColumn(String key, int controlType) {
		super(key, controlType);

		this.setSortable(false);
		
		this.initConverter();
	}
	
	public ComboBoxListColumn(String key, int controlType, boolean flag) {
		super(key, controlType);
		
		super.setEditable(flag);

		this.setSortable(false);
		
		this.initConverter();
	}	
	
	private void initConverter(){
		this.converter = new ComboBoxListColumnConverter(this);
	}
	
	public void setItems(ObservableList<ComboItem> items) {
		this.items = items;
	}
	
	public ObservableList<ComboItem> getItems() {
		return this.items;
	}

	@Override
	public Callback<TableColumn<ListRow, Object>, TableCell<ListRow, Object>> getCustomCellFactory() {
		// listViewEx and items are read now, so setListView and setItems should come before
		// install.
		return new ComboBoxCellFactory(this.listViewEx, this.converter, this, this.items);
	}

	@Override
	public ListCellValueFactory<Object> getCustomCellValueFactory(int index) {
		return new ListCellValueFactory<Object>(index, false);
	}

	public void install(int index) {
		setCellValueFactory(this.getCustomCellValueFactory(index));
		setCellFactory(getCustomCellFactory());
	}
	
	public void selectedIndexChangeEvent(Number oldValue, Number newValue) {
		
	}
}
