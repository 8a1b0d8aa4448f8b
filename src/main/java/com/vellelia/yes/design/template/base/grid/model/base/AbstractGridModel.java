/*
 * Keeps a grid as two observable lists, column models and row models, where each row holds one
 * cell per column. It keeps their geometry and merged-cell blocks consistent as rows and columns
 * are inserted, removed, swapped or resized. updateRowPosition stacks row tops and bottoms from
 * zero, and calcColumnLayout chains column edges the same way. A merged block is recorded on its
 * cells: the head cell stores the row and column spans, and each covered cell points to the head
 * as its base cell. The insert helpers for merge info run after a list changes and the remove
 * helpers run before it, so cell indexes still match when each one reads them.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.grid.struct.ActionContext;
import com.vellelia.yes.design.template.base.grid.struct.CellID;
import com.vellelia.yes.design.template.base.util.ColumnIDUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public abstract class AbstractGridModel<T> extends BaseObservableModel<T> implements IColumnLocationHandler {

	/**
	 * The position in this list is each column's index, and every row keeps its cells in the same
	 * order.
	 */
	private ObservableList<AbstractGridColumnModel<?>> columnArray = FXCollections
			.observableArrayList();

	/**
	 * Package-visible, unlike columnArray.
	 */
	ObservableList<AbstractGridRowModel<?>> rowArray = FXCollections
			.observableArrayList();

	boolean isLoading = true;

	public AbstractGridModel() {
		// Both listeners receive this grid and are attached once, here, so they see every later
		// change to either list.
		columnArray.addListener(new ColumnChangeListener(this));
		rowArray.addListener(new RowChangeListener(this));
	}

	/**
	 * Marks this model changed first, then hands act to its observers.
	 */
	final void fireChanged(ActionContext act) {
		this.setChanged();
		this.notifyObservers(act);
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public void setKey(String key) {
		this.set("Key", key);
	}

	public String getKey() {
		return TypeConvertor.toString(this.get("Key"));
	}

	public void setCaption(String caption) {
		this.set("Caption", caption);
	}

	public String getCaption() {
		return TypeConvertor.toString(this.get("Caption"));
	}

	/**
	 * Cells for the current column count are created before the row enters the list, because
	 * insertRowMergedInfo then reads the new row's cells by column index.
	 */
	public AbstractGridRowModel<?> insertNewRow(int rowIndex) {
		AbstractGridRowModel<?> row = this.createRow();
		row.ensureCells(getColumnCount());
		this.insertRow(rowIndex, row);
		return row;
	}

	public int insertRow(int rowIndex, AbstractGridRowModel<?> row) {
		int top, newindex;
		// -1 appends the row directly under the current bottom, so no other row moves, and the
		// returned index is the old row count.
		if (rowIndex == -1) {
			top = this.getMostBottom();
			newindex = rowArray.size();
			row.setTop(top);
			row.setBottom(top + row.getHeight());
			rowArray.add(row);
			insertRowMergedInfo(rowArray.size() - 1);
		} else {
			// Otherwise the top comes from the row before (0 at index 0), and updateRowPosition
			// then restacks every row so the rows below the insert point shift down.
			top = 0;
			if (rowIndex > 0) {
				AbstractGridRowModel<?> row0 = rowArray.get(rowIndex - 1);
				top = row0.getBottom();
			}
			row.setTop(top);
			row.setBottom(top + row.getHeight());
			rowArray.add(rowIndex, row);
			this.insertRowMergedInfo(rowIndex);
			updateRowPosition();
			newindex = rowIndex;
		}
		return newindex;
	}

	/**
	 * Places the row under the current bottom, but without insertRowMergedInfo, so no merged block
	 * above is extended into it.
	 */
	public void addRowNotEmpty(AbstractGridRowModel<?> row) {
		int top = this.getMostBottom();
		row.setTop(top);
		row.setBottom(top + row.getHeight());
		rowArray.add(row);
	}

	public void updateRowPosition() {
		int top = 0;
		int count = rowArray.size();
		// Stacks rows in list order. With heights 20 and 30 the tops become 0 and 20 and the
		// bottoms 20 and 50.
		for (int i = 0; i < count; i++) {
			AbstractGridRowModel<?> row = rowArray.get(i);
			row.setTop(top);
			row.setBottom(top + row.getHeight());
			top += row.getHeight();
		}
	}

	public int getRowCount() {
		return rowArray.size();
	}

	public AbstractGridRowModel<?> getRowAt(int rowIndex) {
		return rowArray.get(rowIndex);
	}

	public AbstractGridRowModel<?> removeRow(int rowIndex) {
		// Merge links are repaired while the row's cells still sit at rowIndex, before the row
		// leaves the list.
		this.removeRowMergedInfo(rowIndex);
		AbstractGridRowModel<?> row = rowArray.remove(rowIndex);
		updateRowPosition();
		return row;
	}

	public List<AbstractGridRowModel<?>> removeRow(int startIndex, int endIndex) {
		// The returned rows are collected before any removal. getRows gives an empty list when
		// either bound is out of range.
		List<AbstractGridRowModel<?>> rows = getRows(startIndex, endIndex);
		// remove from the end so the remaining indexes stay valid
		for (int row = endIndex; row >= startIndex; row--) {
			this.removeRow(row);
		}
		updateRowPosition();
		return rows;
	}

	public void removeRow(AbstractGridRowModel<?> row) {
		// The merge info is repaired using the row's current index before the row is taken out.
		this.removeRowMergedInfo(rowArray.indexOf(row));
		rowArray.remove(row);
		updateRowPosition();
	}

	public List<AbstractGridRowModel<?>> getRows(int startIndex, int endIndex) {
		List<AbstractGridRowModel<?>> rows = new ArrayList<AbstractGridRowModel<?>>();

		// Both bounds are inclusive. An out-of-range bound yields an empty list, and so does
		// startIndex above endIndex, since the loop then never runs.
		if (startIndex < 0 || endIndex < 0 || startIndex >= rowArray.size()
				|| endIndex >= rowArray.size()) {
			return rows;
		}

		for (int row = startIndex; row <= endIndex; row++) {
			rows.add(rowArray.get(row));
		}
		return rows;
	}

	private String getDefaultColumnID() {
		return ColumnIDUtil.toColumnID(columnArray.size());
	}

	public AbstractGridColumnModel<?> insertColumn(int columnIndex) {
		// The ID is derived from the column count before the insert, and it is used as both key
		// and caption.
		String columnID = this.getDefaultColumnID();
		AbstractGridColumnModel<?> column = createColumnModel();
		column.setKey(columnID);
		column.setCaption(columnID);
		// The column later finds its own index through this grid's getColumnIndex.
		column.setColumnLocHandler(this);
		int rowCount;
		// -1 gives every row one extra cell at its tail; any other index inserts one cell at
		// columnIndex in every row. The cells exist before the column model is added, so the merge
		// pass below can read them.
		if (columnIndex == -1) {
			rowCount = rowArray.size();
			for (int row = 0; row < rowCount; row++) {
				rowArray.get(row).insertTail(1);
			}
			columnArray.add(column);
			this.insertColumnMergedInfo(columnArray.size() - 1);
		} else {
			rowCount = rowArray.size();
			for (int row = 0; row < rowCount; row++) {
				rowArray.get(row).insertAt(columnIndex, 1);
			}
			columnArray.add(columnIndex, column);
			this.insertColumnMergedInfo(columnIndex);
		}
		// Every column edge is recomputed, since all columns right of the insert shift.
		calcColumnLayout();
		return column;
	}

	@Override
	public int getColumnIndex(AbstractGridColumnModel<?> column) {
		// Uses the list's indexOf, so a column not in this grid gives -1.
		return columnArray.indexOf(column);
	}

	public void calcColumnLayout() {
		int left = 0;
		int count = columnArray.size();
		// Each column lays itself out from the running left edge and returns the left edge for the
		// next column.
		for (int column = 0; column < count; column++) {
			left = columnArray.get(column).calcLayout(left);
		}
	}

	public int getColumnCount() {
		return columnArray.size();
	}

	public int getMaxColumnRight() {
		// An empty grid gives 0; otherwise the result is the right edge of the last column.
		if (columnArray.size() <= 0) {
			return 0;
		} else {
			return columnArray.get(columnArray.size() - 1).getRight();
		}
	}

	public void removeColumn(int columnIndex) {
		// Merge links are repaired first. Then the cell at columnIndex is dropped from each row,
		// and only after that the column model itself.
		this.removeColumnMergedInfo(columnIndex);
		int rowCount = rowArray.size();
		for (int row = 0; row < rowCount; row++) {
			rowArray.get(row).remove(columnIndex);
		}
		columnArray.remove(columnIndex);
		calcColumnLayout();
	}

	public void removeColumn(int startIndex, int endIndex) {
		//防腐防止同时删除多个列时出现索引错位
		int i = endIndex;
		// Works from endIndex down to startIndex, and each single removal recalculates the column
		// layout.
		while (i >= startIndex) {
			this.removeColumn(i);
			i--;
		}
	}

	public AbstractGridColumnModel<?> getColumnAt(int columnIndex) {
		return columnArray.get(columnIndex);
	}

	public AbstractGridCellModel<?> getCell(int rowIndex, int columnIndex) {
		// Takes the row first, while merge and split take the column first.
		return rowArray.get(rowIndex).get(columnIndex);
	}

	public int getScrollWidth() {
		// Reads the last column directly, so at least one column is needed; getMostRight returns 0
		// for an empty grid instead.
		return columnArray.get(getColumnCount() - 1).getRight();
	}

	public int getScrollHeight() {
		int bottom = 0;
		if (!rowArray.isEmpty()) {
			bottom = rowArray.get(rowArray.size() - 1).getBottom();
		}
		return bottom;
	}

	public int getMostBottom() {
		if (rowArray.isEmpty()) {
			return 0;
		}
		return rowArray.get(rowArray.size() - 1).getBottom();
	}

	public int getMostRight() {
		if (columnArray.isEmpty()) {
			return 0;
		}
		return columnArray.get(columnArray.size() - 1).getRight();
	}

	public int getRowIndex(AbstractGridRowModel<?> row) {
		return rowArray.indexOf(row);
	}

	/**
	 * Binary search over rows from..to for the row whose range [top, bottom) holds y, relying on
	 * rows being stacked in list order. With four rows of height 20 (tops 0, 20, 40, 60) and y =
	 * 45, the call (0, 3) probes row 1 (20 to 40). Since y is past that row, the search moves to
	 * (2, 3), probes row 2 (40 to 60) and returns 2.
	 */
	public int getRowIndex(int from, int to, int y) {
		if (to < from) {
			return -1;
		}

		int current = (from + to) / 2;

		AbstractGridRowModel<?> fcurrent = rowArray.get(current);

		if (fcurrent.getTop() <= y && y < fcurrent.getBottom()) {
			return current;
		}

		// A single remaining candidate that does not hold y means no row matches, so the result is
		// -1.
		if (from == to) {
			return -1;
		}

		// The next range leaves out the probed row and is clamped to stay within [from, to].
		if (y < fcurrent.getTop()) {
			return getRowIndex(from, --current < from ? from : current, y);
		} else {
			return getRowIndex(++current > to ? to : current, to, y);
		}

	}

	/**
	 * One height change shifts every row below it, so all positions are restacked.
	 */
	public void setRowHeight(int row, int height) {
		rowArray.get(row).setHeight(height);
		this.updateRowPosition();
	}

	public void setText(int row, int column, String text) {
		rowArray.get(row).get(column).setText(text);
	}

	public String getText(int row, int column) {
		return rowArray.get(row).get(column).getText();
	}

	public boolean checkRowIndex(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= rowArray.size()) {
			return false;
		}
		return true;
	}

	public void merge(int startCol, int startRow, int endCol, int endRow) {
		// Converts inclusive corners to spans. merge(1, 2, 3, 4) covers rows 2 to 4 and columns 1
		// to 3 and becomes mergeSpan(2, 1, 3, 3).
		this.mergeSpan(startRow, startCol, endRow - startRow + 1, endCol - startCol + 1);
	}

	public void split(int startCol, int startRow, int endCol, int endRow) {
		this.splitSpan(startRow, startCol, endRow - startRow + 1, endCol - startCol + 1);
	}

	/**
	 * Clears the base-cell link of each cell in the rectangle, head included; the spans stored on
	 * the head are not reset.
	 */
	public void splitSpan(int row, int col, int rowSpan, int colSpan) {
		AbstractGridCellModel<?> cell = getCell(row, col);
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < colSpan; j++) {
				cell = getCell(row + i, col + j);
				cell.setMergedBaseCell(null);
			}
		}
	}

	/**
	 * Exchanges both the column models and, in each row, the cells at the two positions, then
	 * recomputes column edges.
	 */
	public void swapColumn(int index1, int index2) {
		AbstractGridColumnModel<?> cell1 = columnArray.get(index1);
		AbstractGridColumnModel<?> cell2 = columnArray.get(index2);
		columnArray.set(index1, cell2);
		columnArray.set(index2, cell1);

		int rowCount = rowArray.size();
		for (int row = 0; row < rowCount; row++) {
			rowArray.get(row).swap(index1, 1, index2, 1);
		}
		this.calcColumnLayout();
	}

	/**
	 * Only the row references are exchanged, since cells travel with their row; positions are then
	 * restacked.
	 */
	public void swapRow(int index1, int index2) {
		AbstractGridRowModel<?> row1 = rowArray.get(index1);
		AbstractGridRowModel<?> row2 = rowArray.get(index2);
		rowArray.set(index1, row2);
		rowArray.set(index2, row1);
		this.updateRowPosition();
	}

	/**
	 * Clears the list only: no merge repair or repositioning runs, though the row listener still
	 * receives the change.
	 */
	public void removeAllRows() {
		this.rowArray.clear();
	}

	public void removeAllColumns() {
		this.columnArray.clear();
	}

	public void fireDataChanged() {

	}

	/**
	 * Returns the index of the column whose range [left, right) holds width. With three 50-wide
	 * columns starting at 0, width 120 gives 2, and a value past the last right edge gives the
	 * column count, 3.
	 */
	public int getContentColumnIndex(int x0, int y0, int width) {
		int index = 0;
		for (AbstractGridColumnModel<?> column : columnArray) {
			if (width >= column.getLeft() && width < column.getRight()) {
				return index;
			}
			index++;
		}
		return index;
	}

	/**
	 * Scans rows in order and asks each for the cell's position; the result is null if no row
	 * holds the cell.
	 */
	public CellID getCellID(AbstractGridCellModel<?> cellModel) {
		int columnIndex = -1;

		int rowIndex = 0;
		for (AbstractGridRowModel<?> row : rowArray) {
			columnIndex = row.indexOf(cellModel);
			if (columnIndex >= 0) {
				return new CellID(rowIndex, columnIndex);
			}
			rowIndex++;
		}
		return null;
	}

	public void setColumnWidth(int columnIndex, int width) {
		AbstractGridColumnModel<?> column = columnArray.get(columnIndex);
		column.setWidth(width);
		this.calcColumnLayout();
	}

	public void merge(int startCol, int startRow, int endCol, int endRow, String mergedKey) {
		this.mergeSpan(startRow, startCol, endRow - startRow + 1, endCol - startCol + 1, mergedKey);
	}

	/**
	 * The head cell points to itself and alone stores the spans; every other cell in the rowSpan
	 * by colSpan rectangle points to the head.
	 */
	public void mergeSpan(int row, int col, int rowSpan, int colSpan) {
		AbstractGridRowModel<?> rowModel = rowArray.get(row);
		AbstractGridCellModel<?> cell0 = rowModel.get(col);
		
		AbstractGridCellModel<?> baseCell = cell0;

		//Base cell
		baseCell.setMergedBaseCell(baseCell);
		baseCell.setMergedRowSpan(rowSpan);
		baseCell.setMergedColumnSpan(colSpan);

		for (int i = 0; i < rowSpan; i++) {
			rowModel = rowArray.get(row + i);
			for (int j = 0; j < colSpan; j++) {
				cell0 = rowModel.get(col + j);
				if (i == 0 && j == 0) {
					continue;
				}
				cell0.setMergedBaseCell(baseCell);
			}
		}
	}
	
	/**
	 * Sets the same head, spans and links as the four-argument mergeSpan.
	 */
	public void mergeSpan(int row, int col, int rowSpan, int colSpan, String mergedKey) {
		AbstractGridRowModel<?> rowModel = rowArray.get(row);
		AbstractGridCellModel<?> cell0 = rowModel.get(col);
		
		AbstractGridCellModel<?> baseCell = cell0;

		//Base cell
		baseCell.setMergedBaseCell(baseCell);
		baseCell.setMergedRowSpan(rowSpan);
		baseCell.setMergedColumnSpan(colSpan);

		for (int i = 0; i < rowSpan; i++) {
			rowModel = rowArray.get(row + i);
			for (int j = 0; j < colSpan; j++) {
				cell0 = rowModel.get(col + j);
				if (i == 0 && j == 0) {
					continue;
				}
				cell0.setMergedBaseCell(baseCell);
			}
		}
	}

	private void insertColumnMergedInfo(int columnIndex) {
		// Runs after the new column is in place. Column 0 has no left neighbour, so no block can
		// extend into it.
		if (columnIndex <= 0) {
			return;
		}
		int rowCount = this.getRowCount();
		AbstractGridCellModel<?> cell0;
		AbstractGridCellModel<?> baseCell;
		for (int row = 0; row < rowCount; row++) {
			cell0 = this.getCell(row, columnIndex - 1);
			// A merged cell on the left means its block grows by one column. The head's column
			// span rises, and the new column's cell in each block row points to the head. Because
			// rows are scanned from the top, the first merged cell met lies in the block's top
			// row, so row + i covers exactly its rows. The skip afterwards ensures each block is
			// widened only once.
			if (cell0.isMerged()) {
				baseCell = cell0.getMergedBaseCell();
				baseCell.setMergedColumnSpan(baseCell.getMergedColumnSpan() + 1);
				for (int i = 0; i < baseCell.getMergedRowSpan(); i++) {
					this.getCell(row + i, columnIndex).setMergedBaseCell(baseCell);
				}
				row += baseCell.getMergedRowSpan() - 1;
			}
		}
	}

	/**
	 * Row counterpart of insertColumnMergedInfo, run after the row is in the list. A merged cell
	 * directly above widens its block by one row, and the new row's cells across the block's
	 * columns are linked to the head; the loop then skips those columns.
	 */
	private void insertRowMergedInfo(int rowIndex) {
		if (rowIndex <= 0) {
			return;
		}
		int columnCount = this.getColumnCount();
		AbstractGridCellModel<?> cell0;
		AbstractGridCellModel<?> baseCell;
		for (int column = 0; column < columnCount; column++) {
			cell0 = this.getCell(rowIndex - 1, column);
			if (cell0.isMerged()) {
				baseCell = cell0.getMergedBaseCell();
				baseCell.setMergedRowSpan(baseCell.getMergedRowSpan() + 1);
				for (int i = 0; i < baseCell.getMergedColumnSpan(); i++) {
					this.getCell(rowIndex, column + i).setMergedBaseCell(baseCell);
				}
				column += baseCell.getMergedColumnSpan() - 1;
			}
		}
	}

	/**
	 * If a removed cell is a block head, the cell to its right, if the block spans it, becomes the
	 * head with one column less, and the cells of the removed column drop out. If the removed cell
	 * lies inside a block headed elsewhere, that block shrinks by one column.
	 */
	private void removeColumnMergedInfo(int columnIndex) {
		int rowCount = this.getRowCount();
		AbstractGridCellModel<?> cell0;
		AbstractGridCellModel<?> baseCell;
		for (int row = 0; row < rowCount; row++) {
			cell0 = this.getCell(row, columnIndex);
			if (cell0.isMergedHead()) {
				baseCell = null;
				// Example: for a head at (1, 2) spanning 2 rows and 3 columns, removing column 2
				// makes (1, 3) the head of a 2 by 2 block. Covered cells in column 2 are unlinked
				// and the rest are relinked to (1, 3). With a column span of 1, baseCell stays
				// null and every covered cell is unlinked.
				if (cell0.getMergedColumnSpan() > 1) {
					baseCell = this.getCell(row, columnIndex + 1);
					baseCell.setMergedColumnSpan(cell0.getMergedColumnSpan() - 1);
					baseCell.setMergedRowSpan(cell0.getMergedRowSpan());
				}
				for (AbstractGridCellModel<?> mergedCell : cell0.getMergedCells()) {
					if (mergedCell.getColumnIndex() == columnIndex) {
						mergedCell.setMergedBaseCell(null);
					} else {
						mergedCell.setMergedBaseCell(baseCell);
					}
				}
				// Skips the head's remaining block rows, then empties the old head's list of
				// covered cells.
				row += cell0.getMergedRowSpan() - 1;
				cell0.clearMergedCell();
			} else if (cell0.isMerged()) {
				// A cell whose head sits in this same column is left alone here, since the head
				// branch handles that block.
				if (cell0.getMergedBaseCell().getColumnIndex() != columnIndex) {
					baseCell = cell0.getMergedBaseCell();
					baseCell.setMergedColumnSpan(baseCell.getMergedColumnSpan() - 1);
					// The loop starts at row, which is the block's top row, because the scan runs
					// downward. It unlinks one removed-column cell per block row.
					for (int i = 0; i < baseCell.getMergedRowSpan(); i++) {
						cell0 = this.getCell(row + i, columnIndex);
						cell0.setMergedBaseCell(null);
						baseCell.removeMergedCell(cell0);
					}
					row += baseCell.getMergedRowSpan() - 1;
				}
			}
		}
	}

	/**
	 * This is the row counterpart of removeColumnMergedInfo: the cell below, if the block spans
	 * it, takes over as head.
	 */
	private void removeRowMergedInfo(int rowIndex) {
		int columnCount = this.getColumnCount();
		AbstractGridCellModel<?> cell0;
		AbstractGridCellModel<?> baseCell;
		for (int column = 0; column < columnCount; column++) {
			cell0 = this.getCell(rowIndex, column);
			if (cell0.isMergedHead()) {
				baseCell = null;
				// A single-row block has no cell below to inherit the head role, so baseCell stays
				// null and every covered cell is unlinked.
				if (cell0.getMergedRowSpan() > 1) {
					baseCell = this.getCell(rowIndex + 1, column);
					baseCell.setMergedColumnSpan(cell0.getMergedColumnSpan());
					baseCell.setMergedRowSpan(cell0.getMergedRowSpan() - 1);
				}
				for (AbstractGridCellModel<?> mergedCell : cell0.getMergedCells()) {
					if (mergedCell.getRowIndex() == rowIndex) {
						mergedCell.setMergedBaseCell(null);
					} else {
						mergedCell.setMergedBaseCell(baseCell);
					}
				}
				// Skips the head's remaining columns, then empties its covered-cell list.
				column += cell0.getMergedColumnSpan() - 1;
				cell0.clearMergedCell();
			} else if (cell0.isMerged()) {
				baseCell = cell0.getMergedBaseCell();
				baseCell.setMergedRowSpan(baseCell.getMergedRowSpan() - 1);
				for (int i = 0; i < baseCell.getMergedColumnSpan(); i++) {
					cell0 = this.getCell(rowIndex, column + i);
					cell0.setMergedBaseCell(null);
					baseCell.removeMergedCell(cell0);
				}
				column += baseCell.getMergedColumnSpan() - 1;
			}
		}
	}

	@Override
	public boolean isChanged() {
		// The grid counts as changed if its own flag is set or any row reports a change; column
		// models are not consulted.
		if (super.isChanged()) {
			return true;
		}
		for (AbstractGridRowModel<?> row : this.rowArray) {
			if (row.isChanged()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isUsed() {
		return true;
	}

	/**
	 * Each row built here gets a GridRowLocationHandler bound to this grid before it is returned.
	 */
	public AbstractGridRowModel<?> createRow() {
		AbstractGridRowModel<?> row = createRowModel();
		row.setRowLocationHandler(new GridRowLocationHandler(this));
		return row;
	}

	/**
	 * Supplies the concrete row type; createRow then attaches the location handler.
	 */
	public abstract AbstractGridRowModel<?> createRowModel();

	/**
	 * Supplies a bare column; insertColumn then sets its key, caption and location handler.
	 */
	public abstract AbstractGridColumnModel<?> createColumnModel();

}
