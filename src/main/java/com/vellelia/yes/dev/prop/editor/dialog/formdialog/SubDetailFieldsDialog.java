/*
 * Connects a property-editor cell to a sub-detail fields dialog. getDialog builds a new
 * impl_SubDetailFieldsDialog from the edited object and property, showInDialog loads the current
 * value into it, and getResult reads the edited value back. getDialog must run first, since every
 * other instance method calls through impl, which stays null until then.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_SubDetailFieldsDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class SubDetailFieldsDialog extends AbstractPropDialog {

    private Object value = null;

    private impl_SubDetailFieldsDialog impl = null;
    private static SubDetailFieldsDialog instance = null;

    /**
     * Replaces impl on each call, so the shared instance always works with the dialog built last.
     */
    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, final Property prop) {
        this.impl = new impl_SubDetailFieldsDialog(obj, prop);
        return this.impl;
    }

    public void showInDialog(Object value) {
        this.value = value;
        this.impl.showContent(value);
    }

    public Object getResult() { 
        value = this.impl.getContent();
        return value;
    }
    
    @Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject obj, final Property prop) {
		this.impl.updateDialogContent(env, obj, prop);
	}
    
    public static SubDetailFieldsDialog getInstance() {
        if (instance == null) {
            instance = new SubDetailFieldsDialog();
        }
        return instance;
    }

	@Override
	public String toString(Object value) { 
		String result = ""; 
		// Any non-null value shows the fixed label Fields whatever its content, and toObject hands
		// the value back untouched.
		if(value != null) {  
			result = "Fields";
		}
		return result; 
	} 

	@Override
	public Object toObject(Object value, String text) {
		 return value;
	}
}
