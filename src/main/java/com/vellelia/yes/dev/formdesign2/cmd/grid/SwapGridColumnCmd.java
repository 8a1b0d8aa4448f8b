package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;

/**
 * 功能：交换表格列
 */
public class SwapGridColumnCmd implements ICmd {
	private DesignGrid2 grid = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;
	private boolean swapped = false;

	/**
	 * 构造函数
	 * 
	 * @param grid
	 *            表格
	 * @param sourceIndex
	 *            交换的第一列位置
	 * @param targetIndex
	 *            交互的第二列位置
	 */
	public SwapGridColumnCmd(DesignGrid2 grid, int sourceIndex, int targetIndex) {
		this.grid = grid;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	/**
	 * 交换两列，如果任一列中存在合并单元格则不交换
	 * 
	 */
	public boolean doCmd() {
		boolean isMerged = false;
		// Scans every row of both columns; any merged cell blocks the swap.
		for (int i = 0; i < this.grid.getModel().getRowCount(); i++) {
			if (this.grid.getModel().getCell(i, this.sourceIndex).isMerged()) {
				isMerged = true;
			}
			if (this.grid.getModel().getCell(i, this.targetIndex).isMerged()) {
				isMerged = true;
			}
		}

		// When it is blocked, doCmd returns false and undoCmd leaves the two columns as they
		// are.
		if (!isMerged) {
			this.grid.swapColumn(sourceIndex, targetIndex);
		}
		this.swapped = !isMerged;
		return !isMerged;
	}

	/**
	 * 恢复已经交换的时候，重新交换表格列
	 * 
	 */
	public void undoCmd() {
		// Swapping the same pair again restores the original order.
		if (this.swapped) {
			this.grid.swapColumn(targetIndex, sourceIndex);
			this.swapped = false;
		}
	}
}
