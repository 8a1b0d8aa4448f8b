/*
 * Applies one of eleven border layouts, picked by borderOpt, to a rectangle of cells. doCmd builds
 * a GridBorderUtil over the grid, the bounds, the style, the color and the shared history list,
 * and calls one of its methods. undoCmd reads that list back. A saved border has its four styles
 * and four colors copied onto the cell's border, and a null entry removes the cell's border. One
 * repaint of the rectangle follows.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridBorder;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.util.GridBorderUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ExcelTemplate的单元格设置/设计，边框Cmd
 * 
 * 使用方式: 
 *  1: 设定表格界限 坐标
 *  2: 设置边框层级
 *  3: 设置边框粗细
 *  4: 设置边框颜色
 * 
*/ 
public class SetBorderCmd implements ICmd{
	
	private IInDesignGridListener listener = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	/**
	 * Layout selector: 0 full, 1 none, 2 outer, 3 to 6 a single outer edge (left, right, top,
	 * bottom), 7 to 10 left, right, top or bottom. Any other value matches no case, so doCmd
	 * changes nothing but still returns true.
	 */
	private int borderOpt = 0;
	private int borderStyle = -1;
	private String color = "";
	/**
	 * Handed to GridBorderUtil in doCmd; undoCmd reads previous borders from it, one entry per
	 * cell.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridBorder>> oldCellBorderArray = null;

	public SetBorderCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, int borderOpt, int borderStyle, String color) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.borderOpt = borderOpt;
		this.borderStyle = borderStyle;
		this.color = color;
		this.oldCellBorderArray = new ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridBorder>>();
	}
	
	
	@Override
	public boolean doCmd() {
		// A new util is built on each doCmd, but it always receives this same history list.
		GridBorderUtil util = new GridBorderUtil(listener.getGrid(), left, top, right, bottom, borderStyle, color, oldCellBorderArray);
		switch (this.borderOpt) {
		case 0:
			util.setFullBorder();
			break;
		case 1:
			util.setNoBorder();
			break;
		case 2:
			util.setOutBorder();
			break;
		case 3:
			util.setLeftOutBorder();
			break;
		case 4:
			util.setRightOutBorder();
			break;
		case 5:
			util.setTopOutBorder();
			break;
		case 6:
			util.setBottomOutBorder();
			break;
		case 7:
			util.setLeftBorder();
			break;
		case 8:
			util.setRightBorder();
			break;
		case 9:
			util.setTopBorder();
			break;
		case 10:
			util.setBottomBorder();
			break;
		}
		
		return true;
	}
	
	@Override
	public void undoCmd() {
		InDesignGridModel model = listener.getGrid().getModel();
		Iterator<ExcelTemplateCellHistoryInfo<InDesignGridBorder>> it = oldCellBorderArray.iterator();
		ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder =null;
		while(it.hasNext()){
			cellBorder = it.next();
			InDesignGridCell cell = model.getCell(cellBorder.getRowIndex(), cellBorder.getColumnIndex());
			InDesignGridBorder oldBorder = cellBorder.getInfo();
			// A non-null snapshot is copied field by field onto the cell's ensured border object.
			// A null snapshot means the cell ends with no border object at all.
			if(oldBorder != null){
				InDesignGridBorder border = cell.ensureBorder();
				border.setLeftStyle(oldBorder.getLeftStyle());
				border.setTopStyle(oldBorder.getTopStyle());
				border.setRightStyle(oldBorder.getRightStyle());
				border.setBottomStyle(oldBorder.getBottomStyle());
				border.setLeftColor(oldBorder.getLeftColor());
				border.setTopColor(oldBorder.getTopColor());
				border.setRightColor(oldBorder.getRightColor());
				border.setBottomColor(oldBorder.getBottomColor());
			}else{
				cell.setBorder(null);
			}
		}
		// Called once after every entry is restored, over the whole original rectangle rather than
		// per cell.
		listener.getGrid().getContent().updateCellBorder(left, top, right, bottom);
	}

}
