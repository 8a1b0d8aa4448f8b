/*
 * Editable text column. Its cells are JavaFX TextFieldTableCells that convert between DataNode and
 * text with a DataNodeStringConverter. Its values are read by a ListCellValueFactory for the
 * column index given to install.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.Callback;

public class TextFieldListColumn extends ListColumn<DataNode> {

	public TextFieldListColumn(ListView listView, String title, int sequence) {
		super(listView, title, sequence);
		// Set in the constructor because getCustomCellFactory reads converter when install runs.
		this.converter = new DataNodeStringConverter(this);
	}

	@Override
	public Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> getCustomCellFactory() {
		return TextFieldTableCell.forTableColumn(this.converter);
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int sequence) {
		return new ListCellValueFactory<DataNode>(sequence);
	}

	@Override
	public void install(int sequence) {
		this.setCellValueFactory(this.getCustomCellValueFactory(sequence));
		this.setCellFactory(this.getCustomCellFactory());
	}

}
