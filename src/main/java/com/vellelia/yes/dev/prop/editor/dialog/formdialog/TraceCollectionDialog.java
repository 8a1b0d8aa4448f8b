/*
 * Connects a property cell to impl_TraceCollectionDialog, built from the edited object, which
 * edits a trace collection. getDialog must run before showInDialog, getResult or
 * updateDialogContent, which all go through impl. Unlike the other dialogs here, this class offers
 * no shared getInstance.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_TraceCollectionDialog;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class TraceCollectionDialog extends AbstractPropDialog {

	private Object value = null;

	private impl_TraceCollectionDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, final Property prop) {
		this.impl = new impl_TraceCollectionDialog(obj);
		return this.impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		this.impl.showContent(value);
	}

	@Override
	public Object getResult() {
		this.value = this.impl.getContent();
		return value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject obj, final Property prop) {
   		this.impl.updateDialogContent(env, obj, prop);		
	}

	@Override
	public String toString(Object value) {
		String result = "";
		if (value != null) {
			// The value is cast to MetaTraceCollection, so any other non-null type throws
			// ClassCastException; only a collection with at least one entry shows the localized
			// HasSet text.
			if (((MetaTraceCollection) value).size() > 0) {
				result = StringTable.getString("General", "HasSet");
			}
		}

		return result;
	}

	@Override
	public Object toObject(Object value, String text) {
		return value;
	}
}
