package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;

/**
 * Command that sets or clears italic on every cell of the inclusive rectangle rows top..bottom,
 * columns left..right.
 */
public class SetFontItalicCmd implements ICmd {

	private IInDesignGridListener listener = null;

	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = 1;

	boolean italic = false;

	public SetFontItalicCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, boolean flag) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.italic = flag;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.listener.getGrid();
		// Bounds are inclusive; if top is greater than bottom or left greater than right, no cell
		// is touched.
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				grid.setFontItalic(i, j, this.italic);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		// Undo always clears italic on the whole range rather than restoring each cell's prior
		// state; the stored flag is kept so a later doCmd on this object applies it again.
		boolean italic = false;
		InDesignGrid grid = this.listener.getGrid();
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				grid.setFontItalic(i, j, italic);
			}
		}
	}
}
