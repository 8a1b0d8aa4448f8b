/*
 * Holds two settings fixed at construction and passes them to every cell the table asks for. The
 * factory adds no logic of its own, so the cell alone decides how textEditable and dlgHandler are
 * used.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.dev.prop.editor.textbutton.IDialogHandler;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Makes a TextButtonTabelCellEx for each cell, passing on the column's editable flag and dialog
 * handler.
 */
public class TextButtonCellFactory
		implements Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> {
	/**
	 * These defaults are always overwritten by the single constructor.
	 */
	private boolean textEditable = true;
	private IDialogHandler dlgHandler = null;

	public TextButtonCellFactory(boolean textEditable, IDialogHandler dlgHandler) {
		this.dlgHandler = dlgHandler;
		this.textEditable = textEditable;
	}

	@Override
	public TableCell<ListRow, DataNode> call(TableColumn<ListRow, DataNode> listCell) {
		// Every new cell shares the same dialog handler instance, which may be null.
		TableCell<ListRow, DataNode> cell = new TextButtonTabelCellEx(textEditable, dlgHandler);
		return cell;
	}

}
