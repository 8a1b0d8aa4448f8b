/*
 * Removes a range of grid rows as an undoable command. doCmd keeps the removed row objects, walks
 * the range from bottom to top to split or shrink merged regions that touch it, and then deletes
 * the rows from bottom to top through the grid. undoCmd inserts the saved rows at top and walks
 * the same range bottom-up again, applying the opposite flag and span changes. undoCmd reads
 * removeRows, so it needs a prior doCmd.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;

import java.util.ArrayList;

public class RemoveRowCmd implements ICmd {

	private IInDesignGridListener listener = null;

	private int top = -1;
	private int bottom = -1;
	/**
	 * Row objects removed by doCmd, listed from top to bottom.
	 */
	private ArrayList<InDesignGridRow> removeRows = null;

	public RemoveRowCmd(IInDesignGridListener listener, int top, int bottom) {
		this.listener = listener;
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();

		InDesignGridRow row = null;
		removeRows = new ArrayList<InDesignGridRow>();
		// A single-row range stores the same one row that the loop would.
		if (bottom == top) {
			row = model.getRowAt(top);
			removeRows.add(row);
		} else {
			for (int i = top; i <= bottom; i++) {
				row = model.getRowAt(i);
				removeRows.add(row);
			}
		}

		// 自下而上处理合并格
		InDesignGridCell cell = null;
		int mergedRowSpan = 1;
		int mergedColumnSpan = 1;
		InDesignGridCell mergedCell = null;
		InDesignGridCell mergerdHeadCell = null;
		int headCellRowIndex = -1;
		int headCellColumnIndex = -1;

		// The range is walked bottom-up so that changes to cells in lower rows are made before
		// rows above them are handled.
		for (int rowIndex = bottom; rowIndex >= top; rowIndex--) {

			for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++) {

				cell = model.getCell(rowIndex, columnIndex);
				
				mergedRowSpan = cell.getMergedRowSpan();
				mergedColumnSpan = cell.getMergedColumnSpan();
				
				if(cell.isMergedHead()) {//保存首格
					
					// A region one row tall lies wholly in this row, so columnIndex jumps past its
					// remaining columns.
					if (mergedRowSpan == 1) { //单行
						columnIndex += mergedColumnSpan - 1;
					}
					else if (mergedRowSpan == 2 && mergedColumnSpan == 1) {//两格
						// For a head 2 rows tall and 1 column wide, only the cell below is
						// unmerged.
						mergedCell = model.getCell(rowIndex+1, columnIndex);//下面一格
						mergedCell.setMerged(false);
					}
					
					else {//两格移除第二格,非单行的移除行，并把保存首格放在第二格上面的首格变为保存首格
						// The cell below the head becomes the new head with one row fewer. For
						// example, a 3-tall, 2-wide head at (r,c) makes (r+1,c) a head spanning 2
						// rows and 2 columns; every other member below then has its row span
						// lowered by one.
						mergerdHeadCell = model.getCell(rowIndex+1, columnIndex);
						mergerdHeadCell.setMergedHead(true);
						mergerdHeadCell.setMergedRowSpan(mergedRowSpan - 1);
						mergerdHeadCell.setMergedColumnSpan(mergedColumnSpan);
						for (int rowNum = 1; rowNum < mergedRowSpan; rowNum++) {
							for (int columnNum = 0; columnNum < mergedColumnSpan; columnNum++) {
								if(rowNum == 1 && columnNum == 0) {continue;}
								mergedCell = model.getCell(rowIndex + rowNum, columnIndex + columnNum);
								mergedCell.setMergedRowSpan(mergedCell.getMergedRowSpan() - 1);
							}
						}
						
						columnIndex += mergedColumnSpan - 1;
					}
				}
				else if(cell.isMerged()) {//保存非首格
					
					// For a member cell, the stored spans act as offsets back to the head:
					// rowIndex minus the row span, columnIndex minus the column span.
					headCellRowIndex = rowIndex - mergedRowSpan; // 首格的行索引
					headCellColumnIndex = columnIndex - mergedColumnSpan; // 首格的列索引
					
					mergerdHeadCell = model.getCell(headCellRowIndex, headCellColumnIndex);
					
					// 首格的影响范围
					mergedRowSpan = mergerdHeadCell.getMergedRowSpan();
					mergedColumnSpan = mergerdHeadCell.getMergedColumnSpan();
					
					//单格与首格相差一行
					if (mergedRowSpan == 2 && mergedColumnSpan == 1) {
						mergerdHeadCell.setMerged(false);
						mergerdHeadCell.setMergedHead(false);
					}
					else {//多格
						// Members in the rows below this cell have their row span lowered by one.
						// The head's span then shrinks by one, and the rest of the region's
						// columns are skipped.
						for (int rowNum = 1; rowNum < mergedRowSpan - cell.getMergedRowSpan(); rowNum++) {
							for (int columnNum = 0; columnNum < mergedColumnSpan; columnNum++) {
								mergedCell = model.getCell(rowIndex + rowNum, columnIndex + columnNum);
								mergedCell.setMergedRowSpan(mergedCell.getMergedRowSpan() - 1);
							}
						}
						mergerdHeadCell.setMergedRowSpan(mergedRowSpan - 1);
						
						columnIndex += mergedColumnSpan - 1;
					}
				}
			}
		}

		// 直接移除行
		for (int i = bottom; i >= top; i--) {
			grid.removeRow(i);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();

		// 添加删除的格子
		for (int i = 0; i < removeRows.size(); i++) {
			grid.insertRow(top, removeRows.get(i));
		}

		// 设置表头
		InDesignGridCell cell = null;
		int mergedRowSpan = 1;
		int mergedColumnSpan = 1;
		InDesignGridCell mergedCell = null;
		InDesignGridCell mergerdHeadCell = null;
		int headCellRowIndex = -1;
		int headCellColumnIndex = -1;

		// Same bottom-up walk as doCmd, but each branch reverses its change: merged flags are set
		// again and row spans are raised by one.
		for (int rowIndex = bottom; rowIndex >= top; rowIndex--) {
			
			for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++) {

				cell = model.getCell(rowIndex, columnIndex);

				mergedRowSpan = cell.getMergedRowSpan();
				mergedColumnSpan = cell.getMergedColumnSpan();

				// 合并
				if(cell.isMergedHead()) {//保存首格
					
					if (mergedRowSpan == 1) {
						columnIndex += mergedColumnSpan - 1;
					}
					else if (mergedRowSpan == 2 && mergedColumnSpan == 1) {
						mergedCell = model.getCell(rowIndex+1, columnIndex);
						mergedCell.setMerged(true);
					}
					else {
						// The cell below the head becomes a member again. Setting row span 1 and
						// column span 0 makes it point, as an offset, to the head directly above.
						mergerdHeadCell = model.getCell(rowIndex+1, columnIndex);
						mergerdHeadCell.setMergedHead(false);
						mergerdHeadCell.setMerged(true);
						mergerdHeadCell.setMergedRowSpan(1);
						mergerdHeadCell.setMergedColumnSpan(0);
						for (int rowNum = 1; rowNum < mergedRowSpan; rowNum++) {
							for (int columnNum = 0; columnNum < mergedColumnSpan; columnNum++) {
								if(rowNum == 1 && columnNum == 0) {continue;}
								mergedCell = model.getCell(rowIndex + rowNum, columnIndex + columnNum);
								mergedCell.setMergedRowSpan(mergedCell.getMergedRowSpan() + 1);
							}
						}
						
						columnIndex += mergedColumnSpan - 1;
					}
				}
				else if(cell.isMerged()) {//保存非首格
					
					headCellRowIndex = rowIndex - mergedRowSpan; // 首格的行索引
					headCellColumnIndex = columnIndex - mergedColumnSpan; // 首格的列索引
					
					mergerdHeadCell = model.getCell(headCellRowIndex, headCellColumnIndex);
					
					// 首格的影响范围
					mergedRowSpan = mergerdHeadCell.getMergedRowSpan();
					mergedColumnSpan = mergerdHeadCell.getMergedColumnSpan();
					
					//单格与首格相差一行
					if (mergedRowSpan == 2 && mergedColumnSpan == 1) {
						mergerdHeadCell.setMerged(true);
						mergerdHeadCell.setMergedHead(true);
					}
					else {//多格
						// Members below and the head itself get their row spans raised by one, and
						// the rest of the region's columns are skipped.
						for (int rowNum = 1; rowNum < mergedRowSpan - cell.getMergedRowSpan(); rowNum++) {
							for (int columnNum = 0; columnNum < mergedColumnSpan; columnNum++) {
								mergedCell = model.getCell(rowIndex + rowNum, columnIndex + columnNum);
								mergedCell.setMergedRowSpan(mergedCell.getMergedRowSpan() + 1);
							}
						}
						mergerdHeadCell.setMergedRowSpan(mergedRowSpan + 1);
						
						columnIndex += mergedColumnSpan - 1;
					}
				}
			}
		}

	}
}
