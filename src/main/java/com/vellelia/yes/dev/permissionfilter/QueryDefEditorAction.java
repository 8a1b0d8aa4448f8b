/*
 * Edits a query definition through the pane's shared queryDialog. The dialog is loaded with the
 * queryDef editor's value and shown modally; only an OK_DONE result sends its saveData output to
 * fireAttributeChanged.
 */
package com.vellelia.yes.dev.permissionfilter;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;

final class QueryDefEditorAction implements EventHandler<ActionEvent> {

	private DataInfoPane pane = null;

	QueryDefEditorAction(DataInfoPane pane) {
		this.pane = pane;
	}

	// 打开查询定义配置窗口
	@Override
	public final void handle(ActionEvent event) {
		pane.queryDialog.loadData(pane.queryDef.getValueEx());
		pane.queryDialog.showAndWait();
		if (pane.queryDialog.getResult().getButtonData() == ButtonData.OK_DONE) {
			Object param = pane.queryDialog.saveData();
			pane.fireAttributeChanged(pane.queryDef.getId(), param);
		}
	}
}
