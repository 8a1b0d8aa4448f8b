/*
 * Edits a property as plain text and reads its result live from the text field rather than from a
 * stored copy. getEditorNode builds the field and flushes both when focus leaves and when Enter is
 * pressed, so pressing Enter and then clicking away flushes twice. updateEditorContent only
 * refreshes the editable and enabled flags.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_TextEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.shape.Rectangle;

public class TextEditor extends AbstractPropEditor {
	
	private boolean isCheckInvalid = false;
	private impl_TextEditor impl = null;
	
	public TextEditor(boolean isCheckInvalid){
		this.isCheckInvalid = isCheckInvalid;
	}

	@Override
	public Object getResult() {
		// Because the field is read directly, getEditorNode must have run first, and the result is
		// whatever is currently typed, even if it has not been flushed.
		return this.impl.getText();
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		
		// Null and empty text count as the same absent value. Null against "" is equal and ""
		// against "x" is not, while "5" against Integer 5 is unequal because equals also compares
		// types.
		boolean oldValueIsNull = (oldValue == null || oldValue.toString().isEmpty());
		boolean newValueIsNull = (newValue == null || newValue.toString().isEmpty());
		
		boolean result = false;
		if(oldValueIsNull && newValueIsNull){
			result = true;
		}else if(!oldValueIsNull && !newValueIsNull){
			result = oldValue.equals(newValue);
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public Node getEditorNode(IPropContext context, IPropertyObject object, Property property) {
		impl = new impl_TextEditor(isCheckInvalid);
		impl.setShape(new Rectangle(1, 1));
		
		//是否可编辑
		boolean isEditable = property.getDescription().isEditable();
		//是否可用
		boolean isEnable = property.getDescription().isEnable();
		
		impl.setEditable(isEditable);
		impl.setDisable(!isEnable);
		
		impl.focusedProperty().addListener(new ChangeListener<Boolean>() {//失去焦点时要flush

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				if(newValue == false){
					TextEditor.this.flush();
				}
				
			}
		});
		
		impl.setOnKeyPressed(new EventHandler<KeyEvent>() {//点回车时要flush

			@Override
			public void handle(KeyEvent event) {
				if(event.getCode() == KeyCode.ENTER){
					TextEditor.this.flush();
				}
			}
		});
		
		return impl;
	}

	@Override
	public void showInEditor(Object value) {
		if(value == null){
			// Null is shown as an empty field, which isEquals treats the same as null.
			impl.setText("");
		}else{
			impl.setText(value.toString());
		}
	}

	@Override
	public void updateEditorContent(IPropContext context, IPropertyObject object, Property property) {
		// A null property leaves the current flags as they were.
		if(property != null){
			//是否可编辑
			boolean isEditable = property.getDescription().isEditable();
			//是否可用
			boolean isEnable = property.getDescription().isEnable();
			
			impl.setEditable(isEditable);
			impl.setDisable(!isEnable);
		}
	}

}
