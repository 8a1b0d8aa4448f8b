/*
 * Lets a grid cell be edited in a single-line text editor. setValue shows the cell's caption, and
 * getValue and getText return the live text. commitValue writes that text to the cell through the
 * listener. The case, invalid-character, maximum-length and trim settings go straight to the
 * underlying editor. prepare must run before commitValue, because commitValue uses the context and
 * listener that prepare stores.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxTextEditor;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.Region;

public class InplaceTextEditor implements IInplaceEditor {
	private GridCellEditorContext context = null;
	private IInplaceValueListener listener = null; 
	CxTextEditor textField = new CxTextEditor();
	
	public InplaceTextEditor(){
		this.textField.getStyleClass().add("grid-cell-inplace-edit");
	}
	
	@Override
	public void prepare(final GridCellEditorContext context, final IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		
		// Going from focused (oldValue true) to unfocused reports focus loss; each prepare adds
		// one more listener.
		textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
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
		return textField;
	}

	@Override
	public void requestFocus() {
		this.textField.requestFocus();
	}
	
	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public Object getValue() {
		return textField.getText();
	}
	
	@Override
	public void setValue(IUnitData unitData) {
		if (unitData == null) return;
		// Only the caption is shown. The raw value is dropped, so what gets committed later is
		// whatever text is in the field.
		textField.setText(unitData.getCaption());
	}
	
	public void setCaseType(Integer CaseType) {
		this.textField.setCaseType(CaseType);
	}
	
	public void setInvalidChars(String invalidChars) {
		this.textField.setInvalidChars(invalidChars);
	}
	
	public void setMaxLength(int maxlength) {
		this.textField.setMaxLength(maxlength);
	}
	
	public void setTrim(boolean isTrim) {
		this.textField.setTrim(isTrim);
	}
	
	@Override
	public void update(boolean enable, int rowIndex) {
		
	}

	@Override
	public String getText() {
		return textField.getText();
	}

	@Override
	public void commitValue() throws Throwable {
		// Writes on every commit, even when the text still equals the caption shown by setValue.
		listener.setValue(context, textField.getText());
	}
}
