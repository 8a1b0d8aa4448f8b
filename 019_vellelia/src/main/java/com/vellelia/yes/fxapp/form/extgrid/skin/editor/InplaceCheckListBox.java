/*
 * Edits a multi-choice grid cell through a drop-down check list whose items come from the
 * behavior. Each time the popup opens, the items are rebuilt when the behavior asks for it, and
 * the cached value is reapplied as the selection. When the popup closes, the chosen value is
 * stored in the cached unit and passed to the listener only if that store reports a change. The
 * cached unit backs getValue and is filled by setValue, which also writes the caption onto the
 * button cell. prepare only records the context and listener, which the constructor's handlers
 * read from the fields.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxCheckListBox;
import com.vellelia.yes.fxapp.form.extgrid.behavior.CheckListBoxCellBehavior;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.layout.Region;

public class InplaceCheckListBox implements IInplaceEditor {
	GridCellEditorContext context = null;
	CxCheckListBox impl = new CxCheckListBox();
	UnitDataString unitData = new UnitDataString();
	IInplaceValueListener listener = null;

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	public InplaceCheckListBox(final CheckListBoxCellBehavior behavior) {
		impl.getComboBox().addEventHandler(ComboBoxBase.ON_SHOWING, new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				try {
					if (behavior.needBuild()) {
						// The unit context is built from the current cell context and tagged with
						// the behavior's type definition key before the items are refreshed.
						IUnitContext unitContext = context.newUnitContext();
						unitContext.setTypeDefKey(behavior.getTypeDefKey());
						
						behavior.refreshItems(unitContext);
					}
					impl.setComboBoxItems(behavior.getItems());
					// Reapplies the cached value after the items are set so the check marks match
					// the cell value.
					setControlValue(unitData);
				} catch (Throwable e) {
					ExceptionDialog.showException(impl, e);
					e.printStackTrace();
				}
			}

		});
		
		impl.getComboBox().addEventHandler(ComboBoxBase.ON_HIDDEN, new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				try {
					Object value = impl.getValue();
					// unitData.setValue returns whether the stored value changed; closing the
					// popup without a change does not notify the listener.
					if(unitData.setValue(value)) {
						listener.setValue(context, value);					
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}		
			}

		});
		
		impl.getComboBox().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Acts on focus loss only: oldValue true means the combo box had focus before.
				if(oldValue) {
					listener.doFocusOut();
				}
			}
			
		});
	}

	void setControlValue(IUnitData data) {
		Object v = unitData.getValue();
		// A null or empty value clears all checks; otherwise its string form is passed as the
		// selected value.
		if (v == null || v.toString().isEmpty()) {
			impl.cleanSelection();
		} else {
			impl.setSelectedValue(v.toString());
		}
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

	/**
	 * A unit with a null value clears the cached value and caption; the button cell shows the
	 * caption without opening the popup.
	 */
	@Override
	public void setValue(IUnitData unitData) {
		if (unitData == null || unitData.getValue() == null) {
			this.unitData.setValue(null);
			this.unitData.setCaption(null);
			impl.getComboBox().getButtonCell().setText(null);
			return;
		}
		this.unitData.setValue(unitData.getValue());
		this.unitData.setCaption(unitData.getCaption());
		impl.getComboBox().getButtonCell().setText(unitData.getCaption());
	}

	@Override
	public void update(boolean tabIn, int editColumn) {
	}
	
	@Override
	public String getText() {
		return impl.getComboBox().getEditor().getText();
	}
}
