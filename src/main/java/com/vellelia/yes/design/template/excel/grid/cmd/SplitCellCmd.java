/*
 * Splits the merged cells inside an inclusive rectangle and keeps enough state to undo the split.
 * doCmd first records, in row-major order, each cell's definition together with its merge flags
 * and spans. When more than one cell holds a non-empty definition, it clears every cell except the
 * top-left one before splitting. undoCmd walks the records in the same order, puts back the
 * definitions and merge settings, and then rebuilds the row views.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;

import java.util.ArrayList;
import java.util.Iterator;

public class SplitCellCmd implements ICmd {
	private IInDesignGridListener listener = null;

	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = -1;

	/**
	 * Merge state per visited cell, appended in the same order as oldDefinitionArray so the two
	 * lists share an index.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>> oldCellInfoArray = null;

	/**
	 * Definitions as they were before doCmd, including null and empty ones, so its size matches
	 * oldCellInfoArray.
	 */
	private ArrayList<String> oldDefinitionArray = null;

	public SplitCellCmd(IInDesignGridListener listener, int left, int top, int right, int bottom) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.oldCellInfoArray = new ArrayList<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>>();
		this.oldDefinitionArray = new ArrayList<String>();
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.listener.getGrid();
		InDesignGridModel model = grid.getModel();
		ArrayList<String> text = new ArrayList<String>();
		String cellText = null;
		InDesignGridCell cell = null;
		// 记录原始信息 用于undo
		for (int i = this.top; i <= this.bottom; i++) { // 合并单元格的行数
			for (int j = this.left; j <= this.right; j++) { // 列数
				cell = model.getCell(i, j);
				
				cellText = cell.getMetaObject().getDefinition();
				this.oldDefinitionArray.add(cellText);
				if (cellText != null && !cellText.isEmpty()) {
					text.add(cellText);
				}
				
				ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo = new ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>();
				cellInfo.setColumnIndex(j);
				cellInfo.setRowIndex(i);
				ExcelTemplateCellMergeInfo mergeInfo = new ExcelTemplateCellMergeInfo(cell.isMerged(), cell.isMergedHead(), cell.getMergedRowSpan(), cell.getMergedColumnSpan());
				cellInfo.setInfo(mergeInfo);
				this.oldCellInfoArray.add(cellInfo);
			}
		}
		// Only non-empty definitions were counted. In a 2x2 range where two cells have text, this
		// branch clears the other three cells and keeps the top-left one. If just one cell has
		// text, it stays where it is, even when that cell is not the top-left one.
		if (text.size() > 1) { // 选择多个
			for (int i = this.top; i <= this.bottom; i++) {
				for (int j = this.left; j <= this.right; j++) {
					if (i == this.top && j == this.left) {
						continue;
					}
					
					cell = model.getCell(i, j);
					cell.getMetaObject().setDefinition("");
				}
			}
			this.listener.fireSelectionChanged();
			grid.split(this.left, this.top, this.right, this.bottom);
		}
		else {
			grid.split(this.left, this.top, this.right, this.bottom);
		}
		grid.getContent().updateRowViews();
		return true;
	}

	@Override
	public void undoCmd() {
		InDesignGrid grid = this.listener.getGrid();
		InDesignGridModel model = grid.getModel();

		Iterator<ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo>> it = this.oldCellInfoArray.iterator();
		ExcelTemplateCellHistoryInfo<ExcelTemplateCellMergeInfo> cellInfo = null;
		// Position in oldDefinitionArray; it advances with the iterator because both lists were
		// filled in the same loop.
		int index = 0;
		while (it.hasNext()) {
			cellInfo = it.next();

			InDesignGridCell cell = model.getCell(cellInfo.getRowIndex(), cellInfo.getColumnIndex());
			ExcelTemplateCellMergeInfo mergeInfo = cellInfo.getInfo();
			// Undo restores merge flags and spans, and brings back definitions cleared by
			// doCmd.
			cell.getMetaObject().setDefinition(this.oldDefinitionArray.get(index++));
			cell.setMerged(mergeInfo.isMerged());
			cell.setMergedHead(mergeInfo.isMergedHead());
			cell.setMergedRowSpan(mergeInfo.getMergedRowSpan());
			cell.setMergedColumnSpan(mergeInfo.getMergedColumnSpan());
		}
		// The row views are rebuilt from the restored model and the content is refreshed so the
		// merged cells show again.
		grid.createGridRowViews();
		grid.getContent().refresh();
	}

}
