/*
 * Edits a MetaTimerItemCollection property through a shared, lazily created instance. getDialog
 * wraps a new impl_TimerDialog, which is built from the tag name of the node's meta object. The
 * show, result and update calls forward to that impl, so they require getDialog to have run first.
 * toString reports whether any timer items are set, and toObject returns the value unchanged.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_TimerDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class AuditTimerDialog extends AbstractPropDialog{
	
	/**
	 * Holds the value given to showInDialog. getResult overwrites it with the content read back
	 * from impl.
	 */
	private Object value = null;
	private impl_TimerDialog impl = null;
	private static AuditTimerDialog	instance	= null;//定义单例的实例
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
		// Casts object to DesignBaseNode, so any other kind of property object throws
		// ClassCastException. Each call replaces impl with a new timer dialog.
		impl = new impl_TimerDialog(((DesignBaseNode)object).getMetaObject().getTagName());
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

	public static AuditTimerDialog getInstance(){
		// Creates the instance on the first request and returns the same one afterward, so all
		// callers share one impl field.
		if(instance==null){                 //当实例不存在的情况下
				instance=new AuditTimerDialog();
	    }
	        return instance;
	}

	
	/**
	 * Returns the localized HasSet text only for a non-empty collection. It returns an empty
	 * string for null or for zero items. Any other value type fails the cast.
	 */
	public String toString(Object o) {
		String s = "";
		if (o != null) {
			MetaTimerItemCollection metaAuditTimerItemCollection = (MetaTimerItemCollection) o;
			if(metaAuditTimerItemCollection.size() > 0){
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
