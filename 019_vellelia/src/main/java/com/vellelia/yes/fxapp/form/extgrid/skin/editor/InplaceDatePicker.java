/*
 * Edits a date cell with a date picker and pushes each edit-value change to the listener as it
 * happens. setValue caches the unit and loads the date into both the picker value and its edit
 * value, applying the date-only flag set beforehand. Focus tracking snapshots the editor text when
 * focus arrives, and commitValue sends a parsed date only when the text differs from that
 * snapshot.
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

public class InplaceDatePicker implements IInplaceEditor {
	private GridCellEditorContext context = null;
	CxDatePicker datePicker = new CxDatePicker();
	IInplaceValueListener listener = null;

	private UnitDataDate unitDataDate = new UnitDataDate();
	private boolean onlyDate = false;

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	/**
	 * Editor text captured when focus arrives, starting empty; commitValue compares against it to
	 * skip unchanged text.
	 */
	private String oldCaption = "";
	
	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;

		// Added on every prepare, so preparing the same instance again adds another listener; the
		// outer fields are read so the newest listener and cell receive the value.
		datePicker.editValueProperty().addListener(new ChangeListener<Date>() {

			@Override
			public void changed(ObservableValue<? extends Date> observable, Date oldValue, Date newValue) {
				try {
					InplaceDatePicker.this.listener.setValue(InplaceDatePicker.this.context, newValue);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		});

		datePicker.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// oldValue true means focus was lost; otherwise focus was gained and the current
				// text is saved. This handler calls the listener passed to this prepare call, not
				// the field.
				if(oldValue) {
					listener.doFocusOut();
				}
				else {
					oldCaption = getText();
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
	public void setValue(IUnitData unitData) {
		if(unitData == null) {
			return;
		}
		
		this.unitDataDate.setValue(unitData.getValue());
		this.unitDataDate.setCaption(unitData.getCaption());
		
		datePicker.setOnlydate(onlyDate);
		// The cast requires the unit value to be a Date or null; any other type throws
		// ClassCastException.
		datePicker.setValue((Date)unitData.getValue());
		datePicker.setEditValue((Date)unitData.getValue());
	}
	
	@Override
	public void update(boolean tabIn, int editColumn) {
	}

	@Override
	public String getText() {
		return datePicker.getEditor().getText();
	}

	@Override
	public void commitValue() throws Throwable {
		String text = getText();
		if (text.equals(oldCaption)) {
			return;
		}
		
		// The typed text is parsed with DateUtil.getDate, and the result goes to the listener.
		listener.setValue(context, DateUtil.getDate(text));
	}
}
