/*
 * Edits multi-line text in a grid cell. setValue puts the caption in the CxTextArea. getValue,
 * getText and commitValue all read its text, and commitValue hands that text to the listener given
 * in prepare. prepare also attaches a focus listener.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxTextArea;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.layout.Region;

public class InplaceTextArea implements IInplaceEditor{
	private GridCellEditorContext context = null;
	private IInplaceValueListener listener = null;
	CxTextArea textArea = new CxTextArea();
	
	public InplaceTextArea() {
		// Double.MIN_VALUE is the smallest positive double, so the area's minimum size is close to
		// zero in both directions.
		this.textArea.setMinSize(Double.MIN_VALUE, Double.MIN_VALUE);
		this.textArea.getStyleClass().add("grid-cell-inplace-edit");
	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		// Focus Listener
		this.textArea.focusedProperty().addListener(new TextAreaFocusListener(this,listener));
	}

	@Override
	public Region toRegion() {
		return this.textArea;
	}

	@Override
	public void requestFocus() {
		this.textArea.requestFocus();
	}

	@Override
	public void commitValue() throws Throwable {
        // listener is null until prepare has run.
        this.listener.setValue(context,this.textArea.getText());

	}
	
	@Override
	public Object getValue() {
		return this.textArea.getText();
	}

	@Override
	public void setValue(IUnitData data) {
		// A null value leaves the current text in place.
		if(data == null) {
			return;
		}

		this.textArea.setText(data.getCaption());
	}

	@Override
	public String getText() {
		return this.textArea.getText();
	}

	@Override
	public void setText(String text) {
		this.textArea.setText(text);
		// An empty selection at the end puts the caret after the new text.
		this.textArea.selectRange(this.textArea.getLength(), this.textArea.getLength());
	}

	public void setMaxLength(int maxLength) {
		this.textArea.setMaxLength(maxLength);
	}

	@Override
	public void update(boolean editable, int row) {
		
	}
}
