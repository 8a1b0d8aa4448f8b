/*
 * Edits a MetaOperationCollection property through a shared, lazily created instance. getDialog
 * creates a new impl dialog that takes no arguments and stores it. showInDialog, getResult and
 * updateDialogContent forward to that impl, so they depend on getDialog having run first. toString
 * reports whether any operations are set, and toObject returns the value unchanged.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_OperationCollectionDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class OperationCollectionDialog extends AbstractPropDialog {
	
	/**
	 * Holds the value last shown. getResult replaces it with the edited content from impl.
	 */
	private Object value = null;
	private impl_OperationCollectionDialog impl = null;
	private static OperationCollectionDialog	instance	= null;//定义单例的实例
	

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
		// Each call replaces impl. Before the first call, the forwarding methods throw
		// NullPointerException because impl is null.
		impl = new impl_OperationCollectionDialog();
		return impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(value);
	}
	
	@Override
    public Object getResult() {		
		value = impl.getContent();
		return value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
		impl.updateDialogContent(env, object, property);
	}

	public static OperationCollectionDialog getInstance(){
		// Creates the instance on the first request and shares it afterward.
		if(instance==null){                 //当实例不存在的情况下
				instance=new OperationCollectionDialog();
	    }
	        return instance;
	}

	
	/**
	 * Returns the localized HasSet text when at least one operation is present. It returns an
	 * empty string for null or an empty collection. Other value types fail the cast with
	 * ClassCastException.
	 */
	public String toString(Object o) {
		String s = "";
		if (o != null) {
			MetaOperationCollection metaOperationCollection = (MetaOperationCollection)o;
			if (metaOperationCollection.size() > 0) {
				s = StringTable.getString("General", "HasSet");
			}
		}
		return s;
	}

	/**
	 * Ignores the text and returns the object passed in.
	 */
	public Object toObject(Object o, String s) {
		return o;
	}
}
