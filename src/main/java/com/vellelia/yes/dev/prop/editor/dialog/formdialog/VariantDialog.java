/*
 * Edits a form variant through impl_VariantDialog, built from the edited object. getDialog creates
 * it, showInDialog loads the current MetaVariant, getResult stores and returns the edited one, and
 * updateDialogContent passes new context through. getDialog has to come first because impl starts
 * null. The cell text only signals whether the variant has a depended setting.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_VariantDialog;
import com.vellelia.yigo.meta.form.MetaVariant;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class VariantDialog extends AbstractPropDialog {

	private Object value = null;

	private impl_VariantDialog impl = null;
	private static VariantDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, final Property prop) {
		this.impl = new impl_VariantDialog(obj);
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

	public static VariantDialog getInstance() {
		if (instance == null) {
			instance = new VariantDialog();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		String result = "";
		if (value != null) {
			// A MetaVariant whose getDepended() is null counts as unset and leaves the cell blank,
			// the same as a null value.
			if (((MetaVariant) value).getDepended() != null) {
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
