/*
 * Creates a dialog with a localized title and an owner window, keeping the given DesignGrid2; this
 * code adds no content or buttons.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public class SelectTableDialog extends Dialog<ButtonType> {
	private DesignGrid2 grid = null;

	public SelectTableDialog(DesignGrid2 grid) {
		Window window = Utils.getWindow(null);
		this.initOwner(window);
		this.setTitle(StringTable.getString("Form","SelectGirdAssociatedDataTable"));

		this.grid = grid;
	}

}
