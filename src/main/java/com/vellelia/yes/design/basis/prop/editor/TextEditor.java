/*
 * Edits a property as plain text in a single field. getEditorNode builds the field, applies the
 * editable and enable flags, and calls flush when focus is lost or ENTER is pressed; no parsing or
 * range check takes place. getResult reads the field's live text, so whatever is typed is what is
 * returned. showInEditor and updateEditorContent act on impl and need getEditorNode to have run
 * first.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_TextEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.shape.Rectangle;

public class TextEditor extends AbstractPropEditor{
	/**
	 * Passed straight to the field when it is built.
	 */
	private boolean isCheckInvalid = false;
	private impl_TextEditor impl = null;
	private IPropertyObject object = null;
	public TextEditor(boolean isCheckInvalid) {
		this.isCheckInvalid = isCheckInvalid;
	}
	
	public Object getResult() {
		return impl.getText();
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		// Null and empty text count as the same empty value, so null against "" is equal.
		boolean oldValueIsNull = (oldValue == null) || (oldValue.toString().isEmpty());
		boolean newValueIsNull = (newValue == null) || (newValue.toString().isEmpty());
		boolean result = false;
		if(oldValueIsNull && newValueIsNull){
			result = true;
		}else if(oldValueIsNull == newValueIsNull){
			// Reached only when both sides are non-empty; equals is type-sensitive, so an Integer
			// 5 and the String "5" differ.
			result = oldValue.equals(newValue);
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public Node getEditorNode(IConfigEnv env,IPropertyObject object,Property property) {
		this.object = object;
		impl = new impl_TextEditor(this.isCheckInvalid);
		impl.setShape(new Rectangle(1, 1));
		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();
		impl.setEditable(isEditable);
		impl.setDisable(!isEnable);		
		// Focus loss and ENTER both just flush; the field text itself is the result.
		impl.focusedProperty().addListener(new ChangeListener<Boolean>(){
			@Override
			public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue) {
				if(!newValue){
					flush();
				}
			}
		});
		impl.setOnKeyPressed(new EventHandler<KeyEvent>(){
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER){
					flush();
				}
			}				
		});
		return this.impl;
	}
	
	public void showInEditor(Object value){
		// Null shows as an empty field, which isEquals treats as equal to null.
		if(value == null){
			impl.setText("");
		}else{
			impl.setText(value.toString());
		}
	}

	@Override
	public void updateEditorContent(IConfigEnv env,IPropertyObject object, Property property) {
		this.object = object;
		// A null property leaves the editable and enable flags as they were.
		if(property != null) {
			boolean isEditable = property.getDescription().isEditable();
			boolean isEnable = property.getDescription().isEnable();
			impl.setEditable(isEditable);
			impl.setDisable(!isEnable);
		}
	}		

}
