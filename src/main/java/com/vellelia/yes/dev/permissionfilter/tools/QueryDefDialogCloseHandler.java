/*
 * Ends the parameter grid's editing when the query definition dialog receives a close request, so
 * a cell being edited closes together with the window.
 */
package com.vellelia.yes.dev.permissionfilter.tools;

import javafx.event.EventHandler;
import javafx.scene.control.DialogEvent;

/** QueryDef配置窗体的关闭处理*/
final class QueryDefDialogCloseHandler implements EventHandler<DialogEvent> {

	private PermissionQueryDefDialog dialog;

	QueryDefDialogCloseHandler(PermissionQueryDefDialog dialog) {
		this.dialog = dialog;
	}

	/** 关闭窗口时, 结束表格编辑状态 */
	@Override
	public final void handle(DialogEvent dialogEvent) {
		dialog.parameterGrid.endEdit();
	}

}
