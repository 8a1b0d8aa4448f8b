/*
 * Defines the contract for dialogs opened from a TextButtonEditor: getDialog builds the dialog,
 * showInDialog displays a value, getResult returns the chosen one, and updateDialogContent
 * refreshes it for another property. The editor field lets subclasses push confirmed results back,
 * so setEditor must be called before a result is confirmed.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.TextButtonEditor;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public abstract class AbstractPropDialog {
	protected TextButtonEditor editor = null;
	public abstract Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject object, Property property);
	public abstract void showInDialog(Object value);
	public abstract Object getResult();
	public abstract void updateDialogContent(IPropContext context, IPropertyObject object, Property property, Object value);
	public void setEditor(TextButtonEditor editor){
		this.editor = editor;
	}
	public TextButtonEditor getEditor(){
		return this.editor;
	}
}
