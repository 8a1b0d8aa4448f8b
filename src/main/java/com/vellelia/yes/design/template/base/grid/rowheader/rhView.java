/*
 * The header view for one model row, holding a single rhCellView that shows the row's 1-based
 * number. It observes the row model's attributes; on a change it looks up the row's current index,
 * relabels itself and asks the grid content to update.
 */
package com.vellelia.yes.design.template.base.grid.rowheader;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.grid.rowheader.skin.rhViewSkin;

import java.util.Observable;
import java.util.Observer;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class rhView extends Labeled implements Observer {
	private BaseGrid grid = null;
	private AbstractGridRowModel<?> rowModel = null;

	public rhView(BaseGrid grid, AbstractGridRowModel<?> rowModel) {
		super();
		this.grid = grid;
		this.rowModel = rowModel;
		// Registers as an attribute observer, so update runs whenever the row model reports a
		// change.
		this.rowModel.addAttrObserver(this);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new rhViewSkin(this);
	}

	public AbstractGridRowModel<?> getRowModel() {
		return rowModel;
	}

	/**
	 * Builds the single cell. The number comes from the row's current position in the model; for
	 * example, index 4 shows "5". The cell starts selected if the grid's selection model has that
	 * row selected.
	 */
	public void createCells() {
		this.getChildren().clear();
		rhCellView label = null;
		AbstractGridModel<?> model = grid.getModel();
		label = new rhCellView();
		int rowIndex = model.getRowIndex(rowModel);
		label.setText((rowIndex + 1) + "");
		label.setAlignment(Pos.CENTER);
		label.setRowType(rowModel.getRowType());
		if(grid.getSelectionModel().isRowSelected(rowIndex)) {
			label.select();
		}
		this.getChildren().add(label);
	}
	
	/**
	 * Expects createCells to have added the cell first, since it reads child 0 directly. The index
	 * passed in sets the label, whatever the row's actual position is.
	 */
	public void updateContent(int index) {
		rhCellView label = (rhCellView) this.getChildren().get(0);
		label.setText((index + 1) + "");
		label.setRowType(rowModel.getRowType());
		label.setAlignment(Pos.CENTER);
		if(grid.getSelectionModel().isRowSelected(index)) {
			label.select();
		}
	
	}
	
	public void select() {
		((rhCellView) this.getChildren().get(0)).select();
	}
	
	public void unselect() {
		((rhCellView) this.getChildren().get(0)).unselect();
	}

	@Override
	protected void layoutChildren() {
		double leftPos = 0;
		int h = rowModel.getHeight();
		double width = getWidth();
		rhCellView cellView = null;
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			cellView = (rhCellView) children.get(i);
			// Each cell is placed at the left edge, one pixel wider and taller than the row.
			cellView.resizeRelocate(leftPos, 0, width + 1, h + 1);
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		AbstractGridModel<?> model = grid.getModel();
		int rowIndex = model.getRowIndex(rowModel);
		requestLayout();
		updateContent(rowIndex);
		grid.getContent().updateView();
	}

}
