/*
 * Edits a double property through a spinner whose range and starting value are fixed at
 * construction. getEditorNode builds the spinner and wires ENTER and focus-loss handlers. Each
 * handler parses the typed text, keeps it in value when it lies within [min, max], otherwise puts
 * a previous value back, and then calls flush. showInEditor loads a value into both the spinner
 * and value, so getEditorNode must run first because impl is null until then. getResult returns
 * value, the last accepted number, not the raw text.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_SpinnerDoubleEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.shape.Rectangle;

public class SpinnerDoubleEditor extends AbstractPropEditor{
	private impl_SpinnerDoubleEditor impl = null;
	private double min = 0;
	private double max = 0;
	private double init = 0;
	/**
	 * Last accepted number; typed text replaces it only after it parses and passes the range
	 * check.
	 */
	private double value = 0;
	public SpinnerDoubleEditor(double min,double max,double init) {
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
			// Both sides go through their string form, so an Integer 3 and the String "3.0"
			// compare equal; text that is not a number makes parseDouble throw
			// NumberFormatException here.
			result = Double.parseDouble(String.valueOf(oldValue)) == Double.parseDouble(String.valueOf(newValue));
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public Node getEditorNode(final IConfigEnv env,final IPropertyObject object,final Property property) {
		// A fresh spinner is made on each call and replaces any earlier one, so the handlers and
		// showInEditor act on the latest node.
		impl = new impl_SpinnerDoubleEditor(min,max,this.init);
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
						try{
						double newIntValue = Double.parseDouble(newValue);
						// Bounds are inclusive: with min 0 and max 10, 10 is kept while 10.5 or -1
						// is rejected. On ENTER the spinner's own old value is restored, while the
						// focus handler below restores value instead.
						if(newIntValue < min || newIntValue > max){
							impl.setValue(impl.getOldValue());
						}else{
							value = Double.parseDouble(newValue);
						}
						}catch(NumberFormatException e){
							// Unparsable text such as abc puts back the last accepted number.
							impl.setValue(value);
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
				// Runs only when focus is lost and applies the same parse and range rules as ENTER
				// before flushing.
				if(!getFocuse){
					String newValue = impl.getEditor().getText();
					if(newValue == null || newValue.isEmpty()){
						impl.setValue(value);
					}else{
						try{
						double newIntValue = Double.parseDouble(newValue);
						if(newIntValue < min || newIntValue > max){
							impl.setValue(value);
						}else{
							value = Double.parseDouble(newValue);
						}
						}catch(NumberFormatException e){
							impl.setValue(value);
						}
					}
					flush();
				}
			}			
		});
		return this.impl;
	}
	
	public void showInEditor(Object value){
		// With no value the spinner shows min, and value follows so that getResult matches what is
		// displayed.
		if(value == null){
			impl.setValue(this.min);
			this.value = this.min;
		}else{
			// The value is read through its string form, so Integer, Double or numeric String
			// inputs all work; any other text throws NumberFormatException.
			double d = Double.parseDouble(String.valueOf(value));
			impl.setValue(d);
			this.value = d;
		}
		
	}

	/**
	 * Nothing is refreshed here; the range and flags stay as they were when the node was built.
	 */
	@Override
	public void updateEditorContent(IConfigEnv env,IPropertyObject object, Property property) {
	}		

}
