/*
 * Edits a month value in a grid cell through a CxMonthPicker. setValue keeps the value and caption
 * in a UnitDataAny, passes the value to the picker as an integer, and puts the caption in the
 * picker's text editor. prepare attaches a value listener bound to the context and a focus
 * listener bound to the value listener. commitValue sends the editor's text, not the picker's
 * value, to that listener.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxMonthPicker;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataAny;

import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class InplaceMonthPicker implements IInplaceEditor{
	private GridCellEditorContext context = null;
	
	CxMonthPicker monthPicker = new CxMonthPicker();
	IInplaceValueListener listener = null;
	
	private UnitDataAny unitDataAny = new UnitDataAny();

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}
	
	@Override
	public void prepare(GridCellEditorContext context, final IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		
		// Value Listener
		this.monthPicker.editValueProperty().addListener(new InplaceMonthValueListener(this, context));
		
		// Focus Listener
		this.monthPicker.getEditor().focusedProperty().addListener(new InplaceMonthFocusListener(this, listener));
	}

	@Override
	public Region toRegion() {
		return this.monthPicker;
	}

	@Override
	public void requestFocus() {
		this.monthPicker.requestFocus();
	}

	@Override
	public Object getValue() {
		return this.monthPicker.getValue();
	}

	@Override
	public void commitValue() throws Throwable {
		// listener and context are null until prepare has run.
		String oldValue = this.getText();
		
		this.listener.setValue(this.context, oldValue);
	}

	@Override
	public String getText() {
		return this.monthPicker.getEditor().getText();
	}

	@Override
	public void setText(String text) {
		TextField textField = this.monthPicker.getEditor();
		textField.setText(text);
		// An empty selection at the end of the text puts the caret after the new text.
		textField.selectRange(textField.getLength(), textField.getLength());
	}

	@Override
	public void setValue(IUnitData data) {
		if(data == null) {
			return;
		}

		this.unitDataAny.setValue(data.getValue());
		this.unitDataAny.setCaption(data.getCaption());
		
		
		// Only the empty string clears the picker. Any other value must read as an integer after
		// String.valueOf, or parseInt throws NumberFormatException; for example, the value 5
		// becomes "5" and then 5.
		if("".equals(data.getValue())) {
			this.monthPicker.setValue(null);
		}else {
			String value = String.valueOf(data.getValue());
			this.monthPicker.setValue(Integer.parseInt(value));
		}

		// This runs after the picker value is set, so the editor ends up showing the caption.
		this.monthPicker.getEditor().setText(data.getCaption());
	}
	
	@Override
	public void update(boolean editable, int row) {
		
	}

}
