/*
 * Edits a property through a text field paired with a button, and holds the current value as an
 * object that getResult returns. The impl receives this editor at construction so that dialogs
 * reached through it can push values back and flush. When focus leaves, typed text is converted
 * through the dialog factory and then flushed. updateEditorContent swaps in the factory belonging
 * to the newly shown property.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.impl.impl_TextButtonEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

public class TextButtonEditor extends AbstractPropEditor {
	
	private impl_TextButtonEditor impl = null;
	private IPropertyDialogFactory dialogFactory = null;
	private Object value = null;
	
	public TextButtonEditor(IPropertyDialogFactory dialogFactory){
		this.dialogFactory = dialogFactory;
	}

	@Override
	public Object getResult() {
		return value;
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		boolean result = false;
		if(oldValue == null && newValue == null){
			result = true;
		}else if(oldValue != null && newValue != null){
			// Non-null values are compared with equals, so two distinct but equal objects count as
			// unchanged.
			result = oldValue.equals(newValue);
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public Node getEditorNode(IPropContext context, IPropertyObject object, Property property) {
		impl = new impl_TextButtonEditor(this,dialogFactory,context,object,property);//对于text button 有必要把editor传入creator，从而达到通过文本框可以flush的目的
		
		//是否可编辑
		boolean isEditable = property.getDescription().isEditable();
		//是否可用
		boolean isEnable = property.getDescription().isEnable();
		impl.getEditor().setDisable(!isEnable);
		
		impl.getButton().setDisable(!isEnable);
		
		impl.getEditor().setEditable(isEditable);
		
		if(isEditable && isEnable){//如果不可编辑、不可用，那么不必进行监听
			impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {//失去焦点时要flush

				@Override
				public void changed(ObservableValue<? extends Boolean> observable,
						Boolean oldValue, Boolean newValue) {
					
					if(newValue == false){
						// The conversion gets the previous value along with the text. It reads the
						// dialogFactory field at the moment focus leaves, so it uses whichever
						// factory updateEditorContent installed most recently.
						value = dialogFactory.toObject(value, impl.getEditor().getText());
						TextButtonEditor.this.flush();
					}
					
				}
			});
		}
		
		
		return impl;
	}

	@Override
	public void showInEditor(Object value) {
		this.value = value;
		// impl exists only after getEditorNode has run, so that call must come first.
		impl.setShowText(value);
	}

	@Override
	public void updateEditorContent(IPropContext context, IPropertyObject object, Property property) {
		impl.setEditorProperty(context, object, property);
		
		if(property == null){
			this.dialogFactory = null;
			impl.setDialogFactory(null);
		}else{
			// The property's editor factory must be a TextButtonPropEditorFactory, otherwise this
			// cast throws ClassCastException.
			TextButtonPropEditorFactory tbf = (TextButtonPropEditorFactory) property.getPropertyValue().getEditorFactory();
			this.dialogFactory = tbf.getDialogFactory();
			impl.setDialogFactory(dialogFactory);
		}
		
	}

}
