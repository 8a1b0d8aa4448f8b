/*
 * Edits a time value in a grid cell through a CxTimePicker. setValue keeps the value and caption
 * in a UnitDataAny, applies the seconds flag, gives the picker the value as an integer, and then
 * shows the caption in the picker's editor. prepare adds a value listener bound to the context and
 * a focus listener bound to the value listener. commitValue sends the editor's text to that
 * listener.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxTimePicker;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataAny;

import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class InplaceTimePicker implements IInplaceEditor{
	private GridCellEditorContext context = null;
	
	CxTimePicker timePicker = new CxTimePicker();
	IInplaceValueListener listener = null;
	
	private UnitDataAny unitDataAny = new UnitDataAny();
	/**
	 * Only setValue reads this flag, so setIsSecond must run before setValue to affect the picker.
	 */
	private boolean isSecond = false;

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}
	
	@Override
	public void prepare(GridCellEditorContext context, final IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		
		// Value Listener
		this.timePicker.editValueProperty().addListener(new TimePickerValueListener(this, context));
		
		// Focus Listener
		this.timePicker.getEditor().focusedProperty().addListener(new TimePickerFocusListener(this, listener));
	}

	@Override
	public Region toRegion() {
		return this.timePicker;
	}

	@Override
	public void requestFocus() {
		this.timePicker.requestFocus();
	}

	@Override
	public Object getValue() {
		return this.timePicker.getValue();
	}

	public void setIsSecond(boolean isSecond) {
		this.isSecond = isSecond;
	}
	
	@Override
	public void commitValue() throws Throwable {
		// listener and context are null until prepare has run.
		String oldValue = this.getText();
		
		this.listener.setValue(this.context, oldValue);
	}

	@Override
	public String getText() {
		return this.timePicker.getEditor().getText();
	}

	@Override
	public void setText(String text) {
		TextField textField = this.timePicker.getEditor();
		textField.setText(text);
		// An empty selection at the end puts the caret after the new text.
		textField.selectRange(textField.getLength(), textField.getLength());
	}

	@Override
	public void setValue(IUnitData data) {
		if(data == null) {
			return;
		}

		this.unitDataAny.setValue(data.getValue());
		this.unitDataAny.setCaption(data.getCaption());
		
		this.timePicker.setIsSecond(isSecond);
		
		// Only the empty string clears the picker. Otherwise String.valueOf must yield integer
		// text: the value 930 becomes "930" and then 930, while a null value becomes "null" and
		// parseInt throws NumberFormatException.
		if("".equals(data.getValue())) {
			this.timePicker.setValue(null);
		}else {
			String value = String.valueOf(data.getValue());
			
			this.timePicker.setValue(Integer.parseInt(value));
		}

		// This runs after the picker value is set, so the editor ends up showing the caption.
		this.timePicker.getEditor().setText(data.getCaption());
	}
	
	@Override
	public void update(boolean editable, int row) {
		
	}

}
