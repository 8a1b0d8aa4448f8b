/*
 * Non-sortable Boolean column shown as checkboxes, with a converter bound to this column.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class CheckBoxListColumn extends ListColumn<Boolean> {

	public CheckBoxListColumn(String key, int controlType) {
		super(key, controlType);

		setSortable(false);

		this.converter = new CheckBoxListColumnConverter(this);
	}

	@Override
	public Callback<TableColumn<ListRow, Boolean>, TableCell<ListRow, Boolean>> getCustomCellFactory() {
		// listViewEx is read when this factory is built, so setListView must run before install or
		// every cell gets a null list view.
		return new CheckBoxCellFactory(this.listViewEx);
	}

	@Override
	public ListCellValueFactory<Boolean> getCustomCellValueFactory(int index) {
		return new ListCellValueFactory<Boolean>(index, false);
	}

	/**
	 * Binds the value factory to the row cell at index first, then the checkbox cell factory.
	 */
	public void install(int index) {
		setCellValueFactory(this.getCustomCellValueFactory(index));
		setCellFactory(this.getCustomCellFactory());
	}
}
