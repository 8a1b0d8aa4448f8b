/*
 * Property-editor dialog for a MetaRelateDataMapCollection, reached through the lazy getInstance()
 * singleton. getDialog creates a new impl_RelateDataMapSetDialog for the property object.
 * showInDialog loads the value into it, getResult reads the content back, and updateDialogContent
 * forwards refreshes to it. getDialog has to be called first, because impl is assigned nowhere
 * else.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl.impl_RelateDataMapSetDialog;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class RelateDataMapSetDialog extends AbstractPropDialog {
	
	private Object value = null;
	private impl_RelateDataMapSetDialog impl = null;
	private static RelateDataMapSetDialog instance = null;
	
	public Dialog<ButtonType> getDialog(IConfigEnv iconfigenv, IPropertyObject ipropertyobject, Property property) {
		impl = new impl_RelateDataMapSetDialog(ipropertyobject);
		return impl;
	}
	
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(this.value);
	}
	
	/**
	 * Replaces the cached value with the dialog's current content on every call.
	 */
	public Object getResult() {
		value = impl.getContent();
		return value;
	}
	
	public void updateDialogContent(IConfigEnv iconfigenv, IPropertyObject ipropertyobject, Property property) {
		impl.updateDialogContent(iconfigenv, ipropertyobject, property);
	}
	
	public static RelateDataMapSetDialog getInstance() {
		if (instance == null) {
			instance = new RelateDataMapSetDialog();
		}
		return instance;
	}
	
	public String toString(Object object) {
		MetaRelateDataMapCollection value;
		// A null or empty collection gives "". A collection of three entries gives "[MapSize:3]".
		// A non-MetaRelateDataMapCollection argument fails the cast with ClassCastException.
		if ((value = (MetaRelateDataMapCollection)object) != null && value.size() > 0) {
			return new StringBuilder("[MapSize:").append(value.size()).append("]").toString();
		}
		return "";
	}
	
	/**
	 * Ignores the typed text and returns the original object, so edits happen only through the
	 * dialog.
	 */
	public Object toObject(Object object, String value) {
		return object;
	}
}
