/*
 * Marks grid cells as merged by writing flags into each IGridCell: the head cell of a block holds
 * the block's row and column span, and every other cell holds its row and column offset from the
 * head. merge() applies the blocks declared on the meta cells, while merge(List, List) finds
 * vertical blocks among runs of neighbouring detail rows with equal values and then repaints. Both
 * routes end in the private merge(int, int, int, int), which throws a ViewException when the rows
 * of one block differ in row type.
 */
package com.vellelia.yes.view.display.grid.normal.merge;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 表格单元格合并类
 * 
 */
public class GridCellMerger {
	private IImplForm form = null;
	private IImplGrid grid = null;

	public GridCellMerger(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
	}

	/**
	 * 合并所有单元格
	 */
	public void merge() {
		// Grids without declared merges skip the scan over every cell.
		if (!grid.hasCellMerge()) {
			return;
		}
		
		int rowCount = grid.getRowCount();
		for (int i = 0; i < rowCount; i++) {			
			IGridRow gridRow = grid.getRowAt(i);
			int cellCount = gridRow.getCellCount();
			for (int j = 0; j < cellCount; j++) {
				IGridCell gridCell = gridRow.getCellAt(j);
				MetaGridCell meta = (MetaGridCell) gridCell.getMetaObject();
				if (meta.isMerged()) {
					// Only head cells start a block; the head's call flags the rest of the block's
					// cells.
					if (meta.isMergedHead()) {
						merge(i, j, meta.getMergedRowSpan(), meta.getMergedColumnSpan());
					}
				}
			}
		}
	}

	/**
	 * Merges, over the grid's detail rows, the cells of the static columns where neighbouring rows
	 * hold equal values in that column and all static columns before it; the cells of the dynamic
	 * columns (every column an expanded cell became) are merged where their own values and all
	 * static columns' values are equal. The grid is repainted after.
	 */
	public void merge(List<String> staticColumns, List<String> dynamicColumns) {
		List<Integer> keyColumns = new ArrayList<Integer>();
		for (String key : staticColumns) {
			// keyColumns grows before the merge, so a static key is merged only where it and all
			// earlier static keys agree. With column 0 values x, x, y and column 1 values p, q, q,
			// column 0 merges rows 0–1 while column 1 merges nothing.
			List<Integer> columns = columnsOf(key);
			keyColumns.addAll(columns);
			mergeRuns(keyColumns, columns);
		}
		if (dynamicColumns != null) {
			for (String key : dynamicColumns) {
				for (Integer column : columnsOf(key)) {
					List<Integer> equalColumns = new ArrayList<Integer>(keyColumns);
					equalColumns.add(column);
					mergeRuns(equalColumns, Collections.singletonList(column));
				}
			}
		}
		grid.repaint();
	}

	private List<Integer> columnsOf(String key) {
		CellLocation location = form.findCellLocation(key);
		if (location == null) {
			// An unknown key yields no columns, so it adds no key column and merges nothing.
			return Collections.emptyList();
		}
		return location.isExpand() ? location.getColumns() : Collections.singletonList(location.getColumn());
	}

	/**
	 * Each run of neighbouring detail rows equal in all equalColumns gets its cells in
	 * mergeColumns merged.
	 */
	private void mergeRuns(List<Integer> equalColumns, List<Integer> mergeColumns) {
		int rowCount = grid.getRowCount();
		int start = 0;
		// Rows whose type is not 2 end a run and are skipped: for types 2, 2, 2, other, 2 with
		// equal values, rows 0–2 become one span of 3 and row 4 stays single.
		while (start < rowCount) {
			if (grid.getRowAt(start).getRowType() != 2) {
				start++;
				continue;
			}
			int end = start + 1;
			while (end < rowCount && grid.getRowAt(end).getRowType() == 2 && sameValues(start, end, equalColumns)) {
				end++;
			}
			if (end - start > 1) {
				for (Integer column : mergeColumns) {
					merge(start, column, end - start, 1);
				}
			}
			start = end;
		}
	}

	private boolean sameValues(int row1, int row2, List<Integer> columns) {
		for (Integer column : columns) {
			// Objects.equals makes two null values equal, and an empty column list makes any two
			// rows equal.
			if (!Objects.equals(grid.getValueAt(row1, column), grid.getValueAt(row2, column))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 合并单元格，合并区域内的行类型必须一致
	 */
	private void merge(int rowIndex, int colIndex, int rowSpan, int colSpan) {
		int lastRowType = -1;

		for (int r = 0; r < rowSpan; r++) {
			IGridRow gridRow = grid.getRowAt(rowIndex + r);
			if (r > 0) {
				if (gridRow.getRowType() != lastRowType) {
					throw new ViewException(57,
							ViewException.formatMessage(form, 57, new Object[0]));
				}
			}

			for (int c = 0; c < colSpan; c++) {
				IGridCell gridCell = gridRow.getCellAt(colIndex + c);
				// For a 2×2 block at row 3, column 1, cell (3,1) gets flags 2 and 2, (3,2) gets 0
				// and 1, (4,1) gets 1 and 0, and (4,2) gets 1 and 1.
				if (r == 0 && c == 0) {
					gridCell.setMerged(true);
					gridCell.setMergedHead(true);
					gridCell.setRowFlag(rowSpan);
					gridCell.setColumnFlag(colSpan);
				} else {
					gridCell.setMerged(true);
					gridCell.setMergedHead(false);
					gridCell.setRowFlag(r);
					gridCell.setColumnFlag(c);
				}
			}

			lastRowType = gridRow.getRowType();
		}
	}
}
