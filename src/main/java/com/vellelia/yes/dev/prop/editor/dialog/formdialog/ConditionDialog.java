/*
 * Adapts impl_ConditionDialog to the property editor's dialog contract. getDialog creates the
 * dialog that the other forwarding methods use, so it must be called first. getInstance lazily
 * keeps one shared adapter, and the property cell text only shows whether a condition is set.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_ConditionDialog;
import com.vellelia.yigo.meta.common.MetaCondition;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class ConditionDialog extends AbstractPropDialog {
	private Object value = null;
	private impl_ConditionDialog impl = null;
	private static ConditionDialog instance = null;

	public ConditionDialog() {

	}

	/**
	 * Each call builds a new dialog bound to the given object.
	 */
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property prop) {
		impl = new impl_ConditionDialog(object);
		return impl;
	}

	@Override
	public void showInDialog(Object obj) {
		value = obj;
		impl.showContent(value);
	}

	@Override
	public Object getResult() {
		this.value = this.impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property prop) {
		impl.updateDialogContent(env, object, prop);
	}
	
	public static ConditionDialog getInstance() {
		if (instance == null) {
			instance = new ConditionDialog();
		}
		return instance;
	}

	/**
	 * A null value or a sign of -1 shows as empty; any other sign shows the localized "HasSet"
	 * text.
	 */
	@Override
	public String toString(Object value) {
		String s = "";
		if (value != null) {
			MetaCondition cond = (MetaCondition) value;
			if (cond.getSign() != -1) {
				s = StringTable.getString("General", "HasSet");
			}
		}
		return s;
	}
	
	/**
	 * The typed text is ignored, so conditions are edited only through the dialog.
	 */
	public Object toObject(Object value, String newValue) {
		return value;
	}

}
