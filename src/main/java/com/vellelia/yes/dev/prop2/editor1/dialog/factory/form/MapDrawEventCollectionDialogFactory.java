/*
 * Supplies a MapDrawEventCollectionDialog for a map event collection property and shows the value
 * only as the localized General/HasSet text when set, or an empty string when null. A non-null
 * value must be a MetaMapEventCollection, or the cast throws. toObject returns the value
 * unchanged, so the shown text never alters the property and edits come only from the dialog.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.MapDrawEventCollectionDialog;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEventCollection;

public class MapDrawEventCollectionDialogFactory implements IPropertyDialogFactory {

    public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
        return new MapDrawEventCollectionDialog();
    }

    @Override
    public String toString(Object value) {
        String showText = "";
        if (value != null) {
            MetaMapEventCollection collection=(MetaMapEventCollection) value;
            if(collection!=null)
            showText=StringTable.getString("General", "HasSet");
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
