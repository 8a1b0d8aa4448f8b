/*
 * Bridges a property cell to impl_TableViewActionCollectionDialog, which edits a row-action
 * collection. getDialog creates the dialog without the edited object or property, showInDialog
 * loads the current collection, and getResult reads the edited one back. getDialog has to run
 * first because impl starts null. The cell only shows whether any actions are set.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_TableViewActionCollectionDialog;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class TableViewActionCollectionDialog  extends AbstractPropDialog {

    private Object value = null;

    private impl_TableViewActionCollectionDialog impl = null;
    private static TableViewActionCollectionDialog instance = null;

    public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, final Property prop) {
        this.impl = new impl_TableViewActionCollectionDialog();
        return this.impl;
    }

    public void showInDialog(Object value) {
        this.value = value;
        this.impl.showContent(value);
    }

    public Object getResult() {
        this.value = this.impl.getContent();
        return value;
    }
    
    @Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject obj, final Property prop) {
		this.impl.updateDialogContent(env, obj, prop);
	}
    
    public static TableViewActionCollectionDialog getInstance() {
        if (instance == null) {
            instance = new TableViewActionCollectionDialog();
        }
        return instance;
    }

	@Override
	public String toString(Object value) { 
		String result = ""; 
		MetaRowActionCollection collection;
		if(value != null) {
		    collection= (MetaRowActionCollection) value;
			if (collection != null) {
				// Only a non-empty collection shows the localized HasSet text from the General
				// group; null or an empty collection leaves the cell blank.
				if(collection.size()!=0){
					result = StringTable.getString("General", "HasSet");
				}

			} 
			 
		}   
		 
        return result;  
	} 

	/**
	 * Typed cell text is ignored; the value changes only through the dialog, so the current value
	 * is returned as is.
	 */
	@Override
	public Object toObject(Object value, String text) {
		 return value;
	}
}
