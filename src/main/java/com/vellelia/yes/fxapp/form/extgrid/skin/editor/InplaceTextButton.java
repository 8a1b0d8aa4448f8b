/*
 * Edits text in a grid cell through a field with a button. The caption is shown in the editor, and
 * the editor's text is what getValue and getText return and what commitValue passes on. prepare
 * adds a mouse-press filter on the button carrying the listener and context, and a focus listener
 * on the editor. The case, invalid-character, length and prompt setters forward to the
 * CxTextButton.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxTextButton;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class InplaceTextButton implements IInplaceEditor{
	CxTextButton textButton = new CxTextButton();
	private GridCellEditorContext context = null;
	private IInplaceValueListener listener = null;
	
	public InplaceTextButton() {
		textButton.getEditor().getStyleClass().add("grid-cell-inplace-edit");
	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		// A filter receives the press in the capture phase, before handlers on the button itself.
		this.textButton.getButton().addEventFilter(MouseEvent.MOUSE_PRESSED, new TextButtonClickHandler(this, listener,context));
		textButton.getEditor().focusedProperty().addListener(new TextButtonFocusListener(this,listener));
	}

	@Override
	public Region toRegion() {
		return this.textButton;
	}

	@Override
	public void requestFocus() {
		this.textButton.requestFocus();
	}

	@Override
	public Object getValue() {
		return this.textButton.getEditor().getText();
	}

	@Override
	public void commitValue() throws Throwable {
		// listener is null until prepare has run.
		this.listener.setValue(this.context, this.textButton.getEditor().getText());
	}

	@Override
	public void setValue(IUnitData data) {
		// A null value leaves the current text in place.
		if(data == null) {
			return;
		}
		this.textButton.getEditor().setText(data.getCaption());
	}

	@Override
	public String getText() {
		return this.textButton.getEditor().getText();
	}

	@Override
	public void setText(String text) {
	}

	public void setCaseType(Integer caseType) {
		textButton.setCaseType(caseType);
	}
	
	public void setInvalidChars(String invalidChars) {
		textButton.setInvalidChars(invalidChars);
	}

	public void setMaxLength(int maxLength) {
		// Negative lengths are ignored, so -1 leaves the previous limit, while 0 is passed on.
		if(maxLength >= 0)
			textButton.setMaxLength(maxLength);
	}
		
	public void setPromptText(String promptText) {
		textButton.setPromptText(promptText);
	}
	
	@Override
	public void update(boolean editable, int row) {
		
	}
}
