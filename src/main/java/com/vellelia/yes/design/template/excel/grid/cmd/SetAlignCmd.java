/*
 * Applies one alignment option to every cell of a rectangular range as an undoable command. doCmd
 * first records each cell's current horizontal and vertical alignment with its position, then
 * changes the cell through the grid. undoCmd writes the saved values straight back into the cells
 * and asks the content to refresh.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;

import java.util.ArrayList;
import java.util.Iterator;

public class SetAlignCmd implements ICmd {

	private IInDesignGridListener listener = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = 1;
	private int alignOpt = -1;

	/**
	 * One saved entry per cell of the range, in row-major order; undo restores the cells from it.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellAlignInfo>> oldCellInfoArray = null;

	public SetAlignCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, int alignOpt) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.alignOpt = alignOpt;

		oldCellInfoArray = new ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellAlignInfo>>();
	}

	@Override
	public boolean doCmd() {
		// Clearing the list first means a repeated doCmd saves only the alignments that were
		// current just before this run.
		oldCellInfoArray.clear();
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();

		InDesignGridCell cell = null;
		ExcelTemplateCellHistoryInfo<ExcelTemplateCellAlignInfo> cellInfo = null;
		ExcelTemplateCellAlignInfo alignInfo = null;
		for (int rowIndex = top; rowIndex <= bottom; rowIndex++) {
			for (int columnIndex = left; columnIndex <= right; columnIndex++) {
				cell = model.getCell(rowIndex, columnIndex);

				cellInfo = new ExcelTemplateCellHistoryInfo<ExcelTemplateCellAlignInfo>();
				cellInfo.setRowIndex(rowIndex);
				cellInfo.setColumnIndex(columnIndex);

				// Both alignments are saved even though one option changes only one of them, so
				// undo can restore both.
				alignInfo = new ExcelTemplateCellAlignInfo(cell.getHAlign(), cell.getVAlign());
				cellInfo.setInfo(alignInfo);
				oldCellInfoArray.add(cellInfo);

				// 设置对齐样式(0:左对齐，1：居中，2：右对齐，3：顶对齐，4：居中，5：底对齐)
				switch (alignOpt) {
				case 0:
					grid.setHAlign(rowIndex, columnIndex, 0);
					break;
				case 1:
					grid.setHAlign(rowIndex, columnIndex, 1);
					break;
				case 2:
					grid.setHAlign(rowIndex, columnIndex, 2);
					break;
				case 3:
					grid.setVAlign(rowIndex, columnIndex, 0);
					break;
				case 4:
					grid.setVAlign(rowIndex, columnIndex, 1);
					break;
				case 5:
					grid.setVAlign(rowIndex, columnIndex, 2);
					break;
				default:
					break;
				}
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		InDesignGridModel model = listener.getGrid().getModel();

		InDesignGridCell cell = null;
		ExcelTemplateCellHistoryInfo<ExcelTemplateCellAlignInfo> cellInfo = null;
		ExcelTemplateCellAlignInfo alignInfo = null;

		Iterator<ExcelTemplateCellHistoryInfo<ExcelTemplateCellAlignInfo>> it = oldCellInfoArray.iterator();
		while (it.hasNext()) {
			cellInfo = it.next();
			cell = model.getCell(cellInfo.getRowIndex(), cellInfo.getColumnIndex());

			alignInfo = cellInfo.getInfo();

			// Undo sets the values on the cell directly rather than through the grid, so the
			// content is marked dirty and a layout is requested.
			cell.setHAlign(alignInfo.getHAlign());
			cell.setVAlign(alignInfo.getVAlign());
			
			// This refresh runs once for each restored cell.
			listener.getGrid().getContent().setContentDirty(true);
			listener.getGrid().getContent().requestLayout();
		}
	}

}
