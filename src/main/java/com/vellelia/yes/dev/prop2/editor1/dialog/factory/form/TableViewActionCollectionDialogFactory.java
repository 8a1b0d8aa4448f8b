/*
 * Creates the row action collection dialog and shows whether the property already holds row
 * actions. getInstance hands out one shared factory, and newDialog builds a new dialog per call.
 * toObject returns the value as is, so cell text never replaces it.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.TableViewActionCollectionDialog;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;

/**
 * 行按钮编辑器表格编辑器 TableViewActionCollectionDialogFactory
 * 
 *
 */
public class TableViewActionCollectionDialogFactory implements IPropertyDialogFactory {

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new TableViewActionCollectionDialog();
	}

	private static TableViewActionCollectionDialogFactory instance = null;

	public static TableViewActionCollectionDialogFactory getInstance() {
		if (instance == null) {
			instance = new TableViewActionCollectionDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		String showText = "";
		if (value != null) {
			// The cast expects a MetaRowActionCollection; any other non-null type throws
			// ClassCastException.
			MetaRowActionCollection collection = (MetaRowActionCollection) value;
			// The value is already non-null here, so isSet is just size() != 0: an empty
			// collection shows "", while three actions show the localized text for key HasSet in
			// table General.
			boolean isSet = collection != null && collection.size() == 0 ? false : true;
			if (isSet) {
				showText = StringTable.getString("General", "HasSet");
			}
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
