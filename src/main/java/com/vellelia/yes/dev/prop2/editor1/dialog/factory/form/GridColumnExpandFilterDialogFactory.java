/*
 * Supplies a GridColumnExpandFilterDialog for a property and shows the value only as the localized
 * General/HasSet text when any value is set, or an empty string when it is null. toObject returns
 * the existing value untouched, so edits happen only through the dialog, and getInstance lazily
 * creates and reuses one shared factory.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.GridColumnExpandFilterDialog;

public class GridColumnExpandFilterDialogFactory implements IPropertyDialogFactory {
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new GridColumnExpandFilterDialog();
	}

	private static GridColumnExpandFilterDialogFactory instance = null;
	public static GridColumnExpandFilterDialogFactory getInstance() {
		if (instance == null) {
			instance = new GridColumnExpandFilterDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		String showText = "";
		if (value != null){
			showText = StringTable.getString("General", "HasSet");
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
