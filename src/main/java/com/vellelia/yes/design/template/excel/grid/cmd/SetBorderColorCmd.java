/*
 * Applies one border style and colour to a rectangle of cells and to the touching sides of the
 * cells just outside it, and can put the earlier borders back. doCmd visits the rectangle first,
 * then up to four neighbouring strips. For each cell it snapshots the current border with
 * getOldBorderCell, calls the grid's setBorder, and appends the snapshot to oldCellBorderArray.
 * undoCmd replays that list onto the model, so it only has something to restore after doCmd has
 * run. Both methods end by asking the grid content to redraw borders for the rectangle bounds.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridBorder;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Undoable command that sets style and colour on all four sides of every cell in the rectangle,
 * and on the touching side of each neighbouring cell just outside it.
 */
public class SetBorderColorCmd implements ICmd {
	
	/**
	 * Supplies the grid each time it is needed; every method fetches the grid and model afresh
	 * rather than keeping them in fields.
	 */
	private IInDesignGridListener listener = null;
	/**
	 * Inclusive row and column bounds of the rectangle; doCmd's loops run from top to bottom and
	 * from left to right including both ends.
	 */
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	private String color = "";
	private int borderStyle = -1;
	/**
	 * One entry per cell changed by doCmd, in the order it was changed. Example: rows 1 to 2 and
	 * columns 0 to 1 in a 5 by 4 grid give 4 inner entries, 2 for row 0, none on the left because
	 * left is 0, 2 for row 3 and 2 for column 2, ten in all.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridBorder>> oldCellBorderArray = null;
	
	/**
	 *构造方法
	 */
	public SetBorderColorCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, String color, int borderStyle) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.color = color;
		this.borderStyle = borderStyle;
		this.oldCellBorderArray = new ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridBorder>>();
	}
	
	@Override
	public boolean doCmd() {
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		for(int i=this.top;i<=this.bottom;i++){
			for(int j=this.left;j<=this.right;j++){
				// Snapshot is taken before setBorder so it holds the previous border;
				// getOldBorderCell clones it, so later edits to the live border do not reach the
				// history.
				ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = this.getOldBorderCell(i,j);
				// All four side flags are true, so every side of an inner cell takes the same
				// style and colour.
				grid.setBorder(i,j,true,this.borderStyle,this.color,true,this.borderStyle,this.color,true,this.borderStyle,this.color,true,this.borderStyle,this.color);
				oldCellBorderArray.add(cellBorder);
			}
		}
		//上方相邻行的下边框
		if(this.top>0){
			for(int i=this.left;i<=this.right;i++){
				ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = this.getOldBorderCell(this.top-1,i);
				grid.setBorder(this.top-1,i,false,this.borderStyle,this.color,false,this.borderStyle,this.color,false,this.borderStyle,this.color,true,this.borderStyle,this.color);
				oldCellBorderArray.add(cellBorder);
			}
		}
		//左侧相邻列的右边框
		if(this.left>0){
			for(int i=this.top;i<=this.bottom;i++){
				ExcelTemplateCellHistoryInfo<InDesignGridBorder>  cellBorder = this.getOldBorderCell(i,this.left-1);
				grid.setBorder(i,this.left-1,false,this.borderStyle,this.color,false,this.borderStyle,this.color,true,this.borderStyle,this.color,false,this.borderStyle,this.color);
				oldCellBorderArray.add(cellBorder);
			}
		}
		//下方相邻行的上边框
		if(this.bottom<rowCount-1){
			for(int i=this.left;i<=this.right;i++){
				ExcelTemplateCellHistoryInfo<InDesignGridBorder>  cellBorder = this.getOldBorderCell(this.bottom+1,i);
				grid.setBorder(this.bottom+1,i,false,this.borderStyle,this.color,true,this.borderStyle,this.color,false,this.borderStyle,this.color,false,this.borderStyle,this.color);
				oldCellBorderArray.add(cellBorder);
			}
		}
		//右侧相邻列的左边框
		if(this.right<columnCount-1){
			for(int i=this.top;i<=this.bottom;i++){
				ExcelTemplateCellHistoryInfo<InDesignGridBorder>  cellBorder = this.getOldBorderCell(i,this.right+1);
				grid.setBorder(i,this.right+1,true,this.borderStyle,this.color,false,this.borderStyle,this.color,false,this.borderStyle,this.color,false,this.borderStyle,this.color);
				oldCellBorderArray.add(cellBorder);
			}
		}
		// The redraw is requested with the rectangle bounds only.
		grid.getContent().updateCellBorder(left, top,right,bottom);
		return true;	
	}
	
	/**
	 * Returns a history entry for one cell whose info is a clone of its border, or left unset when
	 * the cell has no border yet.
	 */
	public ExcelTemplateCellHistoryInfo<InDesignGridBorder> getOldBorderCell(int row,int column){
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();
		InDesignGridCell cell =  model.getCell(row, column);
		ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = new ExcelTemplateCellHistoryInfo<InDesignGridBorder>();
		cellBorder.setRowIndex(row);
		cellBorder.setColumnIndex(column);
		InDesignGridBorder border = cell.getBorder();
		// When the cell has no border, info is not set on the entry, and undoCmd clears the border
		// whenever getInfo returns null.
		if(border != null){
			InDesignGridBorder oldborder = border.clone();
			cellBorder.setInfo(oldborder);
		}
		return cellBorder;
	}

	@Override
	public void undoCmd() {
		InDesignGridModel model = listener.getGrid().getModel();
		// Each entry names a different cell, because the inner cells and the four strips do not
		// overlap, so the order of restoring has no effect on the result.
		Iterator<ExcelTemplateCellHistoryInfo<InDesignGridBorder>> it = oldCellBorderArray.iterator();
		ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder =null;
		while(it.hasNext()){
			cellBorder = it.next();
			InDesignGridCell cell = model.getCell(cellBorder.getRowIndex(), cellBorder.getColumnIndex());
			InDesignGridBorder oldBorder = cellBorder.getInfo();
			if(oldBorder != null){
				// A fresh clone goes to the cell, so the stored snapshot is not shared with the
				// live model and stays intact if that border is edited later.
				cell.setBorder(oldBorder.clone());
			}else{
				cell.setBorder(null);
			}
		}
		listener.getGrid().getContent().updateCellBorder(left, top, right, bottom);
	}

}
