/*
 * Edits a data migration table property through a shared, lazily created instance. getDialog
 * creates a new impl from the edited object and the solution path taken from env. The show, result
 * and update calls forward to that impl, so getDialog must run first. toString shows fixed text
 * for any non-null value.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_DataMigrationTableDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class DataMigrationTableDialog extends AbstractPropDialog {
	/**
	 * Holds the value passed to showInDialog until getResult overwrites it with impl's content.
	 */
	private Object value = null;
	private impl_DataMigrationTableDialog impl = null;
	private static DataMigrationTableDialog	instance=null;//定义单例的实例
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
		// Reads the solution path from env at every call. The previous impl is replaced by the new
		// one.
		impl = new impl_DataMigrationTableDialog(object,env.getSolutionPath());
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

	public static DataMigrationTableDialog getInstance(){
		// Creates the instance on the first request and returns the same one afterward.
		if(instance==null){                 //当实例不存在的情况下
				instance=new DataMigrationTableDialog();
	    }
	        return instance;
	}

	
	/**
	 * Returns the fixed text DMTable for any non-null value and an empty string for null. The
	 * value itself is not inspected.
	 */
	public String toString(Object o) {
		String s = "";
		if (o != null) {
			s = "DMTable";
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
