/*
 * Edits a property through a text field with a button, converting typed text into the property's
 * value through an AbstractPropDialog. getEditorNode builds the widget and applies the enable and
 * editable flags to both the field and the button. Only when both flags are set does it commit
 * text on focus loss, through propDialog.toObject followed by flush. updateEditorContent rebinds
 * the existing widget to a new property and swaps in that property's dialog. showInEditor and
 * updateEditorContent use impl, so getEditorNode must run first.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_TextButtonEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

/**
 * 带按钮的文本框编辑器
 */
public class TextButtonEditor extends AbstractPropEditor{	
	private impl_TextButtonEditor impl = null;
	private AbstractPropDialog propDialog = null;
	/**
	 * Current property value as last shown or converted; getResult returns it.
	 */
	private Object value = null; 
	public TextButtonEditor(AbstractPropDialog propDialog) {
		this.propDialog = propDialog;
	}
	
	public Object getResult() {
		return this.value;
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		boolean result = false;
		if((oldValue == null) && (newValue == null)){
			result = true;
		}else if((oldValue != null) && (newValue != null)){
			// Uses the value's own equals, so an Integer 1 and the String "1" are unequal.
			result = oldValue.equals(newValue);
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public Node getEditorNode(IConfigEnv env,IPropertyObject object,Property property) {
		impl = new impl_TextButtonEditor(this,propDialog,env,object,property);
		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();
		impl.getEditor().setDisable(!isEnable);
		impl.getButton().setDisable(!isEnable);
		impl.getEditor().setEditable(isEditable);
		if(isEditable && isEnable){  //只有可编辑且可用时才在失去焦点时提交文本
			impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>(){
				@Override
				public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue) {
					if(!newValue){    //失去焦点
						// The dialog is read through the outer field at event time, so a dialog
						// swapped in by updateEditorContent applies to later commits; the previous
						// value is passed to toObject along with the text.
						value = TextButtonEditor.this.propDialog.toObject(value, impl.getEditor().getText());
						flush();
					}
				}
			});	
		}

		return this.impl;
	}
	
	public void showInEditor(Object value){
		this.value = value;
		impl.setShowText(value);
	}

	@Override
	public void updateEditorContent(IConfigEnv env,IPropertyObject object,Property property) {
		impl.setEditorProperty(env, object, property);
		// A null property clears the dialog both in this editor and in the widget.
		if(property == null){
			this.propDialog = null;
			impl.setPropDialog(null);
		}else{	
			// Assumes the property's editor factory is a TextButtonPropEditorFactory; any other
			// kind throws ClassCastException.
			TextButtonPropEditorFactory tbf = (TextButtonPropEditorFactory)property.getPropertyValue().getEditorFactory();
			this.propDialog = tbf.getDialog();
			impl.setPropDialog(this.propDialog);
		}
	}		

}
