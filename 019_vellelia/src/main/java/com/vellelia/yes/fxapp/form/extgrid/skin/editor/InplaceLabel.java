/*
 * Shows a cell's caption as read-only text, optionally with an image. prepare aligns the label
 * from the context's alignment codes and, when an image has been set, adds an ImageView sized to
 * fit the cell. setImage therefore has to precede prepare to take effect. Value and text are both
 * the label's text.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxLabel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.CellDimension;
import com.vellelia.yes.fxapp.form.tool.AlignmentUtil;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;

public class InplaceLabel implements IInplaceEditor {

	private GridCellEditorContext context 	= null;
	private CxLabel label 					= new CxLabel();
	private Image image 					= null;
	
	public InplaceLabel() {
		this.label.getStyleClass().add("grid-cell-text-padding");
	}
	
	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		
		int hAlign = context.getHAlign();
		int vAlign = context.getVAlign();
		
		Pos pos = AlignmentUtil.getAlignment(hAlign, vAlign);
		if(pos != null) {
			this.label.setAlignment(pos);
		}
		// Without an image, the label keeps whatever graphic it already had.
		if(this.image != null) {
			CellDimension dimension = context.getDimension();
			int width = dimension.getWidth();
			int height = dimension.getHeight();
			// Each axis is capped on its own: a 200x50 image in a 120x30 cell gets a fit of
			// 120x30, while a 40x20 image keeps 40x20.
			double viewWidth = this.image.getWidth() > width ? width : this.image.getWidth();
			double viewHeight = this.image.getHeight() > height ? height : this.image.getHeight();
			ImageView imageView = new ImageView(this.image);
			imageView.setFitWidth(viewWidth);
			imageView.setFitHeight(viewHeight);
			this.label.setGraphic(imageView);
		}
		
	}

	@Override
	public Region toRegion() {
		return this.label;
	}

	@Override
	public void requestFocus() {
		this.label.requestFocus();
	}

	public void setImage(Image image) {
		this.image = image;
	}
	
	@Override
	public Object getValue() {
		return this.label.getText();
	}

	@Override
	public void setValue(IUnitData unitData) {
		// Null input leaves the current text in place.
		if(unitData == null){
			return;
		}
		this.label.setText(unitData.getCaption());
	}

	@Override
	public void update(boolean enable, int rowIndex) {
		// Rebinds the context to the new row so a reused label reports that row.
		this.label.setDisable(!enable);
		this.context.setRow(rowIndex);
	}

	@Override
	public String getText() {
		return this.label.getText();
	}

	@Override
	public void commitValue() {
		
	}
	
}
