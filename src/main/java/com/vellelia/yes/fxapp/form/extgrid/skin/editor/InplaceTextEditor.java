/*
 * Edits single-line text in a grid cell. setValue shows the caption, and getValue, getText and
 * commitValue all read the field's text. commitValue passes that text, with the context, to the
 * listener set in prepare, which also adds a focus listener. setText replaces the text and leaves
 * the caret at its end. The case, invalid-character, length and trim setters forward to the
 * CxTextEditor.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxTextEditor;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.layout.Region;

public class InplaceTextEditor implements IInplaceEditor{
	private GridCellEditorContext context = null;
	private IInplaceValueListener listener = null;
	CxTextEditor textField = new CxTextEditor();
	
	public InplaceTextEditor() {
		textField.getStyleClass().add("grid-cell-inplace-edit");
	}
	
	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		// Focus Listener
		this.textField.focusedProperty().addListener(new TextEditorFocusListener(this,listener));
	}

	@Override
	public Region toRegion() {
		return this.textField;
	}

	@Override
	public void requestFocus() {
		this.textField.requestFocus();
	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public Object getValue() {
		return this.textField.getText();
	}

	@Override
	public void setValue(IUnitData data) {
		// A null value leaves the current text in place.
		if(data == null) {
			return;
		}

		this.textField.setText(data.getCaption());
	}

	@Override
	public void commitValue() throws Throwable {
		// listener is null until prepare has run.
		this.listener.setValue(this.context, this.textField.getText());
	}
	
	@Override
	public String getText() {
		return this.textField.getText();
	}

	@Override
	public void setText(String text) {
		this.textField.setText(text);
		// An empty selection at the end puts the caret after the new text.
		this.textField.selectRange(textField.getLength(), textField.getLength());
	}

	public void setCaseType(Integer caseType) {
		this.textField.setCaseType(caseType);
	}
	
	public void setInvalidChars(String invalidChars) {
		this.textField.setInvalidChars(invalidChars);
	}
	
	public void setMaxLength(int maxLength) {
		this.textField.setMaxLength(maxLength);
	}
	
	public void setTrim(boolean trim) {
		this.textField.setTrim(trim);
	}

	@Override
	public void update(boolean editable, int row) {
		
	}
}
