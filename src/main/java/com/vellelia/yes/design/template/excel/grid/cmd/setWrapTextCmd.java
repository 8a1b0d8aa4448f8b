/*
 * Sets text wrapping on every cell of an inclusive rectangle, keeping each cell's prior flag in
 * doCmd so undoCmd can restore them one by one.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;

public class setWrapTextCmd implements ICmd {

	private IInDesignGridListener listener = null;

	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = 1;

	boolean wrapText = false;

	/**
	 * Null until doCmd runs, so undoCmd relies on doCmd having been called first.
	 */
	private boolean[][] oldWrapText = null;

	public setWrapTextCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, boolean flag) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.wrapText = flag;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.listener.getGrid();
		// Sized to the rectangle and indexed from its corner: with top 2, bottom 4, and left and
		// right both 1, it is 3 by 1, and cell (3, 1) is stored at [1][0].
		this.oldWrapText = new boolean[this.bottom - this.top + 1][this.right - this.left + 1];
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				this.oldWrapText[i - this.top][j - this.left] = grid.getModel().getCell(i, j).isWrapText();
				grid.setWrapText(i, j, this.wrapText);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {

		// Undo restores each cell's prior state and keeps the flag, so a later doCmd applies it
		// again.
		InDesignGrid grid = this.listener.getGrid();
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				grid.setWrapText(i, j, this.oldWrapText[i - this.top][j - this.left]);
			}
		}
	}

}
