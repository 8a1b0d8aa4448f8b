/*
 * Property-dialog adapter for navigation list items. getDialog creates an
 * impl_NavigationListItemsDialog from the config environment, and the show, result and update
 * methods forward to it, so getDialog must come first. The property grid shows only the
 * StringTable General/HasSet text when a value exists, and typed text is never parsed.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_NavigationListItemsDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class NavigationListItemsDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_NavigationListItemsDialog impl = null;
	
	private static NavigationListItemsDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject propertyObject, Property property) {
		 impl = new impl_NavigationListItemsDialog(env);
		return impl;
	}
	
	@Override
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(value);
	}
	
	@Override
	public Object getResult() {

		this.value = impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject parent, Property property) {
		impl.updateDialogContent(env, parent, property);
	}

	public static NavigationListItemsDialog getInstance() {
		if (instance == null) {
			instance = new NavigationListItemsDialog();
		}
		return instance;
	}

	/**
	 * Null gives an empty string; any non-null value, whatever its type, gives the General/HasSet
	 * label.
	 */
	@Override
	public String toString(Object value) {
		String b = "";
		if (value != null) {
			b = StringTable.getString("General", "HasSet");
		}
		return b.toString();
	}

	/**
	 * Ignores the text and returns the property object unchanged.
	 */
	@Override
	public Object toObject(Object propertyObject, String value) {
		return propertyObject;
	}
}
