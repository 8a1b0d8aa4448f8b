/*
 * Column that shows and edits DataNode values as text. install sets a text-field cell factory
 * built on a DataNode string converter, plus a value factory that reads this column's cell from
 * each row.
 */
package com.vellelia.yes.fxapp.form.treeview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.TextFieldTreeTableCell;
import javafx.util.Callback;

public class TextFieldTreeColumn extends TreeColumn<DataNode>{
	
	public TextFieldTreeColumn(){
		// Set in the constructor because getCustomCellFactory passes this converter on.
		converter = new DataNodeStringConverter(this);
	}

	@Override
	public Callback<TreeTableColumn<TreeRow, DataNode>, TreeTableCell<TreeRow, DataNode>> getCustomCellFactory() {
		return TextFieldTreeTableCell.forTreeTableColumn(converter);
	}

	@Override
	public Callback<TreeTableColumn.CellDataFeatures<TreeRow, DataNode>, ObservableValue<DataNode>> getCustomCellValueFactory(int columnIndex) {
		return new TreeCellValueFactory<DataNode>(columnIndex);
	}

	@Override
	public void install(int columnIndex) {
        setCellFactory(this.getCustomCellFactory());
        // columnIndex selects which cell of each row feeds this column; for example, 2 reads the
        // third cell.
        setCellValueFactory(this.getCustomCellValueFactory(columnIndex));	
	}

}
