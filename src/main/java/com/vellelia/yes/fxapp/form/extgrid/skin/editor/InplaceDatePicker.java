/*
 * Edits a date cell with a date picker. setValue caches the value and caption, applies the
 * only-date setting, and loads the date into both the picker's value and edit value and the
 * caption into its text field. commitValue parses the current text with DateUtil and reports the
 * result to the listener. prepare records the context and listener and registers edit-value and
 * focus listeners on the picker.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.fxapp.form.control.cx.CxDatePicker;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataDate;

import java.util.Date;

import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class InplaceDatePicker implements IInplaceEditor{

	private GridCellEditorContext context = null;

	CxDatePicker datePicker = new CxDatePicker();
	IInplaceValueListener listener = null;
	private UnitDataDate unitDataDate = new UnitDataDate();
	private boolean onlyDate = false;

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		datePicker.editValueProperty().addListener(new DatePickerValueListener(this, context));
		datePicker.getEditor().focusedProperty().addListener(new DatePickerFocusListener(this, listener));
	}

	@Override
	public Region toRegion() {
		return datePicker;
	}

	@Override
	public void requestFocus() {
		datePicker.requestFocus();
	}

	@Override
	public Object getValue() {
		return datePicker.getValue();
	}

	public void setOnlyDate(boolean onlyDate) {
		this.onlyDate = onlyDate;
	}

	@Override
	public void setValue(IUnitData value) {
		if(value == null) {
			return;
		}
		unitDataDate.setValue(value.getValue());
		unitDataDate.setCaption(value.getCaption());
		// setOnlyDate takes effect at the next setValue, since the picker is configured here.
		datePicker.setOnlydate(this.onlyDate);
		// The cell value must be a Date or null; any other type fails this cast.
		datePicker.setValue((Date) value.getValue());
		datePicker.setEditValue((Date) value.getValue());
		datePicker.getEditor().setText(value.getCaption());
	}

	@Override
	public void update(boolean enable, int row) {

	}

	@Override
	public void setText(String value) {
		TextField textField = datePicker.getEditor();
		textField.setText(value);
		// Leaves the caret after the last character with no selection.
		textField.selectRange(textField.getLength(), textField.getLength());
	}

	@Override
	public String getText() {
		return datePicker.getEditor().getText();
	}

	@Override
	public void commitValue() throws Throwable {
		String text = getText();
		listener.setValue(context, DateUtil.getDate(text));
	}

}
