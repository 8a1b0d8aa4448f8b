/*
 * Property dialog adapter for a grid row's expand setting. getDialog builds a new
 * impl_UIGridRowExpandDialog for the row and keeps it, and showInDialog, getResult and
 * updateDialogContent forward to that instance, so getDialog must run before any of them.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowexpand;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class GridRowExpandDialog extends AbstractPropDialog {
	private impl_UIGridRowExpandDialog impl = null;
	private static GridRowExpandDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv configEnv, IPropertyObject obj,
			Property curProp) {
		this.impl = new impl_UIGridRowExpandDialog(configEnv, obj);
		return this.impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.impl.showContent(value);
	}

	@Override
	public Object getResult() {
		return this.impl.getContent();
	}

	@Override
	public void updateDialogContent(IConfigEnv configEnv, IPropertyObject obj, Property curProp) {
		this.impl.updateDialogContent(configEnv, obj, curProp);
	}

	/**
	 * Lazily creates one shared adapter; each getDialog call replaces the dialog it forwards to.
	 */
	public static GridRowExpandDialog getInstance() {
		if (instance == null)
			instance = new GridRowExpandDialog();
		return instance;
	}

	@Override
	public String toString(Object obj) {
		// Any non-null value is shown as "RowExpand"; null is shown as empty text.
		String re = "";
		if (obj != null)
			re = "RowExpand";
		return re;
	}

	@Override
	public Object toObject(Object obj, String name) {
		return obj;
	}
}
