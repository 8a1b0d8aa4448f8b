/*
 * Runnable that shows a prompt naming a source table the cache lacks; the split dialog posts it
 * through Platform.runLater, so it runs on the FX thread after the current work ends.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

/**
* 源表不存在提示
*/
final class TableNotExistPrompt implements Runnable {
	
	private impl_DataMapSplitSetDialog dialog;
	private String tableName;
	
	TableNotExistPrompt(impl_DataMapSplitSetDialog dialog, String tableName) {
		this.dialog = dialog;
		this.tableName = tableName;
	}

	@Override
	public final void run() {
		Dialog<ButtonType> dialog = new Dialog<>();
		dialog.setTitle(StringTable.getString("General", "Prompt"));
        dialog.initOwner(Utils.getWindow(null));
        dialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
        // The localized template is filled with the table name as its single argument.
        dialog.getDialogPane().setContentText(SimpleStringFormat.format(StringTable.getString("DataMap", "PromptSourceTableNotExist"), new Object[]{tableName}));
        dialog.show();
	}

}
