/*
 * Supplies QueryDefDialog instances configured with a dependence flag fixed at construction, and
 * shows a set value as the literal text QueryDef, or empty text when null. toObject returns the
 * value unchanged, so only the dialog edits it, and getParameter exposes the same flag boxed as a
 * Boolean.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.QueryDefDialog;

public class QueryDefDialogFactory implements IPropertyDialogFactory {

    private boolean showDependence = false;

    public QueryDefDialogFactory(boolean showDependence) {
        this.showDependence = showDependence;
    }

    @Override
    public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
        return new QueryDefDialog(showDependence);
    }

    @Override
    public String toString(Object value) {
        String showText = "";
        if (value != null) {
            showText = "QueryDef";
        }
        return showText;
    }

    @Override
    public Object toObject(Object value, String text) {
        return value;
    }

	@Override
	public Object getParameter() {
		return showDependence;
	}
}
