/*
 * Displays one row's header as a Labeled control whose single RowHeaderCellView child shows the
 * 1-based row number. Layout sizes the cell from the model's height for this row, and
 * updateDisplay refreshes the cell's text, error marker and frozen style from the model. The label
 * text changes only in the constructor and in updateDisplay, so after setIndex the number stays
 * stale until updateDisplay runs.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;

import javafx.event.EventHandler;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.input.MouseEvent;

public class RowHeaderRowView extends Labeled {

	private RowHeaderCellView cellView = null;

	private ExtGrid grid = null;

	private int index = -1;

	public RowHeaderRowView(ExtGrid grid, int index) {
		this.grid = grid;
		this.index = index;

		this.cellView = new RowHeaderCellView();
		this.cellView.setText(String.valueOf(index + 1));
		this.getChildren().add(this.cellView);

		// Pressing the number ends any edit the grid has in progress.
		cellView.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (grid.isEditing()) {
					grid.endEdit();
				}
			}
		});
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new RowHeaderRowViewSkin(this);
	}

	@Override
	protected void layoutChildren() {
		GridModel model = this.grid.getModel();
		// The height is read from the model on every layout pass, so a height written through
		// setRowHeight shows on the next layout: a height of 24 gives a 25-pixel-tall cell.
		int rowHeight = model.getRow(this.index).getHeight();

		if (this.cellView != null) {
			this.cellView.resizeRelocate(0, 0, ExtGrid.RowHeaderWidth + 1, rowHeight + 1);
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	public RowHeaderCellView getCellView() {
		return this.cellView;
	}

	public void updateDisplay() {
		GridModel model = grid.getModel();
		GridRow row = model.getRow(this.index);

		this.cellView.setError(row.isError(), row.getErrorMsg());

		int _frozenRowCount = this.grid.getFreezeRowCount();
		int frozenRowCount = model.getFreezeRowCount();

		this.cellView.setText(String.valueOf(this.index + 1));
		// The class is removed first because this view can be given another index, and it would
		// otherwise keep the frozen style from its old row.
		this.cellView.getStyleClass().remove("grid-cell-row-frozen");

		// Only the last frozen row gets the marker, and only while the grid's own freeze count is
		// zero: with a model freeze count of 3, index 2 (label "3") is styled.
		if (_frozenRowCount == 0 && frozenRowCount > 0 && this.index == frozenRowCount - 1) {
			cellView.getStyleClass().add("grid-cell-row-frozen");
		}
	}
}
