/*
 * Shows a grid cell as a hyperlink whose text is the cell caption. prepare records the context,
 * aligns the link from the cell's alignment with centre as fallback, and attaches a click handler
 * built from this editor, the listener and the context; getValue and getText both return the link
 * text.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxHyperLink;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.tool.AlignmentUtil;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.geometry.Pos;
import javafx.scene.layout.Region;

public class InplaceHyperLink implements IInplaceEditor{

	private GridCellEditorContext context = null;

	CxHyperLink hyperLink = null;

	public InplaceHyperLink() {
		hyperLink = new CxHyperLink();
	}

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		
		Pos pos = AlignmentUtil.getAlignment(context.getHAlign(), context.getVAlign());
		if(pos != null) {
			hyperLink.setAlignment(pos);
		} else {
			hyperLink.setAlignment(Pos.CENTER);
		}
		
		hyperLink.setOnAction(new InplaceHyperLinkClickHandler(this,listener,context));
	}

	@Override
	public Region toRegion() {
		return hyperLink;
	}

	@Override
	public void requestFocus() {
		hyperLink.requestFocus();
	}

	@Override
	public Object getValue() {
		return hyperLink.getText();
	}

	@Override
	public void commitValue() {
		
	}

	@Override
	public void setValue(IUnitData value) {
		// A null value keeps the previous link text.
		if(value == null)
			return;
		
		hyperLink.setText(value.getCaption());
	}

	@Override
	public void update(boolean enable, int row) {
		hyperLink.setDisable(!enable);
		// Moves the shared context to the given row; the click handler holds this same context
		// object.
		context.setRow(row);
	}

	@Override
	public void setText(String value) {
		
	}

	@Override
	public String getText() {
		return hyperLink.getText();
	}

}
