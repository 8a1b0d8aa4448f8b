/*
 * Edits a text property through a field tied to a dialog. getEditorNode builds the widget, applies
 * the enable and editable flags to the field, and on focus loss or ENTER copies the field text
 * into value and calls flush. showInEditor sets value and the shown text together.
 * updateEditorContent rebinds the widget to a new property and swaps in that property's dialog.
 * Both of these need getEditorNode to have run first, since they use impl.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_TextLanguageEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class TextLanguageEditor extends AbstractPropEditor {
	private impl_TextLanguageEditor impl = null;
	/**
	 * Dialog handed to the widget; updateEditorContent replaces or clears it.
	 */
	private AbstractPropDialog dialog = null;
	/**
	 * Updated from the text on focus loss or ENTER; getResult returns this, not the live field text.
	 */
	private Object value = null; 
	public TextLanguageEditor(AbstractPropDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public Object getResult() {
		return this.value;
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		boolean result = false;
		if((oldValue == null) && (newValue == null)){
			result = true;
		}else if((oldValue != null) && (newValue != null)){
			// Object.equals decides, so objects of different types never match even when they read
			// the same, such as an Integer 1 and the String "1".
			result = oldValue.equals(newValue);
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public Node getEditorNode(IConfigEnv env,IPropertyObject object,Property property) {
		impl = new impl_TextLanguageEditor(env,this.dialog,object,property);
		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();
		// The flags touch only the text field, and the listeners below are added whatever the
		// flags are.
		impl.getEditor().setDisable(!isEnable);
		impl.getEditor().setEditable(isEditable);
		// Focus loss stores the field text, replacing whatever object showInEditor set.
		impl.addTextFocusedListener(new ChangeListener<Boolean>(){
			@Override
			public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue) {
				if(!newValue){    //失去焦点
					value = impl.getEditor().getText();
					flush();
				}
			}
		});	
		impl.setTextKeyPressed(new EventHandler<KeyEvent>(){
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER){
					// ENTER copies the current text into value and then flushes it.
					value = impl.getEditor().getText();
					flush();
				}
			}				
		});
		return this.impl;
	}

	@Override
	public void showInEditor(Object value) {
		// The given object is kept as it is until the next commit overwrites it with the field
		// text.
		this.value = value;
		impl.setShowText(value);	
	}

	@Override
	public void updateEditorContent(IConfigEnv env, IPropertyObject object,	Property property) {
		impl.setEditorProperty(env, object, property);
		// A null property clears the dialog in both this editor and the widget.
		if(property == null){
			this.dialog = null;
			impl.setDialog(null);
		}else{	
			// Assumes the property's editor factory is a TextButtonPropEditorFactory; any other
			// kind throws ClassCastException.
			TextButtonPropEditorFactory tbf = (TextButtonPropEditorFactory)property.getPropertyValue().getEditorFactory();
			this.dialog = tbf.getDialog();
			impl.setDialog(this.dialog);
		}	
	}

}
