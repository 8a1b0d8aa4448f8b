/*
 * Lets a grid cell be edited with a date picker. setValue stores the incoming caption and value,
 * parses the caption into a Date and loads it into the picker. Any change to the picker's edit
 * value is written to the cell at once through the listener. commitValue writes the parsed editor
 * text only when it differs from the stored caption. setOnlyDate takes effect at the next
 * setValue, since only setValue hands the flag to the picker.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.fxapp.form.control.cx.CxDatePicker;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataDate;

import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.Region;

public class InplaceUTCDatePicker implements IInplaceEditor {
	private GridCellEditorContext context = null;
	private CxDatePicker datePicker = new CxDatePicker();
	private IInplaceValueListener listener = null;
	/**
	 * Its caption is the baseline that commitValue compares the editor text against.
	 */
	private UnitDataDate unitData = new UnitDataDate();
	private boolean onlyDate = false;

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(final GridCellEditorContext context, final IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		
		// This writes on every edit-value change, apart from commitValue; an exception here is
		// only printed.
		datePicker.editValueProperty().addListener(new ChangeListener<Date>() {
			@Override
			public void changed(ObservableValue<? extends Date> observable, Date oldValue, Date newValue) {
				try {
					// Uses the fields, not the parameters, so the write goes to whatever context
					// and listener the latest prepare stored.
					InplaceUTCDatePicker.this.listener.setValue(InplaceUTCDatePicker.this.context, newValue);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		
		datePicker.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (oldValue) {
					listener.doFocusOut();
				}
			}
		});
	}

	@Override
	public Region toRegion() {
		return datePicker;
	}

	@Override
	public void requestFocus() {
		this.datePicker.requestFocus();
	}

	@Override
	public Object getValue() {
		return this.datePicker.getValue();
	}
	
	public void setOnlyDate(boolean onlyDate){
		this.onlyDate = onlyDate;
	}
	
	@Override
	public void setValue(IUnitData unitData) {
		try {
			if (unitData == null) return;
			String caption = unitData.getCaption();
			this.unitData.setCaption(caption);
			this.unitData.setValue(unitData.getValue());
			// The caption is parsed, not the raw value, so the picker shows the date the caption's
			// text gives.
			Date date =DateUtil.getDate(caption);
			datePicker.setOnlydate(this.onlyDate);
			datePicker.setValue(date);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(boolean enable, int rowIndex) {
		
	}

	@Override
	public String getText() {
		return datePicker.getEditor().getText();
	}

	@Override
	public void commitValue() throws Throwable {
		String text = getText();
		String caption = unitData.getCaption();
		// Case-sensitive equality: unchanged text skips the write, so focusing and leaving without
		// edits does not rewrite the cell.
		if (!text.equals(caption)) {
			listener.setValue(context, DateUtil.getDate(text));
		}
	}
}
