/*
 * Property-editor dialog for a MetaSplit value, obtained through the lazily created getInstance()
 * singleton. getDialog builds a fresh impl_DataMapSplitSetDialog for the given property object and
 * returns it. showInDialog pushes the current value into that dialog, and getResult reads the
 * edited content back. Because impl is set only in getDialog, getDialog must run before
 * showInDialog, getResult or updateDialogContent. toString gives the one-line summary text for the
 * value.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl.impl_DataMapSplitSetDialog;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class DataMapSplitSetDialog extends AbstractPropDialog {
	
	private Object value = null;
	private impl_DataMapSplitSetDialog impl = null;
	/**
	 * Created on the first getInstance() call and reused afterwards, so each getDialog call
	 * replaces this one instance's impl.
	 */
	private static DataMapSplitSetDialog instance = null;
	
	
	public Dialog<ButtonType> getDialog(IConfigEnv iconfigenv, IPropertyObject ipropertyobject, Property property) {
		impl = new impl_DataMapSplitSetDialog(ipropertyobject);
		return impl;
	}
	
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(this.value);
	}
	
	/**
	 * Overwrites the cached value with whatever the dialog now holds, so the last edit wins even
	 * if showInDialog was given something else.
	 */
	public Object getResult() {
		value = impl.getContent();
		return value;
	}
	
	public void updateDialogContent(IConfigEnv iconfigenv, IPropertyObject ipropertyobject, Property property) {
		impl.updateDialogContent(iconfigenv, ipropertyobject, property);
	}
	
	public static DataMapSplitSetDialog getInstance() {
		if (instance == null) {
			instance = new DataMapSplitSetDialog();
		}
		return instance;
	}
	
	/**
	 * Casts to MetaSplit, so a non-MetaSplit argument throws ClassCastException.
	 */
	public String toString(Object object) {
		MetaSplit value;
		if ((value = (MetaSplit)object) == null) {
			return null;
		}
		
		String result = "[Type:";
		int type;
		// Type -1 gives an empty string. Type 0 gives "[Type:" plus the DataMapSplitGroup table
		// text plus "]", and type 1 uses DataMapSplitCustom in the same way. Any other type keeps
		// the bare prefix, which yields "[Type:]".
		if ((type = value.getType()) == -1) {
			result = "";
		}
		else if (type == 0) {
			result = result + StringTable.getString("DataMap", "DataMapSplitGroup");
		}
		else if (type == 1) {
			result = result + StringTable.getString("DataMap", "DataMapSplitCustom");
		}
		
		if (!result.isEmpty()) {
			result = result + "]";
		}
		
		return result;
	}
	
	/**
	 * Text from the property cell is never parsed; the object comes back unchanged, so only the
	 * dialog can edit the value.
	 */
	public Object toObject(Object object, String value) {
		return object;
	}
}
