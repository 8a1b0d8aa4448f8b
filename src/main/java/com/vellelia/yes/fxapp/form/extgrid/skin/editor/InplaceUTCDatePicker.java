/*
 * In-place grid editor for dates held as Long in unit data, built on a CxDatePicker. prepare
 * stores the context and listener and registers an edit-value listener and an editor focus
 * listener; it must run before commitValue uses them. setValue copies caption and value into a
 * private UnitDataDate, sets the date parsed from the caption, and shows the caption. commitValue
 * compares the editor text with that stored caption and sends a parsed date only when they differ.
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

public class InplaceUTCDatePicker implements IInplaceEditor {
	
	private GridCellEditorContext context = null;
	CxDatePicker datePicker = new CxDatePicker();
	IInplaceValueListener listener = null;
	/**
	 * Holds the caption from the last setValue; commitValue compares against it to detect edits.
	 */
	private UnitDataDate unitData = new UnitDataDate();
	
	private boolean onlyDate = false;
	
	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(GridCellEditorContext context,IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		datePicker.editValueProperty().addListener(new UTCDatePickerValueListener(this,context));
		datePicker.getEditor().focusedProperty().addListener(new UTCDatePickerFocusListener(this,listener));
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
	
	public void setOnlyDate(boolean _onlyDate) {
		this.onlyDate = _onlyDate;
	}

	@Override
	public void setValue(IUnitData _unitData) {
		if(_unitData == null) return;
		
		String caption = _unitData.getCaption();
		// The cast expects a Long or null; any other value type throws ClassCastException.
		Long value = (Long) _unitData.getValue();
		
		unitData.setCaption(caption);
		unitData.setValue(value);

		datePicker.setOnlydate(onlyDate);
		
		if (value != null) {
			try {
				// The date comes from the caption, not the Long. If parsing fails, the error is
				// printed and the caption is still shown below.
				Date date = DateUtil.getDate(caption);
				datePicker.setValue(date);
				datePicker.setEditValue(date);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		datePicker.getEditor().setText(caption);
	}

	@Override
	public void update(boolean readOnly, int length) {
 	}

	@Override
	public String getText() {
		return datePicker.getEditor().getText();
	}

	@Override
	public void commitValue() throws Throwable {
		String editText = getText();
		if(!editText.equals(unitData.getCaption())) {
			listener.setValue(context,DateUtil.getDate(editText));
		}
	}

	@Override
	public void setText(String editText) {
		TextField editor = datePicker.getEditor();
		editor.setText(editText);
		// Puts the caret at the end, with nothing selected.
		editor.selectRange(editor.getLength(), editor.getLength());
	}
}
