/*
 * Splits the merged block that was selected when the command was created and, on undo, merges the
 * same rectangle again around its top-left cell. doCmd reads every cell in the span, collecting
 * non-empty texts and a merge snapshot for each cell, then asks the grid to split the rectangle.
 * undoCmd points each cell in the rectangle back at the top-left cell and rebuilds the row views
 * so the merge shows again.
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
	
	private ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>> oldCellInfoArray = null;

	public SplitCellCmd(BaseGrid grid) {
		this.grid = grid;
		// The span is fixed here, so later selection changes do not alter what doCmd splits or
		// what undoCmd re-merges.
		cellSpan = grid.getSelectionModel().getSelectedCellSpan();

		this.oldCellInfoArray = new ArrayList<>();
	}
	
	@Override
	public boolean doCmd() {
		//得到模型
		AbstractGridModel<?> model = grid.getModel();
		
		ArrayList<String> text = new ArrayList<>();
		
		String cellText = null;
		
		int top = this.cellSpan.getTop();
		int left = this.cellSpan.getLeft();
		int bottom = this.cellSpan.getBottom();
		int right = this.cellSpan.getRight();
		for(int i = top; i <= bottom; i ++) {
			for(int j = left; j <= right; j ++) {
				AbstractGridCellModel<?> cell = model.getCell(i, j);
				cellText = cell.getText();
				if(cellText != "" || !cellText.isEmpty()) {
					text.add(cellText);
				}
				
				// Records the cell's merged flag, head flag and spans, tagged with its row i and
				// column j.
				ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo = new ExcelTemplateCellHistoryInfo<>();
				cellInfo.setColumnIndex(j);
				cellInfo.setRowIndex(i);
				
				ExcelTemplateCellMergeInfo mergeInfo = new ExcelTemplateCellMergeInfo(
						cell.isMerged(),
						cell.isMergedHead(),cell.getMergedRowSpan(),
						cell.getMergedColumnSpan());
				
				cellInfo.setInfo(mergeInfo);
				
				oldCellInfoArray.add(cellInfo);
			}
		}
		
		if(text.size() > 1){
			for(int i = top; i <= bottom; i ++) {
				for(int j = left; j <= right; j ++){
					if(i != top || j != left){
						model.getCell(i, j);
					}
				}
			}		
			
			// split takes the column before the row (left, top, right, bottom), unlike
			// getCell(row, column). A span covering rows 1-2 and columns 3-4 is passed as split(3,
			// 1, 4, 2).
			this.grid.split(left, top, right, bottom);
		}else {
			this.grid.split(left, top, right, bottom);
		}
		
		return true;		
	}

	@Override
	public void undoCmd() {
		//得到模型
		AbstractGridModel<?> model = grid.getModel();
		int top = this.cellSpan.getTop();
		int left = this.cellSpan.getLeft();
		int bottom = this.cellSpan.getBottom();
		int right = this.cellSpan.getRight();
		
		// The top-left cell of the span becomes the base cell that every cell in the rectangle,
		// itself included, is merged into.
		AbstractGridCellModel<?> cell = model.getCell(top, left);
		
		for(int i = top; i <= bottom; i ++) {
			for(int j = left; j <= right; j ++) {
				AbstractGridCellModel<?> currCell = model.getCell(i, j);
				currCell.setMergedBaseCell(cell);
			}
		}
		
		this.grid.createGridRowViews();
		this.grid.getContent().refresh();
	}
}
