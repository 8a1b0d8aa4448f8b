/*
 * Changes the font family across a rectangle of cells. doCmd visits rows top to bottom and columns
 * left to right. For each cell it copies the font's name, size, bold and italic into a separate
 * history font, then calls grid.setFontFamily. undoCmd goes through the history in the same order
 * and writes the saved name back onto each cell's font. A cell with no saved font has its font set
 * to null. The content is then marked dirty and laid out once.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridFont;

import java.util.ArrayList;
import java.util.Iterator;

public class SetFontFamilyCmd implements ICmd{
	
	private IInDesignGridListener listener = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = 1;
	private String fontFamily = "";
	/**
	 * One entry per visited cell, appended in row-major order; undoCmd is its only reader.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridFont>> oldCellInfoArray = null;
	
	/**
	 *构造方法
	 */
	public SetFontFamilyCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, String fontFamily) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.fontFamily = fontFamily;
		this.oldCellInfoArray = new ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridFont>>();
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = listener.getGrid();
		for(int i=this.top;i<=this.bottom;i++){
			for(int j=this.left;j<=this.right;j++){
				InDesignGridCell cell =  grid.getModel().getCell(i, j);
				ExcelTemplateCellHistoryInfo<InDesignGridFont> cellInfo = new ExcelTemplateCellHistoryInfo<InDesignGridFont>();
				cellInfo.setRowIndex(i);
				cellInfo.setColumnIndex(j);
				InDesignGridFont font = cell.ensureFont();
				// The values are read before setFontFamily runs, so the snapshot holds the font as
				// it was.
				String name = font.getName();
				int size = font.getSize();
				boolean bold = font.isBold();
				boolean italic = font.isItalic();
				if(font != null){
					// A new font object is stored instead of the cell's own, so the snapshot keeps
					// the values read above.
					InDesignGridFont oldFont = new InDesignGridFont();
					oldFont.setName(name);
					oldFont.setSize(size);
					oldFont.setBold(bold);
					oldFont.setItalic(italic);
					cellInfo.setInfo(oldFont);
				}
				oldCellInfoArray.add(cellInfo);
				grid.setFontFamily(i, j, fontFamily);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
	  InDesignGrid grid = listener.getGrid();
	  Iterator<ExcelTemplateCellHistoryInfo<InDesignGridFont>> it = oldCellInfoArray.iterator();
	  ExcelTemplateCellHistoryInfo<InDesignGridFont> cellInfo = null;
	  while(it.hasNext()){
		  cellInfo = it.next();
		  InDesignGridCell cell =  grid.getModel().getCell(cellInfo.getRowIndex(), cellInfo.getColumnIndex());
		  InDesignGridFont oldFont = cellInfo.getInfo();
		  // A null snapshot clears the cell's font; otherwise the saved name is put back on the
		  // ensured font.
		  if(oldFont != null){
			  InDesignGridFont font = cell.ensureFont();
			  font.setName(oldFont.getName());
		  }else{
			  cell.setFont(null);
		  }
	  }
	  // Runs once after the loop, because undo edits model cells directly instead of going through
	  // the grid setter.
	  listener.getGrid().getContent().setContentDirty(true);
	  listener.getGrid().getContent().requestLayout();
	}

}
