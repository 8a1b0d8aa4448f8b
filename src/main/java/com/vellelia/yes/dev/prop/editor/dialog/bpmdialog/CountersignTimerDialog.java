/*
 * Edits a timer item property through a shared, lazily created instance. It also uses
 * impl_TimerDialog, built from the tag name of the node's meta object. getDialog stores a new
 * impl, and the show, result and update calls forward to it, so getDialog must come first.
 * toString shows fixed text for any non-null value.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_TimerDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class CountersignTimerDialog extends AbstractPropDialog{
	/**
	 * Holds the value passed to showInDialog until getResult replaces it with impl's content.
	 */
	private Object value = null;
	private impl_TimerDialog impl = null;
	private static CountersignTimerDialog	instance	= null;//定义单例的实例
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
		// The cast to DesignBaseNode throws ClassCastException for any other object type. Each
		// call discards the previous impl.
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

	public static CountersignTimerDialog getInstance(){
		// Creates the instance on the first request and returns the same one afterward.
		if(instance==null){                 //当实例不存在的情况下
				instance=new CountersignTimerDialog();
	    }
	        return instance;
	}

	
	/**
	 * Returns the fixed text TimerItemCollection for any non-null value, whether the collection is
	 * empty or not, and without a cast. It returns an empty string for null.
	 */
	public String toString(Object o) {
		String s = "";
		if (o != null) {
			s = "TimerItemCollection";
		}
		return s;
	}

	/**
	 * Ignores the text and returns the given object unchanged.
	 */
	public Object toObject(Object o, String s) {
		return o;
	}
}
