/*
 * Edits a multi-select list cell through a check-list combo box. setValue caches the cell's value
 * and caption in unitData and shows the caption on the button cell; getValue reads that cache, not
 * the control. The constructor wires showing, hidden and focus callbacks that receive this editor,
 * and setControlValue pushes the cached value into the control's selection. prepare only records
 * the context and listener.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxCheckListBox;
import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.List;

import javafx.scene.control.ComboBoxBase;
import javafx.scene.layout.Region;

public class InplaceCheckListBox implements IInplaceEditor {

	GridCellEditorContext context = null;
	CxCheckListBox impl = new CxCheckListBox();
	/**
	 * Holds the value and caption last given by setValue, which getValue returns.
	 */
	UnitDataString unitData = new UnitDataString();

	UnitDataString getUnitData() {
		return this.unitData;
	}
	IInplaceValueListener listener = null;

	public InplaceCheckListBox(ComboBoxBaseBehavior behavior) {
		impl.getComboBox().addEventHandler(ComboBoxBase.ON_SHOWING, new CheckListBoxShowHandler(this, behavior));
		impl.getComboBox().addEventHandler(ComboBoxBase.ON_HIDDEN, new CheckListBoxCommitHandler(this));
		impl.getComboBox().focusedProperty().addListener(new CheckListBoxFocusListener(this));
	}

	/**
	 * Ignores its argument and reads the cached value instead: null or an empty string clears the
	 * selection, anything else is passed in string form, e.g. a cached Integer 3 goes to
	 * setSelectedValue as "3".
	 */
	final void setControlValue(IUnitData value) {
		Object oldValue = unitData.getValue();
		if (oldValue == null || oldValue.toString().isEmpty()) {
			impl.cleanSelection();
		} else {
			impl.setSelectedValue(oldValue.toString());
		}
	}

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public Region toRegion() {
		return impl.getComboBox();
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	@Override
	public void commitValue() {

	}

	@Override
	public void setValue(IUnitData value) {
		// A null or null-valued input clears the cached value and caption.
		if (value == null || value.getValue() == null) {
			unitData.setValue(null);
			unitData.setCaption(null);
			// The button cell text is cleared too, so the shown caption matches the cleared cache.
			impl.getComboBox().getButtonCell().setText(null);
			return;
		}
		unitData.setValue(value.getValue());
		unitData.setCaption(value.getCaption());

		impl.getComboBox().getButtonCell().setText(value.getCaption());
	}

	public void setComboboxItems(List<ComboBoxItem> items) {
		impl.setComboBoxItems(items);
	}

	@Override
	public void update(boolean enable, int row) {

	}

	@Override
	public void setText(String value) {

	}

	@Override
	public String getText() {
		return impl.getComboBox().getEditor().getText();
	}

}
