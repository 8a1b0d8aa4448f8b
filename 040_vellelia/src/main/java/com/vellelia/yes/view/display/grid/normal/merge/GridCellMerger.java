package com.vellelia.yes.view.display.grid.normal.merge;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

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
		// Skips the whole row-by-cell scan when the grid reports no merged cells.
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
					// Only the head cell of a merged block starts a merge; the other cells in the
					// block are marked while the head is handled.
					if (meta.isMergedHead()) {
						merge(i, j, meta.getMergedRowSpan(), meta.getMergedColumnSpan());
					}
				}
			}
		}
	}

	/**
	 * 合并单元格，合并区域内的行类型必须一致
	 */
	private void merge(int rowIndex, int colIndex, int rowSpan, int colSpan) {
		// Every row in a merged block must have the same row type as the row above it; a mismatch
		// throws ViewException 57.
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
				// The head cell stores the full span, so a 2x3 block gives the head rowFlag 2 and
				// columnFlag 3. Every other cell stores its offset from the head, so the cell at
				// offset (1,2) gets rowFlag 1 and columnFlag 2.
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
