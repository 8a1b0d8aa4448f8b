/*
 * Shows one model row as a list of cell views, one per model column, created in the constructor.
 * updateContent rebinds the views to the cells and selection state of the current index, so a view
 * can be reused for another row. layoutChildren places each cell from its column edges minus the
 * grid's scroll offsets, stretching merged heads over their span. select and unselect add and
 * remove the selection classes directly.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceEditor;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceCheckBox;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.layout.Region;

public class GridRowView extends Labeled {

	private ExtGrid grid = null;
	private int index = -1;
	
	private int recycleMode = 0;

	private List<GridCellView> cells = null;
	private static final String GRID_CELL_FOCUS = "grid-cell-focus";
	private static final String GRID_CELL_SELECT = "grid-cell-selected";
	/**
	 * Built in the constructor and returned by createDefaultSkin, so the control keeps this one
	 * instance.
	 */
	private GridRowViewSkin skin = null;
	
	private boolean frozenColumn = false;
	private boolean frozenRow = false;
	
	public GridRowView(ExtGrid grid, int rowIndex, int recycleMode) {
		this.grid = grid;
		this.index = rowIndex;
		this.recycleMode = recycleMode;

		this.cells = new ArrayList<>();
		this.skin = new GridRowViewSkin(this);
		this.createCellViews();
	}

	public void setFrozenColumn(boolean frozenColumn) {
		this.frozenColumn = frozenColumn;
	}

	public void setFrozenRow(boolean frozenRow) {
		this.frozenRow = frozenRow;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	public int getRecycleMode() {
		return this.recycleMode;
	}

	public void setRecycleMode(int recycleMode) {
		this.recycleMode = recycleMode;
	}

	protected Skin<?> createDefaultSkin() {
		return this.skin;
	}

	/**
	 * Indices are set before the EDITOR and display refreshes, because editors and color
	 * expressions read them.
	 */
	public void createCellViews() {
		this.getChildren().clear();
		GridModel model = this.grid.getModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			GridCell cell = (GridCell)model.getCell(this.index, i);
			GridCellView cellView = new GridCellView(this.grid, cell);
			this.cells.add(cellView);
			this.getChildren().add(cellView);
			cellView.setRowIndex(this.index);
			cellView.setColIndex(i);
			cellView.updateProperty("EDITOR");
			cellView.updateDisplay();
		}
	}

	/**
	 * These inline styles are replaced by the next updateColor, which rewrites each cell's style.
	 */
	public void setBackColor(String backColor) {
		for (GridCellView cell : this.cells) {
			if (backColor != null && !backColor.isEmpty()) {
				cell.setStyle("-fx-background-color:" + backColor);
			} else {
				cell.setStyle("");
			}
		}
	}
	
	/**
	 * Iterates over the existing views, not the model's columns. A selected cell gets the focus
	 * class if it is also focused, otherwise the select class. Cells of type 20001 also rebuild
	 * their editor.
	 */
	public void updateContent() {
		GridModel model = this.grid.getModel();
		GridSelectionModel selectionModel = this.grid.getSelectionModel();
		GridRow row = model.getRow(this.index);
		int colCount = this.size();
		for (int i = 0; i < colCount; i++) {
			GridCellView cellView = this.cells.get(i);
			GridCell cell = (GridCell)row.getCellAt(i);
			cellView.setRowIndex(this.index);
			cellView.setCell(cell);
			ObservableList<String> style = cellView.getStyleClass();
			style.removeAll(new String[] {GRID_CELL_SELECT, GRID_CELL_FOCUS});
			if (selectionModel.isSelected(this.index, i)) {
				if (selectionModel.isFocused(this.index, i)) {
					style.add(GRID_CELL_FOCUS);
				} else {
					style.add(GRID_CELL_SELECT);
				}
			}
			if (cell.getCellType() == 20001) {
				cellView.updateProperty("EDITOR");
			}
			cellView.updateDisplay();
			IInplaceEditor editor = cellView.getEditor();
			if (editor != null) {
				editor.update(cell.isEnable(), this.index);
			}

		}
	}
	
	/**
	 * Cells sit at y 0 within the row. With left 300, a frozen-area scroll of 40 and a scroll of
	 * 100, a frozen row places the cell at 260 and others at 160. The +1 in sizes makes the right
	 * edge inclusive. Hidden columns are made invisible and skipped.
	 */
	@Override
	protected void layoutChildren() {
		GridModel model = this.grid.getModel();
		GridRow row = model.getRow(this.index);
		int height = row.getHeight();
		int xScrollPos = this.grid.getXScrollPos();
		int xFroScrollPos = this.grid.getXFroScrollPos();
		int columnCount = this.cells.size();
		double width = 0;
		double h = 0;
		for (int i = 0; i < columnCount; i++) {
			GridCellView cellView = this.cells.get(i);
			GridCell cell = (GridCell)row.getCellAt(i);
			GridColumn column = model.getColumn(i);
			cellView.setVisible(column.isVisible());
			if (!column.isVisible()) {
				continue;
			}
			int left = column.getLeft();
			int right = left;
			int x = 0;
			if (this.frozenColumn) {//相对位置
				x = left - xFroScrollPos;
			} else {//绝对位置
				x = left - (xFroScrollPos + xScrollPos);
			}
			if (cell.isMerged()) {
				// A head with column flag 3 at column 2 reaches column 4's right edge. Its height
				// runs from this row's top to the bottom of row index + rowFlag − 1. Covered
				// merged cells collapse to zero size.
				if (cell.isMergedHead()) {
					int rowFlag = cell.getRowFlag();
					int colFlag = cell.getColumnFlag();
					int ix = i + colFlag - 1;
					GridColumn mergedColumn = model.getColumn(ix);
					right = mergedColumn.getRight();
					int top = model.getRow(this.index).getTop();
					int bottom = model.getRow(this.index + rowFlag - 1).getBottom();
					cellView.resizeRelocate(x, 0, right - left + 1, bottom - top + 1);
					width = right - left;
					h = bottom - top;
				} else {
					cellView.resizeRelocate(x, 0, 0, 0);
				}
			} else {
				right = column.getRight();
				cellView.resizeRelocate(x, 0, right - left + 1, height + 1);
				width = right - left;
				h = height;
			}
			// Non-checkbox editors are sized 1 px smaller than the span computed in this pass.
			IInplaceEditor editor = cellView.getEditor();
			if (editor != null) {
				if (!(editor instanceof InplaceCheckBox)) {
					Region region = editor.toRegion();
					region.setPrefSize(width - 1, h - 1);
				}
			}
		}
	}

	/**
	 * The column range is inclusive and must lie within size(). Only the cell at the given row and
	 * column gets the focus class.
	 */
	public void select(int colIndexFrom, int colIndexTo, int colIndex, int rowIndex) {
		for (int i = colIndexFrom; i <= colIndexTo; i++) {
			GridCellView cellView = this.cells.get(i);
			if (this.index == rowIndex && i == colIndex) {
				cellView.getStyleClass().add(GRID_CELL_FOCUS);
			} else {
				cellView.getStyleClass().add(GRID_CELL_SELECT);				
			}
		}
	}

	public void unselect(int colIndexFrom, int colIndexTo) {
		for (int i = colIndexFrom; i <= colIndexTo; i++) {
			GridCellView cellView = this.cells.get(i);
			cellView.getStyleClass().removeAll(new String[] {GRID_CELL_SELECT, GRID_CELL_FOCUS});
		}
	}

	public void unselect() {
		int cellCount = this.size();
		for (int i = 0; i <= cellCount - 1; i++) {
			GridCellView cellView = this.cells.get(i);
			cellView.getStyleClass().removeAll(new String[] {GRID_CELL_SELECT, GRID_CELL_FOCUS});			
		}
	}

	/**
	 * Indices at or beyond size() return null, and a negative index throws from the list.
	 */
	public GridCellView get(int index) {
		if (index >= this.size()) {
			return null;
		}
		return this.cells.get(index);
	}

	public int size() {
		return this.cells.size();
	}
}
