/*
 * Creates the check rule collection dialog for a property and gives a set value a fixed label.
 * getInstance hands out one shared factory, though the public constructor still allows separate
 * ones. Each newDialog call builds a new dialog, and toObject returns the value unchanged.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.UICheckRuleCollectionDialog;

/**
 * 断言编辑器表格编辑器 UICheckRuleCollectionDialogFactory
 * 
 *
 */
public class UICheckRuleCollectionDialogFactory implements IPropertyDialogFactory {

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new UICheckRuleCollectionDialog();
	}

	private static UICheckRuleCollectionDialogFactory instance = null;

	public UICheckRuleCollectionDialogFactory() {
		super();
	}

	public static UICheckRuleCollectionDialogFactory getInstance() {
		if (instance == null) {
			instance = new UICheckRuleCollectionDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		// Null shows as empty text; any non-null value shows "UICheckRuleCollection" regardless of
		// its content.
		String showText = "";
		if (value != null) {
			showText = "UICheckRuleCollection";
		}
		return showText;
	}

	@Override
	public Object toObject(Object value, String text) {
		return value;
	}

	@Override
	public Object getParameter() {
		return null;
	}
}
