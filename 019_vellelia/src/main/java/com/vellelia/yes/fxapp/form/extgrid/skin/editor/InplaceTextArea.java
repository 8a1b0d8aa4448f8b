/*
 * Lets a grid cell be edited in a multi-line text area. setValue shows the cell's caption, and
 * getValue returns the area's live text. commitValue is empty and prepare only stores the context,
 * so this editor never writes the cell itself.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxTextArea;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.Region;

public class InplaceTextArea implements IInplaceEditor {
	private GridCellEditorContext context = null;
	private CxTextArea textArea = new CxTextArea();

	public InplaceTextArea() {
		// Double.MIN_VALUE is the smallest positive double, so the area may shrink to almost
		// nothing and fit any cell height.
		textArea.setMinSize(java.lang.Double.MIN_VALUE, java.lang.Double.MIN_VALUE);
		this.textArea.getStyleClass().add("grid-cell-inplace-edit");
	}

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(final GridCellEditorContext context, final IInplaceValueListener listener) {
		this.context = context;

		textArea.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (oldValue) {
				}
			}
		});
	}

	@Override
	public Region toRegion() {
		return textArea;
	}

	@Override
	public void requestFocus() {
		this.textArea.requestFocus();
	}
	
	@Override
	public Object getValue() {
		// This reads the area's current text, so edits show up in getValue at once, without a
		// commit.
		return textArea.getText();
	}
	
	@Override
	public void setValue(IUnitData unitData) {
		if (unitData == null) return;
		// Only the caption is shown; the cell's raw value is not kept anywhere in this editor.
		textArea.setText(unitData.getCaption());
	}
	
	public void setMaxLength(int maxlength) {
		textArea.setMaxLength(maxlength);
	}

	@Override
	public void update(boolean enable, int rowIndex) {
		
	}

	@Override
	public String getText() {
		return  null;
	}

	@Override
	public void commitValue() {
		
	}
	
}
