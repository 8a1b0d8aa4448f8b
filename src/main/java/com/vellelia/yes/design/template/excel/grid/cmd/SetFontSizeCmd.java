/*
 * Changes the font size of every cell in an inclusive rectangle of the grid and records each
 * cell's previous size so the change can be undone. doCmd walks rows top to bottom and columns
 * left to right, saving a history entry for each cell before calling the grid setter. undoCmd
 * replays those entries against the model cells and then asks the content view to redraw.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridFont;

import java.util.ArrayList;
import java.util.Iterator;

public class SetFontSizeCmd implements ICmd {
	
	private IInDesignGridListener listener = null;
	
	/**
	 * Bounds of the target rectangle; all four are inclusive, because the loops use <= at both
	 * ends.
	 */
	private int left = -1;
	
	private int top = -1;
	
	private int right = -1;
	
	private int bottom = 1;
	
	private short fontSize = -1;
	
	/**
	 * One entry per visited cell, in row-major order, holding its row, its column and a font
	 * object carrying only the old size.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridFont>> oldCellInfoArray = null;
	
	public SetFontSizeCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, short fontSize) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.fontSize = fontSize;
		this.oldCellInfoArray = new ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridFont>>();
	}
	
	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.listener.getGrid();
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				InDesignGridCell cell = grid.getModel().getCell(i, j);
				
				ExcelTemplateCellHistoryInfo<InDesignGridFont> cellInfo = new ExcelTemplateCellHistoryInfo<InDesignGridFont>();
				cellInfo.setRowIndex(i);
				cellInfo.setColumnIndex(j);
				InDesignGridFont font = cell.ensureFont();
				short size = (short) font.getSize();
				if (font != null) {
					InDesignGridFont oldFont = new InDesignGridFont();
					oldFont.setSize(size);
					cellInfo.setInfo(oldFont);
				}
				oldCellInfoArray.add(cellInfo);
				
				// The history entry is saved before the grid setter runs, so it holds the size
				// from before this change.
				grid.setFontSize(i, j, this.fontSize);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		InDesignGrid grid = this.listener.getGrid();
		Iterator<ExcelTemplateCellHistoryInfo<InDesignGridFont>> it = this.oldCellInfoArray.iterator();
		ExcelTemplateCellHistoryInfo<InDesignGridFont> cellInfo = null;
		while (it.hasNext()) {
			cellInfo = it.next();

			InDesignGridCell cell = grid.getModel().getCell(cellInfo.getRowIndex(), cellInfo.getColumnIndex());
			InDesignGridFont oldFont = cellInfo.getInfo();
			if (oldFont != null) {
				InDesignGridFont font = cell.ensureFont();
				font.setSize(oldFont.getSize());
			} else {
				cell.setFont(null);
			}
			
		}
		
		// Undo writes to the model cells directly rather than through the grid setters, so the
		// content is marked dirty and laid out again once, after all cells are restored.
		listener.getGrid().getContent().setContentDirty(true);
		listener.getGrid().getContent().requestLayout();
	}

}
