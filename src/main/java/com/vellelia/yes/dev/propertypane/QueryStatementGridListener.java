/*
 * Forwards edits of a grid model to the pane's callback as column key and cell value pairs, and
 * reports any row change under the key "statements" with a null value. A cell's button opens its
 * text in a resizable modal dialog with OK and Cancel. On OK the edited text is written back to
 * the same cell through the model's setValue. Every edit and row change is accepted.
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextArea;

/**
 * Reports edits of the query's statements grid to the pane's callback; the button of the content
 * column opens the statement text in a larger editor.
 */
final class QueryStatementGridListener implements IEnGridListener {
	private QueryPropertyPane pane;
	private EnGridModel model;

	QueryStatementGridListener(QueryPropertyPane pane, EnGridModel model) {
		this.pane = pane;
		this.model = model;
	}

	/**
	 * Does nothing when the pane has no callback; otherwise it sends the column's key rather than
	 * its index, with the value now held in the cell.
	 */
	private void changed(int row, int col) {
		if (this.pane.callback != null) {
			this.pane.callback.callBack(this.model.getColumn(col).getKey(), this.model.getCell(row, col).getValue());
		}
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	@Override
	public void fireValueChanged(int row, int col) {
		changed(row, col);
	}

	@Override
	public void fireButtonClicked(int row, int col) {
		// TypeConvertor turns the cell's value into the starting text of the editor.
		TextArea area = new TextArea(TypeConvertor.toString(this.model.getCell(row, col).getValue()));
		Dialog<ButtonType> dialog = new Dialog<ButtonType>();
		dialog.setTitle(StringTable.getString("Form", "StatementContent"));
		dialog.getDialogPane().setContent(area);
		dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		dialog.setResizable(true);
		// showAndWait blocks until the dialog closes; Cancel or closing the window leaves the cell
		// unchanged.
		Optional<ButtonType> result = dialog.showAndWait();
		if (result.isPresent() && result.get() == ButtonType.OK) {
			this.model.setValue(row, col, area.getText(), true);
		}
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up,
			boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean insertRow, boolean deleteRow, boolean up, boolean down) {
		// Every kind of row change (insert, delete or move) reports the same key with no row
		// index.
		if (this.pane.callback != null) {
			this.pane.callback.callBack("statements", null);
		}
	}
}
