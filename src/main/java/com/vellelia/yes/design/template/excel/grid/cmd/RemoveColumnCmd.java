/*
 * Removes a range of grid columns as an undoable command and puts them back on undo. doCmd first
 * copies the cells of columns left..right into removeCells. It then walks that range row by row,
 * adjusting merge flags and spans of merged regions that touch it, and finally deletes the columns
 * through the grid. undoCmd reinserts the saved cells into each row model, re-merges regions whose
 * head or member cell lies in the range, and refreshes the content. undoCmd reads removeCells, so
 * it needs a prior doCmd.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;

import java.util.ArrayList;

public class RemoveColumnCmd implements ICmd {

	private IInDesignGridListener listener = null;
	private int left = -1;
	private int right = -1;

	/**
	 * Cells of the removed columns, stored column by column: all rows of column left, then all
	 * rows of the next column. Undo therefore finds row i of the j-th removed column at j *
	 * rowCount + i.
	 */
	private ArrayList<InDesignGridCell> removeCells = null;

	public RemoveColumnCmd(IInDesignGridListener listener, int left, int right) {
		this.listener = listener;
		this.left = left;
		this.right = right;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();

		int maxRowCount = grid.getModel().getRowCount();
		InDesignGridCell cell = null;

		// 备份需要删除的列
		removeCells = new ArrayList<InDesignGridCell>();
		// Columns outer and rows inner give the column-major order. For example, left=2, right=3
		// and 4 rows put column 2 in entries 0-3 and column 3 in entries 4-7.
		for (int columnIndex = left; columnIndex <= right; columnIndex++) {
			for(int rowIndex=0; rowIndex< model.getRowCount();rowIndex++) {
				cell = model.getCell(rowIndex, columnIndex);
				removeCells.add(cell);
			}
		}

		int mergedRowSpan = 1;
		int mergedColumnSpan = 1;
		InDesignGridCell mergedCell = null;
		InDesignGridCell mergerdHeadCell = null;
		int headCellRowIndex = -1;
		int headCellColumnIndex = -1;

		// Row-major pass over the range; the merge branches advance rowIndex by span - 1 so the
		// rows below that the same region covers are skipped.
		for (int rowIndex = 0; rowIndex < maxRowCount; rowIndex++) {
			for (int columnIndex = left; columnIndex <= right; columnIndex++) {
				cell = model.getCell(rowIndex, columnIndex);

				mergedRowSpan = cell.getMergedRowSpan();
				mergedColumnSpan = cell.getMergedColumnSpan();

				if(cell.isMergedHead()) {//保存首格

					//单格直接删
					if (mergedColumnSpan == 2 && mergedRowSpan == 1 ) {
						mergedCell = model.getCell(rowIndex, columnIndex);//单行
						mergedCell.setMerged(false);
						model.getCell(rowIndex, columnIndex + 1).setMerged(false);
					}
					
					else if (mergedColumnSpan > 1) {//两格移除第二格,非单行的移除列，并把保存首格放在第二格上面的首格变为保存首格
						// The cell to the right of the head becomes the new head, with the same
						// row span and one column fewer. For example, a 3-wide, 2-tall head at
						// (r,c) makes (r,c+1) a head spanning 2 columns and 2 rows.
						mergerdHeadCell = model.getCell(rowIndex, columnIndex+1);
						mergerdHeadCell.setMergedHead(true);
						mergerdHeadCell.setMergedRowSpan(mergedRowSpan);
						mergerdHeadCell.setMergedColumnSpan(mergedColumnSpan - 1);
						// Every other member of the region, skipping the new head at offset (0,1),
						// has its stored column span lowered by one.
						for (int columnNum = 1; columnNum < mergedColumnSpan; columnNum++) {//移除列
							for (int rowNum = 0; rowNum < mergedRowSpan; rowNum++) {
								if(columnNum == 1 && rowNum == 0) {continue;}
								mergedCell = model.getCell(rowIndex + rowNum, columnIndex + columnNum);
								mergedCell.setMergedColumnSpan(mergedCell.getMergedColumnSpan() - 1);//缩短每一个合并格
							}
						}
						mergerdHeadCell.setMergedColumnSpan(mergedColumnSpan - 1);
						
						rowIndex += mergedRowSpan - 1;//跳过多行合并的行
					}
					else {
						// A head one column wide has nothing to the right to move into, so only
						// its rows are skipped.
						rowIndex += mergedRowSpan - 1;//跳过多行合并的行
					}
				}
				
				else if (cell.isMerged()) {//非保存首格格子
					// For a member cell, the stored spans act as offsets back to the head, which
					// is looked up at rowIndex minus the row span and columnIndex minus the column
					// span.
					headCellRowIndex = rowIndex - mergedRowSpan; // 首格的行索引
					headCellColumnIndex = columnIndex - mergedColumnSpan; // 首格的列索引

					mergerdHeadCell = model.getCell(headCellRowIndex, headCellColumnIndex);

					// 首格的影响范围
					mergedRowSpan = mergerdHeadCell.getMergedRowSpan(); 
					mergedColumnSpan = mergerdHeadCell.getMergedColumnSpan(); 
					
					// A region 2 wide and 1 tall loses its only other cell, so the head is turned
					// back into a plain cell.
					if (mergedColumnSpan == 2 && mergedRowSpan == 1) {
						
						mergerdHeadCell.setMerged(false);
						mergerdHeadCell.setMergedHead(false);
					}
					else {
						//单格多列儿合并
						for (int columnNum = 1; columnNum < mergedColumnSpan - cell.getMergedColumnSpan(); columnNum++) {//移除列
							for (int rowNum = 0; rowNum < mergedRowSpan; rowNum++) {
								mergedCell = model.getCell(rowIndex + rowNum, columnIndex + columnNum);
								mergedCell.setMergedColumnSpan(mergedCell.getMergedColumnSpan() - 1);//缩短每一个合并格
								if(left<=columnNum && columnNum <= right) {
									mergedCell.setMerged(false);//设为非合并格
								}
							}
						}
						mergerdHeadCell.setMergedColumnSpan(mergedColumnSpan - 1);//修改首格多列的范围
						
						rowIndex += mergedRowSpan - 1;//跳过多行合并的行	
					}
				}
			}
		}

		// 直接移除列
		for (int i = right; i >= left; i--) {
			grid.removeColumn(i);
		}

		return true;
	}

	@Override
	public void undoCmd() {

		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();

		// 插入列
		int maxRowCount = grid.getModel().getRowCount();
		InDesignGridRow row = null;
		InDesignGridCell cell = null;

		// Each row gets its saved cells back at left + j for increasing j, so earlier inserts stay
		// in place and the original column order returns.
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < right - left + 1; j++) {
				// 备份按列依次保存，每列包含全部行
				cell = removeCells.get(j * model.getRowCount() + i);
				row = model.getRowAt(i);
				row.add(j + left, cell);
			}
		}

		// 设置表头
		int mergedRowSpan = 1;
		int mergedColumnSpan = 1;
		InDesignGridCell mergedCell = null;
		int headCellRowIndex = -1;
		int headCellColumnIndex = -1;

		for (int rowIndex = 0; rowIndex < maxRowCount; rowIndex++) {
			for (int columnIndex = left; columnIndex <= right; columnIndex++) {
				cell = model.getCell(rowIndex, columnIndex);

				mergedRowSpan = cell.getMergedRowSpan();
				mergedColumnSpan = cell.getMergedColumnSpan();

				// 合并
				if (cell.isMergedHead()) {
					
					//多个格合并
					grid.merge(columnIndex, rowIndex, (columnIndex + mergedColumnSpan - 1), (rowIndex + mergedRowSpan - 1),"");
					rowIndex += mergedRowSpan - 1;
				}
				

				else if (cell.isMerged()) {
					
					//左右合并
					headCellRowIndex = rowIndex - mergedRowSpan; // 首格的行索引
					headCellColumnIndex = columnIndex - mergedColumnSpan; // 首格的列索引

					mergedCell = model.getCell(headCellRowIndex, headCellColumnIndex);

					// 首格的影响范围
					mergedRowSpan = mergedCell.getMergedRowSpan(); 
					mergedColumnSpan = mergedCell.getMergedColumnSpan() + right - left + 1; 
					
					grid.merge(headCellColumnIndex, headCellRowIndex, headCellColumnIndex + mergedColumnSpan - 1, headCellRowIndex + mergedRowSpan - 1,"");
					rowIndex += mergedRowSpan - 1;
				}

			}
		}
		
		// Undo edits the row models directly, so the content is marked dirty and the row views are
		// rebuilt.
		grid.getContent().setContentDirty(true);
		grid.getContent().updateRowViews();
	}
	
}
