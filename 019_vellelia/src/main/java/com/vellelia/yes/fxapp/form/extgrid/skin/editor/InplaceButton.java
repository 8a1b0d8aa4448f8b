/*
 * Shows a grid cell as a push button whose click is forwarded to the value listener with the
 * cell's row and column. prepare stores the context, wires the action and, when an image was set
 * beforehand, fits it to the cell. setValue puts the unit caption on the button, and both getValue
 * and getText return that caption. commitValue does nothing because a click, not typed text,
 * carries the action.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxButton;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.CellDimension;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;

public class InplaceButton implements IInplaceEditor {
	private GridCellEditorContext context = null;
	CxButton button = new CxButton();
	private Image image = null;

	public InplaceButton() {
		// Zero padding lets the caption or graphic use the whole cell area.
		button.setPadding(new Insets(0, 0, 0, 0));
	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(final GridCellEditorContext context, final IInplaceValueListener listener) {
		this.context = context;
		
		button.setAlignment(Pos.CENTER);
		// setOnAction replaces any earlier handler, so preparing the instance again for another
		// cell does not stack click handlers.
		button.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				try {
					listener.fireClick(context.getRow(), context.getColumn());
					
				} catch (Throwable e) {
					// Listener failures are shown in a dialog anchored at the button instead of
					// escaping the event handler.
					ExceptionDialog.showException(button, e);
					e.printStackTrace();
				}
			}

		});

		if (image != null) {
			CellDimension dimension = context.getDimension();

			int width = dimension.getWidth();
			int Height = dimension.getHeight();

			// Width and height are clamped separately: a 40x30 image in a 32x20 cell is fitted to
			// 32x20, while a 16x16 image keeps 16x16, so the aspect ratio can change.
			double viewwidth = image.getWidth() > width ? width : image.getWidth();
			double viewHeight = image.getHeight() > Height ? Height : image.getHeight();

			ImageView imageView = new ImageView(image);
			imageView.setFitWidth(viewwidth);
			imageView.setFitHeight(viewHeight);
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
	public void setValue(IUnitData unitData) {
		// A null unit leaves the previous caption in place.
		if(unitData == null) {
			return;
		}
		
		button.setText(unitData.getCaption());
	}
	
	@Override
	public void update(boolean tabIn, int editColumn) {
		button.setDisable(!tabIn);
		context.setRow(editColumn);
	}

	@Override
	public String getText() {
		return button.getText();
	}
}
