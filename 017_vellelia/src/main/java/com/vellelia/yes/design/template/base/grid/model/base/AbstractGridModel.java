package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.grid.struct.ActionContext;
import com.vellelia.yes.design.template.base.grid.struct.CellID;
import com.vellelia.yes.design.template.base.util.ColumnIDUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

/**
 * Abstract Grid Model
 */
public abstract class AbstractGridModel<T> extends BaseObservableModel<T>
		implements IColumnLocationHandler {
	/**
	 * Listeners on both lists turn list edits into "insert-column"/"delete-column" and
	 * "insert-row"/"delete-row" notifications that carry the change's start index.
	 */
	private ObservableList<AbstractGridColumnModel<?>> columnArray = FXCollections
			.observableArrayList();
	private ObservableList<AbstractGridRowModel<?>> rowArray = FXCollections
			.observableArrayList();
	/**
	 * Starts true, so no list change is reported until setLoading(false) is called; bulk loading
	 * therefore fires no per-row or per-column events.
	 */
	private boolean isLoading = true;

	public AbstractGridModel() {
		columnArray
				.addListener(new ListChangeListener<AbstractGridColumnModel<?>>() {

					@Override
					public void onChanged(
							javafx.collections.ListChangeListener.Change<? extends AbstractGridColumnModel<?>> change) {
						if (!isLoading) {
							// One Change can hold several sub-changes. Each one is reported
							// separately, and a replacement counts as an insert because wasAdded
							// is checked first.
							while (change.next()) {
								if (change.wasAdded()) {
									fireChanged(new ActionContext(
											"insert-column",
											change.getFrom()));
								} else if (change.wasRemoved()) {
									fireChanged(new ActionContext(
											"delete-column",
											change.getFrom()));
								}
							}
						}
					}

				});

		rowArray.addListener(new ListChangeListener<AbstractGridRowModel<?>>() {

			@Override
			public void onChanged(
					javafx.collections.ListChangeListener.Change<? extends AbstractGridRowModel<?>> change) {
				if (!isLoading) {
					while (change.next()) {
						if (change.wasAdded()) {
							fireChanged(new ActionContext(
									"insert-row", change.getFrom()));
						} else if (change.wasRemoved()) {
							fireChanged(new ActionContext(
									"delete-row", change.getFrom()));
						}
					}
				}
			}
		});
	}

	private void fireChanged(ActionContext ctx) {
		// The model is marked changed first so that the observers are notified of this context.
		setChanged();
		this.notifyObservers(ctx);
	}

	public void setLoading(boolean loading) {
		this.isLoading = loading;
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
	 * new Row to append at index
	 *
	 * @param index
	 * @return the new Row Model
	 */
	public AbstractGridRowModel<?> insertNewRow(int index) {
		// The row gets one cell per current column before it is inserted, because the merge
		// bookkeeping in insertRow reads cells of the new row by column.
		AbstractGridRowModel<?> row = this.createRow();

		row.ensureCells(this.getColumnCount());
		this.insertRow(index, row);

		return row;
	}

	/**
	 * insert a row at gien index
	 *
	 * if index is -1 then append a new row.
	 * 
	 * @param index
	 * @param row
	 * @return the index of the inserted row
	 */
	public int insertRow(int index, AbstractGridRowModel<?> row) {
		int newIndex = -1;

		// Appending needs no full relayout: the new row starts at the current bottom. For example,
		// existing bottom 50 and height 20 give top 50 and bottom 70.
		if (index == -1) { // add a bottom row
			int mostBottom = getMostBottom();
			newIndex = this.rowArray.size();
			row.setTop(mostBottom);
			row.setBottom(mostBottom + row.getHeight());
			this.rowArray.add(row);
			// The merge info runs after the add, so the new row index already exists when spans
			// from the row above are extended into it.
			this.insertRowMergedInfo(this.rowArray.size() - 1);
		} else {
			int prevBottom = 0;
			if (index > 0) {
				AbstractGridRowModel<?> prevRow = this.rowArray.get(index - 1);
				prevBottom = prevRow.getBottom();
			}
			row.setTop(prevBottom);
			row.setBottom(prevBottom + row.getHeight());
			this.rowArray.add(index, row);
			this.insertRowMergedInfo(index);

			newIndex = index;

			// Every row below the insertion point moves down by the new row's height, so all
			// positions are recomputed.
			this.updateRowPosition();
		}

		return newIndex;
	}

	/**
	 * Appends at the bottom without touching merge information, so any spans above are not
	 * extended into this row.
	 */
	public void addRowNotEmpty(AbstractGridRowModel<?> row) {
		int mostBottom = this.getMostBottom();
		row.setTop(mostBottom);
		row.setBottom(mostBottom + row.getHeight());
		this.rowArray.add(row);
	}

	/**
	 * Lays rows out contiguously from 0. Heights 20 and 30 give [0,20) and [20,50). getRowIndex's
	 * search depends on this ordering.
	 */
	public void updateRowPosition() {
		int pos = 0;
		int size = this.rowArray.size();
		for (int i = 0; i < size; i++) {
			AbstractGridRowModel<?> row = this.rowArray.get(i);

			row.setTop(pos);
			row.setBottom(pos + row.getHeight());

			pos += row.getHeight();
		}
	}

	public int getRowCount() {
		return this.rowArray.size();
	}

	public AbstractGridRowModel<?> getRowAt(int index) {
		return this.rowArray.get(index);
	}

	/**
	 * remove the row at specified index
	 * 
	 * @param index
	 * @return the removed Row Model
	 */
	public AbstractGridRowModel<?> removeRow(int index) {
		AbstractGridRowModel<?> row = null;

		// Merge info is adjusted while the row is still present, because it reads the cells of
		// this row and of the next one.
		this.removeRowMergedInfo(index);

		row = this.rowArray.remove(index);

		this.updateRowPosition();

		return row;
	}

	/**
	 * remove the row between from & to index
	 * 
	 * @param from
	 * @param to
	 * @return List&lt;AbstractGridRowModel&lt;?&gt; >
	 */
	public List<AbstractGridRowModel<?>> removeRow(int from, int to) {
		// The rows are captured before removal, since the indexes shift afterwards. An
		// out-of-range bound gives an empty list, but the loop below still runs.
		List<AbstractGridRowModel<?>> removedRows = this.getRows(from, to);

		// Removing from the highest index down keeps the indexes of rows not yet removed valid.
		for (int row = to; row >= from; row--) {
			this.removeRow(row);
		}

		this.updateRowPosition();

		return removedRows;
	}

	public void removeRow(AbstractGridRowModel<?> rowModel) {

		// The index is looked up before the row is removed from the list.
		this.removeRowMergedInfo(rowArray.indexOf(rowModel));

		this.rowArray.remove(rowModel);

		this.updateRowPosition();
	}

	/**
	 * gets rows between from & to & return as a new list
	 * 
	 * @param from
	 * @param to
	 * @return new List contains rows
	 */
	public List<AbstractGridRowModel<?>> getRows(int from, int to) {
		List<AbstractGridRowModel<?>> list = new ArrayList<AbstractGridRowModel<?>>();

		// Any bound outside [0, size) yields an empty list rather than a partial one.
		if (from < 0 || to < 0 || from >= this.rowArray.size()
				|| to >= this.rowArray.size()) {
			return list;
		}

		for (int index = from; index <= to; index++) {
			list.add(this.rowArray.get(index));
		}

		return list;
	}

	/**
	 * The ID is derived from the column count before the new column is added, so it depends on how
	 * many columns exist, not on the insert position.
	 */
	private String getDefaultColumnID() {
		int size = this.columnArray.size();
		String name = ColumnIDUtil.toColumnID(size);
		return name;
	}

	/**
	 * new a default Column Model Instance
	 */
	public abstract AbstractGridColumnModel<?> createColumnModel();

	/**
	 * Insert a column at index
	 * 
	 * @param index
	 * @return Column Model
	 */
	public AbstractGridColumnModel<?> insertColumn(int index) {
		String defaultID = this.getDefaultColumnID();
		AbstractGridColumnModel<?> column = this.createColumnModel();
		column.setKey(defaultID);
		column.setCaption(defaultID);
		column.setColumnLocHandler(this);

		// With -1 every row grows by one cell at its tail. Otherwise a cell is inserted at index
		// in every row, so cells stay aligned with columns before the column list changes.
		if (index == -1) {
			int size = this.rowArray.size();
			for (int i = 0; i < size; i++) {
				AbstractGridRowModel<?> row = this.rowArray.get(i);

				row.insertTail(1);
			}

			this.columnArray.add(column);
			this.insertColumnMergedInfo(this.columnArray.size() - 1);
		} else {
			int size = this.rowArray.size();
			for (int i = 0; i < size; i++) {
				AbstractGridRowModel<?> row = this.rowArray.get(i);

				row.insertAt(index, 1);
			}
			this.columnArray.add(index, column);
			this.insertColumnMergedInfo(index);
		}

		// Column lefts and rights are recomputed after every insert because later columns shift
		// right.
		this.calcColumnLayout();

		return column;
	}

	@Override
	public int getColumnIndex(AbstractGridColumnModel<?> column) {
		return this.columnArray.indexOf(column);
	}

	/**
	 * calculate columns layout
	 */
	public void calcColumnLayout() {
		// Each column lays itself out from the given start and returns the next start, so columns
		// are placed left to right without gaps.
		int pos = 0;
		int size = this.columnArray.size();
		for (int i = 0; i < size; i++) {
			AbstractGridColumnModel<?> column = this.columnArray.get(i);
			pos = column.calcLayout(pos);
		}
	}

	public int getColumnCount() {
		return this.columnArray.size();
	}

	public int getMaxColumnRight() {
		if (this.columnArray.size() <= 0) {
			return 0;
		}
		return this.columnArray.get(this.columnArray.size() - 1).getRight();
	}

	public void removeColumn(int index) {
		// Spans are adjusted before the cells are removed, because this reads cells in the column
		// being removed and in the one to its right.
		this.removeColumnMergedInfo(index);

		int size = this.rowArray.size();
		for (int i = 0; i < size; i++) {
			AbstractGridRowModel<?> row = this.rowArray.get(i);

			row.remove(index);
		}
		this.columnArray.remove(index);

		this.calcColumnLayout();
	}

	public void removeColumn(int from, int to) {
		// Columns are removed from right to left so the remaining indexes in the range stay valid.
		for (int index = to; index >= from; index--) {
			removeColumn(index);
		}
	}

	public AbstractGridColumnModel<?> getColumnAt(int index) {
		return this.columnArray.get(index);
	}

	public AbstractGridCellModel<?> getCell(int rowIndex, int columnIndex) {
		return this.rowArray.get(rowIndex).get(columnIndex);
	}

	/**
	 * return the scroll width of the grid model
	 * 
	 * @return
	 */
	public int getScrollWidth() {
		int tmpLeft = 0;
		// Requires at least one column, because the last column's right edge is the width.
		int tmpRight = this.columnArray.get(this.getColumnCount() - 1)
				.getRight();

		return tmpRight - tmpLeft;
	}

	/**
	 * return the scroll height of the grid model
	 * 
	 * @return
	 */
	public int getScrollHeight() {
		int tmpTop = 0;
		int tmpBottom = 0;
		if (!this.rowArray.isEmpty()) {
			tmpBottom = this.rowArray.get(this.rowArray.size() - 1).getBottom();
		}

		return tmpBottom - tmpTop;
	}

	public int getMostBottom() {
		if (this.rowArray.isEmpty()) {
			return 0;
		}
		return this.rowArray.get(this.rowArray.size() - 1).getBottom();
	}

	public int getMostRight() {
		if (this.columnArray.isEmpty()) {
			return 0;
		}
		return this.columnArray.get(this.columnArray.size() - 1).getRight();
	}

	public int getRowIndex(AbstractGridRowModel<?> rowModel) {
		return this.rowArray.indexOf(rowModel);
	}

	/**
	 * Binary search over rows by vertical position. A row matches when top <= rowDistance <
	 * bottom, and -1 means no row. Correctness requires the row positions that updateRowPosition
	 * produces.
	 */
	public int getRowIndex(int begin, int end, int rowDistance) {
		if (end < begin) {
			return -1;
		}

		int mid = (begin + end) / 2;

		AbstractGridRowModel<?> row = this.rowArray.get(mid);

		if (row.getTop() <= rowDistance && rowDistance < row.getBottom()) {
			return mid;
		} else {
			if (begin == end) {
				return -1;
			} else if (rowDistance < row.getTop()) {
				// The step past mid is clamped to the range bounds so the recursion never leaves
				// [begin, end].
				if (--mid < begin) {
					mid = begin;
				}
				return getRowIndex(begin, mid, rowDistance);
			} else {
				if (++mid > end) {
					mid = end;
				}
				return getRowIndex(mid, end, rowDistance);
			}
		}
	}

	public void setRowHeight(int index, int height) {
		AbstractGridRowModel<?> row = this.rowArray.get(index);
		row.setHeight(height);

		this.updateRowPosition();
	}

	public void setText(int rowIndex, int columnIndex, String text) {
		this.rowArray.get(rowIndex).get(columnIndex).setText(text);
	}

	public String getText(int rowIndex, int columnIndex) {
		return this.rowArray.get(rowIndex).get(columnIndex).getText();
	}

	/**
	 * Checking whether row index is in grid model range
	 * 
	 * @param index
	 * @return
	 */
	public boolean checkRowIndex(int index) {
		return index >= 0 && index < this.rowArray.size();
	}

	/**
	 * merge the cells into single cell area
	 * 
	 * @param left
	 *            : body coordinate X
	 * @param top
	 *            : body coordinate Y
	 * @param right
	 *            : body coordinate X
	 * @param bottom
	 *            : body coordinate Y
	 */
	public void merge(int left, int top, int right, int bottom) {
		// The bounds are inclusive. For example, top 2 and bottom 4 give a row span of 3.
		int rowSpan = bottom - top + 1;
		int columnSpan = right - left + 1;

		this.mergeSpan(top, left, rowSpan, columnSpan);
	}

	public void split(int left, int top, int right, int bottom) {
		int rowSpan = bottom - top + 1;
		int columnSpan = right - left + 1;

		this.splitSpan(top, left, rowSpan, columnSpan);
	}

	/**
	 * split the merged cells at location (rowIndex, columnIndex) using the
	 * rowSpan & columnSpan
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @param rowSpan
	 * @param columnSpan
	 */
	public void splitSpan(int rowIndex, int columnIndex, int rowSpan,
			int columnSpan) {
		AbstractGridCellModel<?> cell = this.getCell(rowIndex, columnIndex);

		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				cell = this.getCell(rowIndex + i, columnIndex + j);
				cell.setMergedBaseCell(null);
			}
		}

	}

	public void swapColumn(int sourceIndex, int targetIndex) {
		AbstractGridColumnModel<?> sourceColumn = this.columnArray
				.get(sourceIndex);
		AbstractGridColumnModel<?> targetColumn = this.columnArray
				.get(targetIndex);

		this.columnArray.set(sourceIndex, targetColumn);
		this.columnArray.set(targetIndex, sourceColumn);

		// rows' cell should be also changed.
		int size = this.rowArray.size();
		for (int i = 0; i < size; i++) {
			AbstractGridRowModel<?> row = this.rowArray.get(i);
			row.swap(sourceIndex, 1, targetIndex, 1);
		}

		this.calcColumnLayout();

	}

	public void swapRow(int sourceIndex, int targetIndex) {
		AbstractGridRowModel<?> sourceRow = this.rowArray.get(sourceIndex);
		AbstractGridRowModel<?> targetRow = this.rowArray.get(targetIndex);

		this.rowArray.set(sourceIndex, targetRow);
		this.rowArray.set(targetIndex, sourceRow);

		this.updateRowPosition();
	}

	public AbstractGridRowModel<?> createRow() {
		AbstractGridRowModel<?> row = this.createRowModel();
		row.setRowLocationHandler(new IRowLocationHandler() {

			@Override
			public int getRowIndex(AbstractGridRowModel<?> rowModel) {
				return AbstractGridModel.this.rowArray.indexOf(rowModel);
			}

		});

		return row;
	}

	protected abstract AbstractGridRowModel<?> createRowModel();

	public void removeAllRows() {
		this.rowArray.clear();
	}

	public void removeAllColumns() {
		this.columnArray.clear();
	}

	/**
	 * Does nothing by default; subclasses may override it.
	 */
	public void fireDataChanged() {
	}

	/**
	 * This is a linear scan over column edges. A position beyond the last column returns the
	 * column count, not -1.
	 */
	public int getContentColumnIndex(int begin, int end, int columnDistance) {
		int index = 0;

		for (AbstractGridColumnModel<?> columnModel : this.columnArray) {
			if (columnDistance >= columnModel.getLeft()
					&& columnDistance < columnModel.getRight()) {
				return index;
			}

			index++;
		}

		return index;
	}

	/**
	 * return the CellID according the @param cell and caller must check whether
	 * the return value is null;
	 * 
	 * @param cell
	 * @return if null means can not find the cell
	 */
	public CellID getCellID(AbstractGridCellModel<?> cell) {
		// Returns row and column of the first row containing the cell, or null if no row contains
		// it.
		int rowIndex = 0;

		for (AbstractGridRowModel<?> row : this.rowArray) {
			int columnIndex = row.indexOf(cell);
			if (columnIndex > -1) {
				CellID cellPos = new CellID(rowIndex, columnIndex);
				return cellPos;
			}

			rowIndex++;
		}

		return null;
	}

	public void setColumnWidth(int index, int width) {
		AbstractGridColumnModel<?> column = this.columnArray.get(index);

		column.setWidth(width);

		this.calcColumnLayout();
	}

	/**
	 * merge the cells into single cell area
	 * 
	 * @param left
	 *            : body coordinate X
	 * @param top
	 *            : body coordinate Y
	 * @param right
	 *            : body coordinate X
	 * @param bottom
	 *            : body coordinate Y
	 */
	public void merge(int left, int top, int right, int bottom, String text) {
		int rowSpan = bottom - top + 1;
		int columnSpan = right - left + 1;

		this.mergeSpan(top, left, rowSpan, columnSpan, text);

	}

	/**
	 * merge the cells at location (row, column) using the rowSpan &
	 * columnSpan
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @param rowSpan
	 * @param columnSpan
	 */
	public void mergeSpan(int rowIndex, int columnIndex, int rowSpan,
			int columnSpan) {
		AbstractGridCellModel<?> headCell = this.rowArray.get(rowIndex).get(
				columnIndex);
		// The head cell is its own base cell and alone holds the spans. Every other cell in the
		// area points to the head.
		headCell.setMergedBaseCell(headCell);
		headCell.setMergedRowSpan(rowSpan);
		headCell.setMergedColumnSpan(columnSpan);

		for (int i = 0; i < rowSpan; i++) {
			AbstractGridRowModel<?> row = this.rowArray.get(rowIndex + i);
			for (int j = 0; j < columnSpan; j++) {
				AbstractGridCellModel<?> cell = row.get(columnIndex + j);
				if (i != 0 || j != 0) {
					cell.setMergedBaseCell(headCell);
				}
			}
		}

	}

	public void mergeSpan(int rowIndex, int columnIndex, int rowSpan,
			int columnSpan, String text) {
		AbstractGridCellModel<?> headCell = this.rowArray.get(rowIndex).get(
				columnIndex);
		headCell.setMergedBaseCell(headCell);
		headCell.setMergedRowSpan(rowSpan);
		headCell.setMergedColumnSpan(columnSpan);

		for (int i = 0; i < rowSpan; i++) {
			AbstractGridRowModel<?> row = this.rowArray.get(rowIndex + i);
			for (int j = 0; j < columnSpan; j++) {
				AbstractGridCellModel<?> cell = row.get(columnIndex + j);
				if (i != 0 || j != 0) {
					cell.setMergedBaseCell(headCell);
				}
			}
		}

	}

	private void insertColumnMergedInfo(int columnIndex) {
		// Only a column with a left neighbour can fall inside an existing merge. The new column's
		// cells join the neighbour's merge for its whole row span.
		if (columnIndex < 1) {
			return;
		}

		AbstractGridCellModel<?> cellModel = null;
		for (int row = 0; row < this.getRowCount(); row++) {
			cellModel = this.getCell(row, columnIndex - 1);
			if (cellModel.isMerged()) {
				AbstractGridCellModel<?> baseCell = cellModel
						.getMergedBaseCell();
				// set the base cell's merged column-span as new merged column
				// span
				baseCell.setMergedColumnSpan(baseCell.getMergedColumnSpan() + 1);
				for (int n = 0; n < baseCell.getMergedRowSpan(); n++) {
					cellModel = this.getCell(row + n, columnIndex);
					cellModel.setMergedBaseCell(baseCell);
				}

				// The rows covered by this merge are skipped so the span is not widened twice.
				row += baseCell.getMergedRowSpan() - 1;
			}
		}
	}

	/**
	 * Insert row a merged information for both columns & rows
	 * 
	 * @param rowIndex
	 */
	private void insertRowMergedInfo(int rowIndex) {
		// Mirrors insertRowMergedInfo for columns: a row directly below a merged cell is absorbed
		// into that merge and the row span grows by one.
		if (rowIndex < 1)
			return;

		AbstractGridCellModel<?> cellModel = null;
		for (int col = 0; col < this.getColumnCount(); col++) {
			cellModel = this.getCell(rowIndex - 1, col);
			if (cellModel.isMerged()) {
				AbstractGridCellModel<?> baseCell = cellModel
						.getMergedBaseCell();
				// set the base cell's merged row-span as new merged row span
				baseCell.setMergedRowSpan(baseCell.getMergedRowSpan() + 1);

				for (int n = 0; n < baseCell.getMergedColumnSpan(); n++) {
					cellModel = this.getCell(rowIndex, col + n);
					cellModel.setMergedBaseCell(baseCell);
				}

				col += baseCell.getMergedColumnSpan() - 1;
			}
		}
	}

	private void removeColumnMergedInfo(int columnIndex) {
		AbstractGridCellModel<?> cellModel = null;
		for (int row = 0; row < this.getRowCount(); row++) {
			cellModel = this.getCell(row, columnIndex);
			// When the head is removed, the cell to its right, if the merge spans it, takes over as
			// head, with one column fewer and the same row span. Cells in the removed column lose
			// their base.
			if (cellModel.isMergedHead()) {
				AbstractGridCellModel<?> newBaseMergedCell = null;
				if (cellModel.getMergedColumnSpan() > 1) {
					newBaseMergedCell = this.getCell(row, columnIndex + 1);
					newBaseMergedCell
							.setMergedColumnSpan(cellModel.getMergedColumnSpan() - 1);
					newBaseMergedCell
							.setMergedRowSpan(cellModel.getMergedRowSpan());
				}

				for (AbstractGridCellModel<?> cell : cellModel
						.getMergedCells()) {
					cell.setMergedBaseCell(cell.getColumnIndex() != columnIndex ? newBaseMergedCell
							: null);
				}

				row += cellModel.getMergedRowSpan() - 1;

				// make the old base cell NOT merged head
				cellModel.clearMergedCell();
			} else if (cellModel.isMerged()
					&& cellModel.getMergedBaseCell().getColumnIndex() != columnIndex) {
				AbstractGridCellModel<?> baseCell = cellModel
						.getMergedBaseCell();
				// set the base cell's merged column-span as new merged column
				// span
				baseCell.setMergedColumnSpan(baseCell.getMergedColumnSpan() - 1);
				for (int n = 0; n < baseCell.getMergedRowSpan(); n++) {
					cellModel = this.getCell(row + n, columnIndex);
					cellModel.setMergedBaseCell(null);
					baseCell.removeMergedCell(cellModel);
				}

				row += baseCell.getMergedRowSpan() - 1;
			}
		}
	}

	private void removeRowMergedInfo(int rowIndex) {
		AbstractGridCellModel<?> cellModel = null;
		for (int col = 0; col < this.getColumnCount(); col++) {
			cellModel = this.getCell(rowIndex, col);
			// When the head row is removed, the cell below, if the merge spans it, becomes the new
			// head, with one row fewer and the same column span.
			if (cellModel.isMergedHead()) {
				AbstractGridCellModel<?> newBaseMergedCell = null;
				if (cellModel.getMergedRowSpan() > 1) {
					newBaseMergedCell = this.getCell(rowIndex + 1, col);
					newBaseMergedCell.setMergedColumnSpan(cellModel
							.getMergedColumnSpan());
					newBaseMergedCell.setMergedRowSpan(cellModel.getMergedRowSpan() - 1);
				}

				for (AbstractGridCellModel<?> cell : cellModel
						.getMergedCells()) {
					cell.setMergedBaseCell(cell.getRowIndex() != rowIndex ? newBaseMergedCell
							: null);
				}

				col += cellModel.getMergedColumnSpan() - 1;
				// make the old base cell NOT merged head
				cellModel.clearMergedCell();
			} else if (cellModel.isMerged()) {
				AbstractGridCellModel<?> baseCell = cellModel
						.getMergedBaseCell();
				baseCell.setMergedRowSpan(baseCell.getMergedRowSpan() - 1);
				for (int n = 0; n < baseCell.getMergedColumnSpan(); n++) {
					cellModel = this.getCell(rowIndex, col + n);
					cellModel.setMergedBaseCell(null);
					baseCell.removeMergedCell(cellModel);
				}
				col += baseCell.getMergedColumnSpan() - 1;
			}
		}
	}

	@Override
	public boolean isChanged() {
		// The grid counts as changed if either its own properties or any row report a change.
		if (super.isChanged()) {
			return true;
		}

		// check IsChanged information for the rows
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
}
