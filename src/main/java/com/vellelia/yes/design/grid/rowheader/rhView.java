/*
 * Header control for one row, holding a single rhCellView child. Its skin calls createCells when
 * it is created, which builds the cell with the 1-based row number, the row's type and its
 * selection from the grid. updateContent later points the same view and cell at another row index.
 * select, unselect and updateContent all require that cell to exist already.
 */
package com.vellelia.yes.design.grid.rowheader;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

/**
 * View of one row in the row header.
 */
public class rhView extends Labeled {

	private InDesignGrid grid = null;
	private int index = -1;

	/**
	 * rhView
	 */
	public rhView(final InDesignGrid grid, final int index) {
		this.grid = grid;
		this.index = index;
	}

	/**
	 * createDefaultSkin
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		return new rhViewSkin(this);
	}

	/**
	 * createCellViews
	 */
	public void createCells() {

		// Delete all cells
		this.getChildren().clear();

		// Create one cell
		final InDesignGridModel model = this.grid.getModel();
		InDesignGridRow row = model.getRowAt(this.index);

		// Children are cleared first, so repeated calls leave exactly one cell.
		final rhCellView cellView = new rhCellView();
		cellView.setText("" + (this.index + 1));
		cellView.setAlignment(Pos.CENTER);
		cellView.setRowType(row.getRowType());

		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();
		// A new cell starts unselected, so only the selected case needs a call.
		if (selectionModel.isRowSelected(this.index)) {
			cellView.select();
		}

		this.getChildren().add(cellView);
	}

	/**
	 * Refreshes the cell for the given row index.
	 */
	public void updateContent(int index) {

		// Stores the new index so later layouts read this row's height.
		this.index = index;
		final InDesignGridModel model = this.grid.getModel();
		InDesignGridRow row = model.getRowAt(index);

		final rhCellView cellView = (rhCellView) this.getChildren().get(0);
		cellView.setText("" + (index + 1));
		cellView.setRowType(row.getRowType());
		cellView.setAlignment(Pos.CENTER);

		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();
		if (selectionModel.isRowSelected(index)) {
			cellView.select();
		} else {
			cellView.unselect();
		}
	}

	/**
	 * select
	 */
	public void select() {
		final rhCellView cellView = (rhCellView) this.getChildren().get(0);
		cellView.select();
	}

	/**
	 * unselect
	 */
	public void unselect() {
		final rhCellView cellView = (rhCellView) this.getChildren().get(0);
		cellView.unselect();
	}

	/**
	 * Lays out the cells to the row height.
	 */
	@Override
	protected void layoutChildren() {

		// Row height
		final InDesignGridModel model = this.grid.getModel();
		// The height comes from the model row, not from this view's own height.
		int rowHeight = model.getRowAt(this.index).getHeight();

		// width
		final double width = this.getWidth();

		// Resize cells
		final ObservableList<Node> children = this.getChildren();
		int size = children.size();

		// Each cell is one pixel larger than the view in both directions, so a 60 by 25 view gets
		// a 61 by 26 cell.
		for (int i = 0; i < size; i++) {

			// Cell view
			final rhCellView cellView = (rhCellView) children.get(i);

			// Resize
			cellView.resizeRelocate(0, 0, width + 1, rowHeight + 1);
		}
	}
}
