/*
 * Lets the property editor edit a form's UI check rule collection through
 * impl_UICheckRuleCollectionDialog, built from the edited object. showInDialog pushes the current
 * value in and getResult pulls the edited value out and keeps it in value. Both need getDialog to
 * have set impl first.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_UICheckRuleCollectionDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * UI校验规则 表单属性
 *
 */
public class UICheckRuleCollectionDialog extends AbstractPropDialog {

	private Object value = null;

	private impl_UICheckRuleCollectionDialog impl = null;
	private static UICheckRuleCollectionDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, final Property prop) {
		this.impl = new impl_UICheckRuleCollectionDialog(obj);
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

	/**
	 * Lazily creates one shared instance; because getDialog replaces impl each time, later calls
	 * reach only the newest dialog.
	 */
	public static UICheckRuleCollectionDialog getInstance() {
		if (instance == null) {
			instance = new UICheckRuleCollectionDialog();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		String result = "";
		// Any non-null value, even an empty collection, shows the same fixed label.
		if (value != null) {
			result = "UICheckRuleCollection";
		}

		return result;
	}

	@Override
	public Object toObject(Object value, String text) {
		return value;
	}
}
