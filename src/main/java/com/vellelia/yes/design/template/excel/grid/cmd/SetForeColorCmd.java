/*
 * Sets the foreground colour string of every cell in an inclusive rectangle and keeps each cell's
 * previous colour for undo. doCmd copies a cell's colour into a display holder before calling the
 * grid setter, in row-major order. undoCmd writes the saved colours straight back onto the model
 * cells and requests a redraw.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridDisplay;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.scene.paint.Color;

public class SetForeColorCmd implements ICmd {
	
	private IInDesignGridListener listener = null;
	
	private int left = -1;
	
	private int top = -1;
	
	private int right = -1;
	
	private int bottom = 1;
	
	private String foreColor = null;
	
	/**
	 * Undo history: each entry stores a row, a column and a display object whose only filled field
	 * is the old foreground colour.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridDisplay>> oldCellFontColorArray = null;
	
	public SetForeColorCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, String str) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.foreColor = str;
		this.oldCellFontColorArray = new ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridDisplay>>();
	}
	
	@Override
	public boolean doCmd() {		
		InDesignGrid grid = this.listener.getGrid();
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				
				ExcelTemplateCellHistoryInfo<InDesignGridDisplay> cellFontColor = new ExcelTemplateCellHistoryInfo<>();
				InDesignGridCell cell = grid.getModel().getCell(i, j);
				cellFontColor.setRowIndex(i);
				cellFontColor.setColumnIndex(j);
				// A fresh display object serves only to carry the old colour into the history
				// entry.
				InDesignGridDisplay disPlay = new InDesignGridDisplay();
				disPlay.setForeColor(cell.getForeColor());
				cellFontColor.setInfo(disPlay);
				oldCellFontColorArray.add(cellFontColor);
				grid.setForeColor(i, j, this.foreColor);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		InDesignGrid grid = this.listener.getGrid();
		Iterator<ExcelTemplateCellHistoryInfo<InDesignGridDisplay>> it = this.oldCellFontColorArray.iterator();
		ExcelTemplateCellHistoryInfo<InDesignGridDisplay> diSplay = null;
		while(it.hasNext()){
			diSplay = it.next();
			
			InDesignGridCell cell = grid.getModel().getCell(diSplay.getRowIndex(), diSplay.getColumnIndex());
			InDesignGridDisplay diSplayInfo = diSplay.getInfo();
			// The saved colour is written back as it was, even if null, through the model cell
			// instead of the grid setter, which is why the content is marked dirty and laid out
			// again here.
			cell.setForeColor(diSplayInfo.getForeColor());
			
			listener.getGrid().getContent().setContentDirty(true);
			listener.getGrid().getContent().requestLayout();
			
		}
	}
	
	private Color string2Color(String color){
		return color == null || color.isEmpty() ? null : Color.web(color);
	}
	

}
