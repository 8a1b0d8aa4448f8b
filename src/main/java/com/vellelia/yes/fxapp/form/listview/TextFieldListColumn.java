/*
 * An editable text column: the inherited converter turns a DataNode into its text for display, and
 * turns the edited string back into a new DataNode. TextFieldTableCell uses that converter when an
 * edit is committed.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class TextFieldListColumn extends ListColumn<DataNode> {

	public TextFieldListColumn(ListView listView, String key, int controlType) {
		super(listView, key, controlType);
		converter = new StringConverter<DataNode>() {

			@Override
			public String toString(DataNode object) {
				return object == null ? null : object.getText();
			}

			@Override
			public DataNode fromString(String string) {
				// The same string is passed as both constructor arguments, so an edited value
				// carries its typed text twice.
				return new DataNode(string, string) ;
			}
		};
	}

	@Override
	public Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> getCustomCellFactory() {
		return TextFieldTableCell.<ListViewRow, DataNode> forTableColumn(converter);
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int index) {
		return new ListCellValueFactory<DataNode>(index);
	}

	/**
	 * The value factory reads the row's cell at this index, and the cell factory provides
	 * TextFieldTableCell editing.
	 */
	public void install(int index) {
		setCellValueFactory(getCustomCellValueFactory(index));
		setCellFactory(getCustomCellFactory());
	}

}
