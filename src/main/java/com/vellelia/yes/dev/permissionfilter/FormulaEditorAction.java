/*
 * Opens an expression editor dialog seeded with the pane's formula text. Only when the dialog
 * closes with OK is the edited text passed to the pane's fireAttributeChanged under the formula
 * field's id; cancelling changes nothing.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class FormulaEditorAction implements EventHandler<ActionEvent> {

	private DataInfoPane pane = null;

	FormulaEditorAction(DataInfoPane pane) {
		this.pane = pane;
	}

	// 选择表达式
	@Override
	public final void handle(ActionEvent actionEvent) {
		String title = StringTable.getString("General", "Formula");
		//打开表达式编辑窗口
		ExpEditorDialog ccdialog = new ExpEditorDialog(title, "", false);
		ccdialog.setShowText(pane.formula.getText());
		ccdialog.showAndWait();
		if (ccdialog.isOK()) {
			String resultText = ccdialog.getShowText();
			pane.fireAttributeChanged(pane.formula.getId(), resultText);
		}
	}
}
