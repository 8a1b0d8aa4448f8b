/*
 * Shows a caption in a CxLabel for a grid cell, optionally with an image; nothing is edited.
 * prepare takes the alignment from the context and, if setImage was called before it, sizes that
 * image to fit the cell and sets it as the label's graphic. setValue shows only the caption.
 * getValue and getText both return the label text, and setText and commitValue do nothing.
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

public class InplaceLabel implements IInplaceEditor{
	private GridCellEditorContext context = null;
	private CxLabel label = new CxLabel();
	
	private Image image = null;
	
	public InplaceLabel() {
		 label.getStyleClass().add("grid-cell-text-padding");
	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;

        // Set Alignment
        Pos alignment = null;
        // Alignment is applied only when AlignmentUtil returns a position; otherwise the label
        // keeps the alignment it had.
        if ((alignment = AlignmentUtil.getAlignment(context.getHAlign(), context.getVAlign())) != null) {
        	label.setAlignment(alignment);
        }
        
        if(image != null) {
        	CellDimension cd = context.getDimension();
        	int width = cd.getWidth();
        	int height = cd.getHeight();
        	
        	// Each side is clamped to the cell separately, so the two sides can shrink by
        	// different factors. For example, a 120x40 image in a 100x30 cell fits to 100x30, and
        	// a 60x20 image stays 60x20.
        	double imageWidth = image.getWidth()> width ? width : image.getWidth();
        	double imageHeight = image.getHeight() > height ? height : image.getHeight();
        	
        	ImageView pic = new ImageView(image);
        	pic.setFitWidth(imageWidth);
        	pic.setFitHeight(imageHeight);
        	
        	label.setGraphic(pic);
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
	public void commitValue() {
	}

	@Override
	public Object getValue() {
		return this.label.getText();
	}

	@Override
	public void setValue(IUnitData data) {
		// A null value leaves the previous text on screen.
		if(data == null) {
			return;
		}

		this.label.setText(data.getCaption());
	}
	
	@Override
	public void setText(String text) {
		
	}

	@Override
	public String getText() {
		return this.label.getText();
	}

	@Override
	public void update(boolean editable, int row) {
		// Disabling the label is the only effect of editable; context must already be set by
		// prepare.
		this.label.setDisable(!editable);
		this.context.setRow(row);
	}
}
