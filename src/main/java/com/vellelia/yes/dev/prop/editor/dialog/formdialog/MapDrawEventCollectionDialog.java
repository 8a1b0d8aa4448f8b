/*
 * Property-dialog adapter for a map's draw-event collection. getDialog creates an
 * impl_MapDrawEventCollectionDialog bound to the edited property object, and the show, result and
 * update calls forward to it. The property grid shows only a StringTable label, and typed text is
 * never parsed.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_MapDrawEventCollectionDialog;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEventCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class MapDrawEventCollectionDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_MapDrawEventCollectionDialog impl = null;
	
	private static MapDrawEventCollectionDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject propertyObject, Property property) {
		// Each call replaces impl, so the later delegating methods must follow a getDialog call.
		impl = new impl_MapDrawEventCollectionDialog(propertyObject);
		return impl;
	}
	
	@Override
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(value);
	}
	
	public Object getResult() {	
		this.value = impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject parent, Property property) {
		impl.updateDialogContent(env, parent, property);
	}

	public static MapDrawEventCollectionDialog getInstance() {
		if (instance == null) {
			instance = new MapDrawEventCollectionDialog();
		}
		return instance;
	}

	/**
	 * Returns an empty string for null and the General/HasSet entry otherwise. A non-null value of
	 * another type throws ClassCastException at the cast.
	 */
	@Override
	public String toString(Object value) {
		String b = "";
		MetaMapEventCollection pocs = (MetaMapEventCollection)value;
		if ((value != null) &&(pocs != null)) {
			b = StringTable.getString("General", "HasSet");
		}
		return b;
	}

	/**
	 * Ignores the text and returns the property object as it is.
	 */
	@Override
	public Object toObject(Object propertyObject, String value) {
		return propertyObject;
	}
}
