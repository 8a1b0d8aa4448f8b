/*
 * Undoable command that merges a rectangular cell range in a DesignGrid2 when run and splits the
 * same range again when undone.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;

public class MergeCellCmd implements ICmd {

	private DesignGrid2 grid = null;
	private int left = -1;;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	private boolean decide = false;

	public MergeCellCmd(DesignGrid2 grid, int left, int top, int right, int bottom, boolean decide) {
		this.grid = grid;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.decide = decide;
	}

	/**
	 * Copied from the range in doCmd, so undoCmd must run only after doCmd; before that, every
	 * bound it passes is -1.
	 */
	private int oldLeft = -1;;
	private int oldTop = -1;
	private int oldRight = -1;
	private int oldBottom = -1;

	@Override
	public boolean doCmd() {
		grid.getModel();
		oldLeft = left;
		oldTop = top;
		oldRight = right;
		oldBottom = bottom;
		grid.merge(left, top, right, bottom);
		// The merge outcome is not checked, so success is reported regardless.
		return true;
	}

	@Override
	public void undoCmd() {
		grid.split(oldLeft, oldTop, oldRight, oldBottom);
	}
}
