/*
 * Edits a MetaBillDataMapInfoCollection property through a shared, lazily created instance.
 * getDialog creates a new impl dialog that takes no arguments from the edited object.
 * showInDialog, getResult and updateDialogContent forward to that impl, so getDialog has to be
 * called before them. toString summarises the collection, and toObject returns the value
 * unchanged.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_DataMapInfoCollectionDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class DataMapInfoCollectionDialog extends AbstractPropDialog {

	/**
	 * Keeps the value shown last. getResult replaces it with the content read from impl.
	 */
	private Object value = null;
	private impl_DataMapInfoCollectionDialog impl = null;
	private static DataMapInfoCollectionDialog	instance	= null;//定义单例的实例
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
		// impl is rebuilt on each call. The forwarding methods act on the dialog from the latest
		// getDialog call and fail with NullPointerException before the first one.
		impl = new impl_DataMapInfoCollectionDialog();
		return impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(value);
	}

    public Object getResult() {		
		value = impl.getContent();
		return value;
	}
    
    @Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
    	impl.updateDialogContent(env, object, property);
    }
    
    public static DataMapInfoCollectionDialog getInstance(){
		// The instance is created on the first request and then reused, so every caller shares one
		// impl.
		if(instance==null){                 //当实例不存在的情况下
				instance=new DataMapInfoCollectionDialog();
	    }
	        return instance;
	}
  
	
	/**
	 * Returns the localized HasSet text when the collection is non-empty. It returns an empty
	 * string for null or an empty collection. A value of any other type fails the cast.
	 */
	public String toString(Object o) {		
		String s = "";
		if (o != null) {
			MetaBillDataMapInfoCollection metaDataMapInfoCollection = (MetaBillDataMapInfoCollection) o;
			if (metaDataMapInfoCollection.size() > 0) {
				s = StringTable.getString("General", "HasSet");
			}
		}
		return s;
	}

	/**
	 * Ignores the text and returns the object as it is.
	 */
	public Object toObject(Object o, String s) {
		return o;
	}

}
