/*
 * Supplies a NavigationListItemsDialog for a navigation list items property and shows any non-null
 * value as the localized General/HasSet text, or an empty string otherwise. The value's type is
 * never checked here. toObject hands the value back unchanged, so only the dialog edits it, and
 * getInstance lazily creates and reuses one shared factory.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.NavigationListItemsDialog;

public class NavigationListItemsDialogFactory implements IPropertyDialogFactory {

    public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
        return new NavigationListItemsDialog();
    }

    private static NavigationListItemsDialogFactory instance = null;

    public static NavigationListItemsDialogFactory getInstance() {
        if (instance == null) {
            instance = new NavigationListItemsDialogFactory();
        }
        return instance;
    }

    @Override
    public String toString(Object value) {
        String showText = "";
        if (value != null) {
        	showText=StringTable.getString("General", "HasSet");
        }
        return showText.toString();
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
