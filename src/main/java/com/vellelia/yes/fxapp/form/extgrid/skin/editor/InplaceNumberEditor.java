/*
 * Edits a number in a grid cell through a CxNumberEditor. setValue writes the caption text into
 * the control, while getValue and commitValue read the control's own value, so the committed value
 * comes from the control and not from the IUnitData. prepare adds a focus listener bound to the
 * value listener. The grouping, precision, scale and separator setters forward to the control.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxNumberEditor;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.layout.Region;

public class InplaceNumberEditor implements IInplaceEditor{
	private GridCellEditorContext context = null;
	private IInplaceValueListener listener = null;
	
	CxNumberEditor num = new CxNumberEditor();
	
	public InplaceNumberEditor() {
		num.getStyleClass().add("grid-cell-inplace-edit");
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
		num.focusedProperty().addListener(new NumberEditorFocusListener(this,listener));
	}

	@Override
	public Region toRegion() {
		return this.num;
	}

	@Override
	public void requestFocus() {
		this.num.requestFocus();
	}

	@Override
	public void commitValue() throws Throwable {
		
		// listener is null until prepare has run.
		this.listener.setValue(this.context, this.num.getValue());
	}
	
	@Override
	public Object getValue() {
		return this.num.getValue();
	}

	@Override
	public void setValue(IUnitData data) {
		// A null value leaves the current text in place.
		if(data == null) {
			return;
		}
		
		this.num.setText(data.getCaption());
	}

	@Override
	public String getText() {
		return this.num.getText();
	}

	@Override
	public void setText(String text) {
		this.num.setText(text);
		// An empty selection at the end puts the caret after the new text.
		this.num.selectRange(num.getLength(), num.getLength());
	}
	
	public void setGroupingSize(int groupingSize) {
		this.num.setGroupingSize(groupingSize);
	}

	public void setPrecision(int precision) {
		this.num.setPrecision(precision);
	}

	public void setScale(int scale) {
		this.num.setScale(scale);
	}

	public void setUseGroupingSeparator(boolean useGroupingSeparator) {
		this.num.setUseGroupingSeparator(useGroupingSeparator);
	}

	@Override
	public void update(boolean editable, int row) {
		
	}
}
