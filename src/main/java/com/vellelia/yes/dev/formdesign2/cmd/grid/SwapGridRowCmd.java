package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;

/**
 * 功能：交换表格行
 */
public class SwapGridRowCmd implements ICmd {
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
	 *            交换的第一行位置
	 * @param targetIndex
	 *            交换的第二行位置
	 */
	public SwapGridRowCmd(DesignGrid2 grid, int sourceIndex, int targetIndex) {
		this.grid = grid;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	/**
	 * 交换行的位置，如果任一行中存在合并单元格则不能移动
	 * 
	 */
	public boolean doCmd() {
		boolean isMerged = false;
		// A merged cell anywhere in either row blocks the swap.
		for (int i = 0; i < this.grid.getModel().getColumnCount(); i++) {
			if (this.grid.getModel().getCell(sourceIndex, i).isMerged()) {
				isMerged = true;
			}
			if (this.grid.getModel().getCell(targetIndex, i).isMerged()) {
				isMerged = true;
			}
		}

		// A blocked swap returns false, and undoCmd leaves the rows as they are.
		if (!isMerged) {
			this.grid.swapRow(sourceIndex, targetIndex);
		}
		this.swapped = !isMerged;
		return !isMerged;
	}

	/**
	 * 恢复行的位置
	 * 
	 */
	public void undoCmd() {
		if (this.swapped) {
			this.grid.swapRow(targetIndex, sourceIndex);
			this.swapped = false;
		}
	}
}
