/*
 * Command that splits the rectangle taken from the selection when the command is built. doCmd
 * records each cell's merge state and then asks the grid to split that rectangle. undoCmd makes
 * the top-left cell the merged base of every cell in the rectangle, then rebuilds the grid's row
 * views and refreshes its content.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.struct.CellSpan;

import java.util.ArrayList;

public class SplitCellCmd implements ICmd {
	private BaseGrid grid = null;
	private CellSpan cellSpan = null;
	/**
	 * Each entry holds one cell's row and column, its merged flag, its head flag and its row and
	 * column spans. Entries are appended in row-major order, starting from the top-left cell.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>> oldCellInfoArray = null;

	public SplitCellCmd(BaseGrid grid) {
		this.grid = grid;
		this.cellSpan = grid.getSelectionModel().getSelectedCellSpan();
		this.oldCellInfoArray = new ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>>();
	}

	@Override
	public boolean doCmd() {
		AbstractGridModel model = this.grid.getModel();
		ArrayList<String> merge = new ArrayList<String>();

		int topLeftRow = this.cellSpan.getTop();
		int topLeftCol = this.cellSpan.getLeft();
		int rightBottomRow = this.cellSpan.getBottom();
		int rightBottomCol = this.cellSpan.getRight();
		// Walks the rectangle row by row, including both edges. For example, top 1, left 1, bottom
		// 2 and right 3 visit (1,1), (1,2), (1,3), (2,1), (2,2) and (2,3).
		for (int row = topLeftRow; row <= rightBottomRow; row++) {
			for (int col = topLeftCol; col <= rightBottomCol; col++) {
				AbstractGridCellModel cellModel = model.getCell(row, col);
				String sp = cellModel.getText();
				if ((sp != "") || (!sp.isEmpty())) {
					merge.add(sp);
				}
				ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> info = new ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>();

				info.setColumnIndex(col);
				info.setRowIndex(row);
				info.setInfo(new ExcelTemplateCellMergeInfo(cellModel.isMerged(), cellModel.isMergedHead(), cellModel.getMergedRowSpan(), cellModel.getMergedColumnSpan()));

				this.oldCellInfoArray.add(info);
			}
		}
		if (merge.size() > 1) {
			for (int row = topLeftRow; row <= rightBottomRow; row++) {
				for (int col = topLeftCol; col <= rightBottomCol; col++) {
					if ((row != topLeftRow) || (col != topLeftCol)) {
						model.getCell(row, col);
					}

				}

			}

			// split takes the left column and top row first, then the right column and bottom row,
			// while getCell takes the row first.
			this.grid.split(topLeftCol, topLeftRow, rightBottomCol, rightBottomRow);
		} else {
			this.grid.split(topLeftCol, topLeftRow, rightBottomCol, rightBottomRow);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		AbstractGridModel model = this.grid.getModel();
		int topLeftRow = this.cellSpan.getTop();
		int topLeftCol = this.cellSpan.getLeft();
		int rightBottomRow = this.cellSpan.getBottom();
		int rightBottomCol = this.cellSpan.getRight();

		// The head cell is fetched once, before the loop, so when the loop reaches the top-left
		// position the head is set as its own merged base.
		AbstractGridCellModel headCell = model.getCell(topLeftRow, topLeftCol);
		for (int row = topLeftRow; row <= rightBottomRow; row++) {
			for (int col = topLeftCol; col <= rightBottomCol; col++) {
				AbstractGridCellModel cellModel = model.getCell(row, col);

				cellModel.setMergedBaseCell(headCell);
			}

		}

		// The views are rebuilt only after every cell has been updated, so they are built from the
		// final merge state.
		this.grid.createGridRowViews();
		this.grid.getContent().refresh();
	}
}
