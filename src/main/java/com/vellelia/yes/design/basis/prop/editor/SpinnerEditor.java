/*
 * Edits an integer property through a spinner whose bounds and starting value are given as doubles
 * but whose accepted value is an int. getEditorNode builds the spinner and attaches ENTER and
 * focus-loss handlers. Each handler parses the text as an int, keeps it in value when it falls
 * within [min, max], otherwise puts a previous value back, and then calls flush. showInEditor must
 * follow getEditorNode because it writes into impl. getResult returns value as a boxed Integer.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_SpinnerIntegerEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.shape.Rectangle;

public class SpinnerEditor extends AbstractPropEditor{
	private impl_SpinnerIntegerEditor impl = null;
	private double min = 0;
	private double max = 0;
	private double init = 0;
	/**
	 * Last accepted int; min and max stay double, so comparisons against them widen the int.
	 */
	private int value = 0;
	public SpinnerEditor(double min,double max,double init) {
		this.min = min;
		this.max = max;		
		this.init = init;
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
			// The casts unbox, so both arguments must be Integer objects; a Double or a String
			// here throws ClassCastException.
			result = (int)oldValue == (int)newValue;
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public Node getEditorNode(final IConfigEnv env,final IPropertyObject object,final Property property) {
		// Each call makes a new spinner and drops the reference to any previous one.
		impl = new impl_SpinnerIntegerEditor(min,max,this.init);
		impl.setShape(new Rectangle(1, 1));
		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();
		impl.setEditable(isEditable);
		impl.setDisable(!isEnable);
		impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>(){
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER){
					String newValue = impl.getEditor().getText();
					if(newValue == null || newValue.isEmpty()){
						impl.setValue(value);
					}else{
						// Text that is no int, such as 2.5 or a number past the int range, puts back
						// the last accepted value before any range check.
						int newIntValue;
						try{
							newIntValue = Integer.parseInt(newValue);
						}catch(NumberFormatException e){
							impl.setValue(value);
							flush();
							return;
						}
						// Bounds are inclusive and compared as doubles: with min 1.5 and max 9, 1
						// is rejected and 2 through 9 are kept. ENTER restores the spinner's old
						// value, whereas focus loss restores value.
						if(newIntValue < min || newIntValue > max){
							impl.setValue(impl.getOldValue());
						}else{
							value = Integer.parseInt(newValue);
						}
					}
					flush();
				}
			}				
		});
		impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>(){
			@Override
			public void changed(ObservableValue<? extends Boolean> observable,
					Boolean lostFocuse, Boolean getFocuse) {
				// Runs only on focus loss and applies the same int parse and range rules as ENTER.
				if(!getFocuse){
					String newValue = impl.getEditor().getText();
					if(newValue == null || newValue.isEmpty()){
						impl.setValue(value);
					}else{
						int newIntValue;
						try{
							newIntValue = Integer.parseInt(newValue);
						}catch(NumberFormatException e){
							impl.setValue(value);
							flush();
							return;
						}
						if(newIntValue < min || newIntValue > max){
							impl.setValue(value);
						}else{
							value = Integer.parseInt(newValue);
						}
					}
					flush();
				}
			}			
		});
		return this.impl;
	}
	
	public void showInEditor(Object value){
		// A null value shows min truncated toward zero, so a min of 2.7 becomes 2, and value
		// matches it.
		if(value == null){
			impl.setValue((int)min);
			this.value = (int) min;
		}else{
			// A non-null value must be an Integer; any other type throws ClassCastException.
			impl.setValue((Integer)value);
			this.value = (Integer) value;
		}
		
	}

	/**
	 * Leaves the node as built; the bounds and flags are not refreshed.
	 */
	@Override
	public void updateEditorContent(IConfigEnv env,IPropertyObject object, Property property) {
		
	}		

}
