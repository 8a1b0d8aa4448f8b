/*
 * Represents one model row as a labeled control whose skin holds one GridCellView per visible
 * column. createCellViews rebuilds those views from the GridModel: it sets each view's column
 * index, attaches a custom cell view factory or an always-showing editor when the model asks for
 * one, and draws the view. cellArray is indexed by column, with null for hidden columns, and the
 * skin, select, unselect and computePrefHeight all rely on that indexing. The row index can change
 * through setIndex, and the views read it back to locate their cell.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yigo.fxapp.ui.extend.common.CellViewFactory;
import com.vellelia.yigo.fxapp.ui.extend.common.ICellViewFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCustomProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class GridRowView extends Labeled {
	private ExtGrid grid = null;
	private int index = -1;
	/**
	 * Stored and exposed through getRecycleMode; nothing else here reads it.
	 */
	private int recycleMode = 0;
	/**
	 * One entry per model column, in column order; hidden columns hold null, so a position always
	 * equals a column index.
	 */
	private ArrayList<GridCellView> cellArray = null;
	private static final String GRID_CELL_FOCUS = "grid-cell-focus";
	private static final String GRID_CELL_SELECT = "grid-cell-selected";

	private GridRowViewSkin skin = null;

	public GridRowView(ExtGrid grid, int index, int recycleMode) {
		this.grid = grid;
		this.index = index;
		this.recycleMode = recycleMode;

		this.cellArray = new ArrayList<GridCellView>();

		// The skin is created before createCellViews because that method clears the skin's
		// children and adds each cell view to them; createDefaultSkin then returns this same
		// instance.
		this.skin = new GridRowViewSkin(grid, this);

		try {
			createCellViews();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public int getRecycleMode() {
		return recycleMode;
	}

	public Iterator<GridCellView> iterator() {
		return cellArray.iterator();
	}

	public ArrayList<GridCellView> getCellArray() {
		return cellArray;
	}

	public int size() {
		return cellArray.size();
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return this.skin;
	}

	@Override
	protected double computePrefHeight(double width) {
		GridModel model = grid.getModel();
		// A view whose index is past the model's last row falls back to the default height.
		if (index >= model.getRowCount()) {
			return super.computePrefHeight(width);
		}
		double tempHeight = 0d;
		int size = cellArray.size();
		// Takes the tallest preferred height, at its column's width, among visible cells of type
		// 10000 only; if there are none the result is 0.
		for (int i = 0; i < size; i++) {
			GridCellView cellView = cellArray.get(i);
			if (cellView == null) {
				continue;
			}
			GridCell cell = (GridCell) model.getCell(index, i);
			if (cell.getCellType() != 10000) {
				continue;
			}

			GridColumn column = model.getColumn(i);
			double cellHeight = cellView.prefHeight(column.getWidth());
			if (tempHeight < cellHeight) {
				tempHeight = cellHeight;
			}
		}
		return tempHeight;
	}

	/**
	 * Expects index to be a valid model row. Clears the previous cell views and skin children so
	 * that repeated calls rebuild the row instead of appending to it.
	 */
	public void createCellViews() throws Throwable {
		GridModel model = grid.getModel();
		GridRow row = model.getRow(index);

		cellArray.clear();
		skin.getChildren().clear();

		GridColumn column = null;
		GridCell cell = null;
		MetaGridCell metaCell = null;
		MetaCustomProperties customProperties = null;
		// colIndex从左到右遍历
		ICellViewFactory factroy = null;
		for (int colIndex = 0; colIndex < model.getColumnCount(); colIndex++) {
			column = model.getColumn(colIndex);
			if (!column.isVisible()) {
				cellArray.add(null);
				continue;
			}
			cell = (GridCell) model.getCell(index, colIndex);
			GridCellView cellView = new GridCellView(this.grid, cell, this);

			metaCell = (MetaGridCell) cell.getMetaObject();

			// Only rows of type 2 whose meta cell is of type 10000 get a factory, looked up by
			// name from the custom properties and initialised with their configuration before the
			// first draw.
			if (row.getRowType() == 2 && metaCell.getCellType() == 10000) {
				customProperties = (MetaCustomProperties) (Object) metaCell.getProperties();
				factroy = CellViewFactory.getCellViewFactory(customProperties.getCellViewFactory());
				cellView.setCellViewFactroy(factroy);
				factroy.init(customProperties.getViewFactoryConfig());
			}
			cellArray.add(cellView);

			this.skin.getChildren().add(cellView);

			// The column index is set before updateDisplay because the display uses it for the
			// factory refresh and the tree column check.
			cellView.setColIndex(colIndex);

			if (cell.alwaysShowing()) {
				// Always-showing cells get their editor from the grid skin as soon as they are
				// created.
				cellView.setEditor(this.grid.getGridSkin().newShowingEditor(index, colIndex));
			}
			cellView.updateDisplay();
		}
	}

	public void select(int left, int right, int focusColumnIndex, int focusRowIndex) {
		// The range is inclusive and out-of-range or hidden columns are skipped. Only the cell at
		// the focus row and column gets the focus class and is registered with the grid; the other
		// cells get the selected class.
		for (int i = left; i <= right; i++) {
			if (i < 0 || i >= this.cellArray.size()) {
				continue;
			}
			GridCellView cellView = this.cellArray.get(i);
			if (cellView == null) {
				continue;
			}
			if (index == focusRowIndex && i == focusColumnIndex) {
				cellView.getStyleClass().add(GRID_CELL_FOCUS);
				this.grid.setFocusCellView(cellView);
			} else {
				cellView.getStyleClass().add(GRID_CELL_SELECT);
			}
		}
	}

	public void unselect(int left, int right) {
		// left and right are an inclusive range of column indexes and must lie within cellArray;
		// both selection classes are removed from each visible cell.
		for (int i = left; i <= right; i++) {
			GridCellView cellView = this.cellArray.get(i);
			if (cellView == null) {
				continue;
			}
			cellView.getStyleClass().remove(GRID_CELL_SELECT);
			cellView.getStyleClass().remove(GRID_CELL_FOCUS);
		}
	}

	/**
	 * Returns null both for an index out of range and for a hidden column.
	 */
	public GridCellView getCellView(int index) {
		if (index >= 0 && index < cellArray.size()) {
			return cellArray.get(index);
		}
		return null;
	}
}
