/*
 * Edits a MetaAssistanceCollection property through a shared, lazily created instance. getDialog
 * builds a new impl dialog around the edited object and stores it. showInDialog, getResult and
 * updateDialogContent all forward to that stored impl, so getDialog has to run before them.
 * toString gives the text shown for the value, and toObject hands the value back unchanged.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_AssistanceNodeCollectionDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class AssistanceNodeCollectionDialog extends AbstractPropDialog{
	/**
	 * Holds the value last passed to showInDialog. getResult replaces it with the edited content.
	 */
	private Object value = null;
	private impl_AssistanceNodeCollectionDialog impl = null;
	private static AssistanceNodeCollectionDialog	instance=null;//定义单例的实例
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
		// A new impl is created on every call and replaces the previous one. Until the first call,
		// impl is null and the forwarding methods throw NullPointerException.
		impl = new impl_AssistanceNodeCollectionDialog(object);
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

	public static AssistanceNodeCollectionDialog getInstance(){
		// The instance is created on the first request and shared after that, so all callers use
		// the same impl field.
		if(instance==null){                 //当实例不存在的情况下
				instance=new AssistanceNodeCollectionDialog();
	    }
	        return instance;
	}

	
	/**
	 * Returns the localized HasSet text when the collection has at least one entry. It returns an
	 * empty string for null or for an empty collection. A non-null value of another type fails the
	 * cast with ClassCastException.
	 */
	public String toString(Object o) {
		String s = "";
		if (o != null) {
			MetaAssistanceCollection metaAssistanceCollection = (MetaAssistanceCollection) o;
			if (metaAssistanceCollection.size() > 0) {
				s = StringTable.getString("General", "HasSet");
			}
		}
		return s;
	}

	/**
	 * Ignores the text and returns the given object as it is.
	 */
	public Object toObject(Object o, String s) {
		return o;
	}
}
