/*
 * Supplies a GridFliterDialog for grid filter properties and renders the MetaGridFilter value as a
 * marker text. Unlike a plain null check, the marker appears only when the filter holds at least
 * one entry. toObject returns the value unchanged, and getInstance lazily creates and reuses one
 * shared factory.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.GridFliterDialog;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;

public class GridFilterDialogFactory implements IPropertyDialogFactory {
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new GridFliterDialog();
	}

	private static GridFilterDialogFactory instance = null;
	public static GridFilterDialogFactory getInstance() {
		if (instance == null) {
			instance = new GridFilterDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		String showText = "";
		if (value != null){
			MetaGridFilter gridFliter = (MetaGridFilter)value;
			// An empty filter shows the same empty text as a null value, e.g. size 0 gives ""; a
			// value that is not a MetaGridFilter throws ClassCastException at the cast.
			if (gridFliter.size() > 0){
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
