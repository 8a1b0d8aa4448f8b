/*
 * Edits a double within [min, max] through a spinner whose text field commits on Enter or on
 * losing focus. Both paths parse the text and keep the last accepted number in value. They restore
 * the spinner on empty, non-numeric or out-of-range input, then call flush. flush compares
 * getResult with the old value numerically.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_SpinnerDoubleEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.shape.Rectangle;

/**
 * 浮点数值微调编辑器
 * 
 */
public class SpinnerDoubleEditor extends AbstractPropEditor {
	private impl_SpinnerDoubleEditor impl = null;
	/**
	 * 最大最小值
	 */
	private double  min = 0d;
	private double  max = 0d;
	
	/**
	 * Passed to the spinner as its starting value; min and max bound the accepted input.
	 */
	private double init = 0d;

	/**
	 *值
	 */
	private double value = 0d;

	public SpinnerDoubleEditor(double min, double max, double init) {
		this.min = min;
		this.max = max;
		this.init = init;
	}
	
	@Override
	public Object getResult() {
		return value;
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		boolean result = false;
		
		//考虑都为空及其他
		if (oldValue == null && newValue == null) {
			result = true;
		} else if (oldValue != null && newValue != null) {
			// Compared as parsed doubles, so 1, "1" and 1.0 are equal; a non-numeric value throws
			// NumberFormatException.
			result = Double.parseDouble(String.valueOf(oldValue)) == Double.parseDouble(String.valueOf(newValue));
		} else {
			result = false;
		}
		
		return result;
	}

	@Override
	public Node getEditorNode(IPropContext context,
			IPropertyObject object, Property property) {
		impl = new impl_SpinnerDoubleEditor(min, max, init);
		impl.setShape(new Rectangle(1, 1));
		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();
		impl.setEditable(isEditable);
		impl.setDisable(!isEnable);
		
		impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {

			@Override
			public void handle(KeyEvent event) {
				if(event.getCode() == KeyCode.ENTER){
					String newValue = impl.getEditor().getText();
					// Empty text restores the cached value, so flush then sees a change only if
					// the cached value differs from the old value.
					if(newValue!=null && !newValue.isEmpty()){
						// Non-numeric text restores the cached value and commits it.
						double newIntValue;
						try {
							newIntValue = Double.parseDouble(newValue);
						} catch (NumberFormatException e) {
							impl.setValue(value);
							flush();
							return;
						}
						// Example with min 0 and max 10: "12" is rejected and the spinner's own
						// old value is restored, while "7.5" becomes the new cached value.
						if(newIntValue<min || newIntValue>max){
							impl.setValue(impl.getOldValue());
						}else{
							value = Double.parseDouble(newValue);						
						}						
					}else{
						impl.setValue(value);
					}
					flush();
				}
			}
			
		});
		impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean> (){

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean lostFocuse, Boolean getFocuse) {
				 // Runs when the text field loses focus; unlike the Enter path, out-of-range input
				 // here restores the cached value rather than the spinner's old value.
				 if( !getFocuse){
					 String newValue = impl.getEditor().getText();
					 if(newValue!=null && !newValue.isEmpty()){
						 double newIntValue;
						 try {
							 newIntValue = Double.parseDouble(newValue);
						 } catch (NumberFormatException e) {
							 impl.setValue(value);
							 flush();
							 return;
						 }
						 if(newIntValue<min || newIntValue>max){
							 impl.setValue(value);
						 }else{
							 value = Double.parseDouble(newValue);	
						 }					 
					 }else{
						 impl.setValue(value);
					 }
					 flush();
				 }				
			}

	   });

		return impl;

	}

	@Override
	public void showInEditor(Object value) {
		// Null shows min and caches it, so getResult then returns min.
		if (value == null){
			impl.setValue(this.min);
			this.value = min;
		} else {	
			// Values are parsed from their string form; a non-numeric value throws
			// NumberFormatException.
			double d = Double.parseDouble(String.valueOf(value));
			impl.setValue(d);
			this.value = d;
		}
	}

	@Override
	public void updateEditorContent(IPropContext context,
			IPropertyObject object, Property property) {
	}

}
