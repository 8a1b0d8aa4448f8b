/*
 * Opens a modal text dialog for a text-button cell, prefilled with the button's current text; on
 * confirmation it writes the entered text back to the button, updates the cell value and ends
 * editing.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.textbutton.TextButtonTextDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

//弹出 输入对话框
final class TextButtonDialogHandler implements EventHandler<ActionEvent> {
	private TextButtonTabelCellEx cell;

	TextButtonDialogHandler(final TextButtonTabelCellEx cell) {
		this.cell = cell;
	}

	@Override
	public final void handle(final ActionEvent event) {
		final String text = cell._textBtn.getText();
		// Without a dialog handler a new dialog with a localized title is built on every click;
		// with one, the handler's dialog is fetched once and kept in the cell for reuse.
		if (cell.dlgHandler == null) {
			String title = StringTable.getString("General", "EntryWindow");
			cell.inputDialog = new TextButtonTextDialog(title);
		} else if (cell.inputDialog == null)
		{
			cell.inputDialog = cell.dlgHandler.getDialog(""); // 得到对话框
		}

		cell.inputDialog.setText(text);
		// showAndWait blocks until the dialog closes, so isOK is read only after the user has
		// finished; on cancel the button text and the cell stay unchanged.
		cell.inputDialog.showAndWait();
		if (cell.inputDialog.isOK()) {
			cell._textBtn.setText(cell.inputDialog.getText());
			cell.upateCellValue();
			cell.cancelEdit(); // 设置 取消编辑
		}
	}
}
