/*
 * Tree-table column that shows a DataNode as its text in a text-field cell. The converter turns a
 * node into getText() and turns typed text back into a new DataNode, passing the same string as
 * both constructor arguments. install(index) sets the cell factory and binds the value factory to
 * the row cell at that column index.
 */
package com.vellelia.yes.fxapp.form.treeview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.TextFieldTreeTableCell;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class TextFieldTreeColumn extends TreeColumn<DataNode> {

	public TextFieldTreeColumn() {
		super();
		this.converter = new StringConverter<DataNode>() {
			@Override
			public String toString(DataNode object) {
				// A null node shows as null text, so empty cells stay blank.
				return object == null ? null : object.getText();
			}

			@Override
			public DataNode fromString(String string) {
				return new DataNode(string, string);
			}
		};
	}

	@Override
	public Callback<TreeTableColumn<TreeRow, DataNode>, TreeTableCell<TreeRow, DataNode>> getCustomCellFactory() {
		return TextFieldTreeTableCell.forTreeTableColumn(this.converter);
	}

	@Override
	public Callback<CellDataFeatures<TreeRow, DataNode>, ObservableValue<DataNode>> getCustomCellValueFactory(int index) {
		return new TreeCellValueFactory<DataNode>(index);
	}

	@Override
	public void install(int index) {
		// TreeViewImpl calls this before adding the column, passing the column's position so the
		// value factory reads the matching TreeCell.
		this.setCellFactory(this.getCustomCellFactory());
		this.setCellValueFactory(this.getCustomCellValueFactory(index));
	}

}
