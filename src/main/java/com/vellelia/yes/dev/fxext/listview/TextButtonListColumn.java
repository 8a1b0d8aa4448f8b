/*
 * Column whose install method takes its position in the model's column order. It sets a value
 * factory that reads that position from each row and a cell factory that makes text-button cells.
 * The shorter constructors chain to the four-argument one.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.dev.prop.editor.textbutton.IDialogHandler;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * DataNode column edited through a text field with a dialog button. By default the text is
 * editable and there is no dialog handler.
 */
public class TextButtonListColumn extends ListColumn<DataNode> {

	private IDialogHandler dlgHandler = null;
	private boolean textEditable = true;

	public TextButtonListColumn(String key, int controlType) {
		this(key, controlType, true, null);
	}

	public TextButtonListColumn(String key, int controlType, boolean textEditable) {
		this(key, controlType, textEditable, null);
	}

	public TextButtonListColumn(String key, int controlType, boolean textEditable, IDialogHandler dlgHandler) {
		super(key, controlType);
		this.dlgHandler = dlgHandler;
		this.textEditable = textEditable;
	}

	@Override
	public Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> getCustomCellFactory() {
		// A new factory is made on each call, but the fields are set only in the constructor, so
		// every factory it returns behaves the same.
		return new TextButtonCellFactory(textEditable, dlgHandler);
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int columnIndex) {
		return new ListCellValueFactory<DataNode>(columnIndex, false);
	}

	/**
	 * columnIndex must match the index of this column's cell inside each ListRow. ListViewEx
	 * assigns it in model order, so the third model column gets 2.
	 */
	@Override
	public void install(int columnIndex) {
		setCellValueFactory(getCustomCellValueFactory(columnIndex));
		setCellFactory(getCustomCellFactory());
	}
}
