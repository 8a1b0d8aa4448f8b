/*
 * Text column over DataNode values with sorting turned off and its own string converter. install
 * attaches a value factory built from the column's position and a TextFieldCellFactory.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class TextFieldListColumn extends ListColumn<DataNode> {

	public TextFieldListColumn(String key, int controlType) {
		super(key, controlType);
		setSortable(false);
		converter = new TextFieldListColumnConverter(this);
	}

	@Override
	public Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> getCustomCellFactory() {
		return  new TextFieldCellFactory(listViewEx , converter, unitConverter , this.controlType);
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int columnIndex) {
		return new ListCellValueFactory<DataNode>(columnIndex, false);
	}

	@Override
	public void install(int columnIndex) {
		setCellValueFactory(getCustomCellValueFactory(columnIndex));
		setCellFactory(getCustomCellFactory());
	}
}
