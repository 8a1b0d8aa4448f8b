/*
 * Edits an integer property with a spinner and keeps the last accepted number in an int field,
 * which getResult returns. getEditorNode must run first, because it builds the spinner that
 * showInEditor and the key and focus handlers use. Both Enter and focus loss parse the typed text.
 * They accept it only when it lies between min and max; otherwise they put a number back into the
 * spinner, and then they flush.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_SpinnerIntegerEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.shape.Rectangle;

public class SpinnerEditor extends AbstractPropEditor {
	
	private impl_SpinnerIntegerEditor impl = null;
	/**
	 * These bounds are also passed to the spinner. Parsed ints are compared against them as
	 * doubles, so with min 0 and max 10 the text "10" passes and "11" does not.
	 */
	private double min = 0;
	private double max = 0;
	private double init = 0;
	
	private int value = 0;
	
	public SpinnerEditor(double min,double max,double init){
		this.min = min;
		this.max = max;
		this.init = init;
	}
	
	@Override
	public Object getResult() {//整数
		return value;
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		boolean result = false;
		if(oldValue == null && newValue == null){
			result = true;
		}else if(oldValue != null && newValue != null){
			// Both sides are unboxed as Integer, so a value of any other type makes the cast fail.
			result = (int)oldValue == (int)newValue;
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public Node getEditorNode(IPropContext context, IPropertyObject object, Property property) {
		impl = new impl_SpinnerIntegerEditor(min, max, init);
		impl.setShape(new Rectangle(1,1));
		
		//是否可编辑
		boolean isEditable = property.getDescription().isEditable();
		//是否可用
		boolean isEnable = property.getDescription().isEnable();
		
		impl.setEditable(isEditable);
		impl.setDisable(!isEnable);
		
		impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {

			@Override
			public void handle(KeyEvent event) {
				if(event.getCode() == KeyCode.ENTER){
					String newValue = impl.getEditor().getText();
					if(newValue == null || newValue.isEmpty()){
						impl.setValue(value);
					}else{
						try{
							int newIntValue = Integer.parseInt(newValue);
							if((newIntValue<min) || (newIntValue>max)){
								// On Enter, out-of-range text restores the spinner's own old value
								// rather than the field. With max 10 and "12" typed, the field
								// keeps its number and flush still runs.
								impl.setValue(impl.getOldValue());
							}else{
								value = newIntValue;
							}
						}catch(NumberFormatException e){
							impl.setValue(value);
						}
					}
					SpinnerEditor.this.flush();
				}
				
			}
		});
		impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {//失去焦点时要flush

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean lostFocuse, Boolean getFocuse) {
				//此处应该是当前的int值超过min,max范围时进行刷新
				if(getFocuse == false){
					
					String newValue = impl.getEditor().getText();
					if(newValue == null || newValue.isEmpty()){
						impl.setValue(value);
					}else{
						try{
							int newIntValue = Integer.parseInt(newValue);
							if((newIntValue<min) || (newIntValue>max)){
								// On focus loss, out-of-range text is replaced by the last
								// accepted field value instead.
								impl.setValue(value);
							}else{
								value = newIntValue;
							}
						}catch(NumberFormatException e){
							impl.setValue(value);
						}
					}
					
					SpinnerEditor.this.flush();
				}
				
				
			}
		});
		
		return impl;
	}

	@Override
	public void showInEditor(Object value) {
		if(value == null){
			// A null value falls back to min truncated to int, so a min of 2.7 shows and stores 2.
			impl.setValue((int)this.min);
			this.value = (int)this.min;
		}else{
			impl.setValue((int)value);
			this.value = (int)value;
		}
	}

	@Override
	public void updateEditorContent(IPropContext context, IPropertyObject object, Property property) {

	}

}
