/*
 * Property-dialog adapter for a query definition. It keeps no shared instance and is built with a
 * showDependence flag. That flag is passed to impl_QueryDefDialog when getDialog creates it and
 * again on every updateDialogContent call. The other dialog calls forward to the impl created
 * last.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_QueryDefDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class QueryDefDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_QueryDefDialog impl = null;
	private boolean showDependence = false;
	public QueryDefDialog(boolean showDependence) {
		super();
		this.showDependence = showDependence;
	}

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject propertyObject, Property property) {
		impl = new impl_QueryDefDialog(propertyObject, property, showDependence);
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
		impl.updateDialogContent(env, parent, property, showDependence);
	}


	/**
	 * Shows the fixed text QueryDef once any value is set, and an empty string for null.
	 */
	@Override
	public String toString(Object value) {
		String b = "";
		if (value != null) {
			b = "QueryDef";
		}
		return b;
	}

	@Override
	public Object toObject(Object propertyObject, String value) {
		return propertyObject;
	}
}
