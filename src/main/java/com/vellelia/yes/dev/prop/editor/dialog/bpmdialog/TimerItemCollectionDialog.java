/*
 * Connects the property editor to an impl_TimerDialog for a node's timer items. getDialog must run
 * before the show, result and update calls, which forward to the impl it creates. The impl is told
 * the tag name of the node's meta object. getInstance returns one shared object, and toString
 * shows the localized "HasSet" label only when the collection holds timer items.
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

/**
 * 功能：定时组对话框
 */
public class TimerItemCollectionDialog extends AbstractPropDialog {

	/**
	 * Same roles as in the other bpm dialogs: the cached value, the impl made by the latest
	 * getDialog call, and the shared instance.
	 */
	private Object value = null;
	private impl_TimerDialog impl = null;
	private static TimerItemCollectionDialog instance = null;
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property){
		// The edited object is cast to DesignBaseNode, so this dialog only works for design nodes.
		// The impl is given the tag name of the node's meta object.
		this.impl = new impl_TimerDialog( ((DesignBaseNode)object).getMetaObject().getTagName());
		return this.impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		this.impl.showContent(value);
	}

	@Override
	public Object getResult() {
		this.value = this.impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv context, IPropertyObject object,	Property propertyEx) {
		this.impl.updateDialogContent(context, object, propertyEx);
	}

	public static TimerItemCollectionDialog getInstance() {
		if(instance == null) {
			instance = new TimerItemCollectionDialog();
		}
		return instance;
	}
	
	@Override
	public String toString(Object value) {
		String str = "";
		// Null or an empty MetaTimerItemCollection gives an empty string; a value of another type
		// fails the cast.
		if(value != null && ((MetaTimerItemCollection)value).size() > 0) {
			str = StringTable.getString("General", "HasSet");
		}
		return str;
	}

	@Override
	public Object toObject(Object strObj, String str) {
		return strObj;
	}
}
