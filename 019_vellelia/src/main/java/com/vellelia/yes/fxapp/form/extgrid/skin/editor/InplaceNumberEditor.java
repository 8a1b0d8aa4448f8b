/*
 * Edits a number inside a grid cell with a CxNumberEditor. Values go out only through commitValue,
 * which passes the editor's value to the listener, and a focus loss reports doFocusOut. setValue
 * fills the text, and the formatting setters forward grouping, precision, scale and integer-only
 * options to the control.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxNumberEditor;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.Region;

public class InplaceNumberEditor implements IInplaceEditor {
	
	private GridCellEditorContext context 	= null;
	private IInplaceValueListener listener 	= null;
	private CxNumberEditor numberEditor 	= new CxNumberEditor();
	/**
	 * Kept so the next prepare can detach it, so that a reused editor does not report focus-out to
	 * an earlier listener.
	 */
	private ChangeListener<Boolean> focusListener = null;
	
	public InplaceNumberEditor() {
		this.numberEditor.getStyleClass().add("grid-cell-inplace-edit");
	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		// Leaving the field triggers doFocusOut. The listener from the previous prepare is
		// removed before the new one is added.
		if(this.focusListener != null){
			this.numberEditor.focusedProperty().removeListener(this.focusListener);
		}
		this.focusListener = new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// True old value means focus was held and has now been lost.
				if(oldValue){
					listener.doFocusOut();
				}
			}
		};
		this.numberEditor.focusedProperty().addListener(this.focusListener);
	}

	@Override
	public Region toRegion() {
		return this.numberEditor;
	}

	@Override
	public void requestFocus() {
		this.numberEditor.requestFocus();
	}

	@Override
	public Object getValue() {
		return this.numberEditor.getValue();
	}

	@Override
	public void setValue(IUnitData unitData) {
		// Null input leaves the current text unchanged.
		if(unitData == null){
			return;
		}
		// A null value inside non-null unitData is shown as empty text.
		Object value = unitData.getValue();
		this.numberEditor.setText(value == null ? "" : value.toString());
	}
	
	/**
	 * Formatting options are forwarded straight to the number control.
	 */
	public void setGroupingSize(int groupingSize) {
		this.numberEditor.setGroupingSize(groupingSize);
	}

	public void setPrecision(int decPrecision) {
		this.numberEditor.setPrecision(decPrecision);
	}

	public void setScale(int decScale) {
		this.numberEditor.setScale(decScale);
	}

	public void setUseGroupingSeparator(boolean isUseGroupingSeparator) {
		this.numberEditor.setUseGroupingSeparator(isUseGroupingSeparator);
	}
	
	public void setIntegerValue(boolean integerValue) {
		this.numberEditor.setIntegerValue(integerValue);
	}

	@Override
	public void update(boolean enable, int rowIndex) {
		
	}

	@Override
	public String getText() {
		return this.numberEditor.getText();
	}

	@Override
	public void commitValue() throws Throwable {
		// Sends the editor's current value each time, with no comparison against an earlier value.
		this.listener.setValue(this.context, this.numberEditor.getValue());
	}
}
