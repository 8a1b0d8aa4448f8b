/*
 * Shows a grid cell as a button whose caption comes from the cell data. prepare stores the
 * context, aligns the button content from the cell's horizontal and vertical alignment, and
 * attaches a click handler built from this editor, the listener and the context. If setImage was
 * called before prepare, the image is also fitted into the cell and set as the graphic, so
 * setImage must come first for the graphic to appear. getValue and getText both return the
 * caption.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxButton;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.CellDimension;
import com.vellelia.yes.fxapp.form.tool.AlignmentUtil;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;

public class InplaceButton implements IInplaceEditor{

	private GridCellEditorContext context = null;

	CxButton button = new CxButton();
	
	private Image image = null;
	
	public InplaceButton() {
		button.setPadding(new Insets(0,0,0,0));
	}

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		Pos pos = AlignmentUtil.getAlignment(context.getHAlign(), context.getVAlign());
		// A null alignment from the utility falls back to centred content.
		if(pos != null) {
			button.setAlignment(pos);
		} else {
			button.setAlignment(Pos.CENTER);
		}
		
		button.setOnAction(new InplaceButtonClickHandler(this,listener,context));
		if(image != null) {
			 CellDimension dimension = this.context.getDimension();
			 
			 int w = dimension.getWidth();
	         int h = dimension.getHeight();
			 
	         // Each side is capped at the cell size on its own, so a 64x20 image in a 40x30 cell
	         // is fitted to 40x20; preserveRatio is not set, so the image can be stretched.
	         double w1 = image.getWidth() > w ? w : image.getWidth();
	         double h1 = image.getHeight() > h ? h : image.getHeight();
	         
			ImageView imageView = new ImageView(image);
			imageView.setFitWidth(w1);
			imageView.setFitHeight(h1);
			
			button.setGraphic(imageView);
		}
	}

	@Override
	public Region toRegion() {
		return button;
	}

	@Override
	public void requestFocus() {
		button.requestFocus();
	}

	@Override
	public Object getValue() {
		return button.getText();
	}

	@Override
	public void commitValue() {
		
	}
	
	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public void setValue(IUnitData value) {
		if(value == null)
			return;
		
		button.setText(value.getCaption());
	}

	@Override
	public void update(boolean enable, int row) {
		button.setDisable(!enable);
		// Re-points the shared context at the given row; the click handler was given this same
		// context object.
		context.setRow(row);
	}

	@Override
	public void setText(String value) {
		
	}

	@Override
	public String getText() {
		return button.getText();
	}

}
