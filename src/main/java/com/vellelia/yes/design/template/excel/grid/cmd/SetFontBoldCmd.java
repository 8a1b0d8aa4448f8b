/*
 * Sets or clears bold on every cell of a rectangle, rows top to bottom and columns left to right
 * inclusive, through grid.setFontBold. No prior state is recorded. undoCmd writes false to every
 * cell of the same range, whatever the value was before.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;

public class SetFontBoldCmd implements ICmd{
	
	private IInDesignGridListener listener = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = 1;
	/**
	 * The same value is written to each cell in doCmd.
	 */
	boolean boldbutton = false;
	
	/**
	 *构造方法
	 */
	public SetFontBoldCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, boolean boldbutton) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.boldbutton = boldbutton;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = listener.getGrid();
		for(int i=this.top;i<=this.bottom;i++){
			for(int j=this.left;j<=this.right;j++){
				grid.setFontBold(i, j, this.boldbutton);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		InDesignGrid grid = listener.getGrid();
		for(int i=this.top;i<=this.bottom;i++){
			for(int j=this.left;j<=this.right;j++){
				grid.setFontBold(i, j, false);
			}
		}
	}

}
