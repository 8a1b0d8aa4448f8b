/*
 * Changes the background color of every cell in a rectangle of the design grid and can undo the
 * change. doCmd walks rows top to bottom and columns left to right, both inclusive. For each cell
 * it first saves the current back color into a history entry, then sets the new color through the
 * grid. undoCmd replays those entries straight onto the model cells and asks the grid content to
 * redraw, so it must follow a doCmd that filled the history.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridDisplay;

import java.util.ArrayList;
import java.util.Iterator;

public class SetBackColorCmd implements ICmd {
	
	private IInDesignGridListener listener = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = 1;
	private String backColor = null;
	/**
	 * One entry per visited cell in row-major order, holding its row, column and prior color;
	 * undoCmd reads it back in the same order.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridDisplay>> oldCellBackArray = null;
	
	/**
	 *构造方法
	 */
	public SetBackColorCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, String backColor) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.backColor = backColor;
		this.oldCellBackArray = new ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridDisplay>>();
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = listener.getGrid();
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				// The snapshot is taken before the grid changes the cell. For example, left=1,
				// top=2, right=2, bottom=3 yields four entries: (2,1), (2,2), (3,1), (3,2).
				ExcelTemplateCellHistoryInfo<InDesignGridDisplay> cellBack = new ExcelTemplateCellHistoryInfo<InDesignGridDisplay>();
				InDesignGridCell cell = grid.getModel().getCell(i, j);
				cellBack.setRowIndex(i);
				cellBack.setColumnIndex(j);
				InDesignGridDisplay display = new InDesignGridDisplay();
				display.setBackColor(cell.getBackColor());
				cellBack.setInfo(display);
				this.oldCellBackArray.add(cellBack);
				grid.setBackColor(i, j, this.backColor);
			}
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		InDesignGrid grid = listener.getGrid();
		Iterator<ExcelTemplateCellHistoryInfo<InDesignGridDisplay>> it = oldCellBackArray.iterator();
		ExcelTemplateCellHistoryInfo<InDesignGridDisplay> display = null;
		while(it.hasNext()){
			display = it.next();
			// Undo writes to the model cell directly rather than through grid.setBackColor, so it
			// marks the content dirty and requests layout itself. That happens once per entry,
			// inside the loop.
			InDesignGridCell cell = grid.getModel().getCell(display.getRowIndex(), display.getColumnIndex());
			InDesignGridDisplay alignInfo = display.getInfo();
			cell.setBackColor(alignInfo.getBackColor());
			listener.getGrid().getContent().setContentDirty(true);
			listener.getGrid().getContent().requestLayout();
		}
	}

}
