/*
 * Applies a chosen border style and colour to every side of each cell in a rectangle, and to the
 * facing side of each cell directly above, below, left or right of it. The changes are recorded so
 * they can be reversed. doCmd takes a cloned snapshot through getBorderStyle before each setBorder
 * call and appends it to oldCellBorderArray. undoCmd walks that list and puts each snapshot back
 * on its cell. Both methods then ask the grid content to refresh borders for the rectangle bounds.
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
 * Undoable command that sets one border style and colour on every side of each cell in the
 * rectangle and on the touching side of the cells bordering it.
 */
public class SetBorderStyleCmd implements ICmd {
	
	private IInDesignGridListener listener = null;
	/**
	 * Inclusive rectangle bounds in row and column indices; if left exceeds right or top exceeds
	 * bottom, the inner loops do nothing.
	 */
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	private int borderStyle = -1;
	private String color = null;
	/**
	 * History filled by doCmd: first the inner cells row by row, then the strips above, left,
	 * below and right. undoCmd reads every entry back.
	 */
	private ArrayList<ExcelTemplateCellHistoryInfo<InDesignGridBorder>> oldCellBorderArray = null;
	
	/**
	 *构造方法
	 */
	public SetBorderStyleCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, int borderStyle, String color) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.borderStyle = borderStyle;
		this.color = color;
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
				//存储修改前的样式
				ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = this.getBorderStyle(i,j);
				// Every side flag is true, so all four sides of an inner cell get the new style
				// and colour.
				grid.setBorder(i, j, true, this.borderStyle, this.color, true, this.borderStyle,this.color,true,this.borderStyle,this.color,true,this.borderStyle,this.color);
				this.oldCellBorderArray.add(cellBorder);
			}
		}
		//上方相邻行的下边框
		if(this.top>0){
			for(int i=this.left;i<=this.right;i++){
				//存储修改前的样式
				ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = this.getBorderStyle(this.top-1,i);
				grid.setBorder(this.top-1, i, false,this.borderStyle,this.color,false,this.borderStyle,this.color,false, this.borderStyle,this.color, true, this.borderStyle,this.color);
				this.oldCellBorderArray.add(cellBorder);
			}
		}
		//左侧相邻列的右边框
		if(this.left>0){
			for(int i=this.top;i<=this.bottom;i++){
				//存储修改前的样式
				ExcelTemplateCellHistoryInfo<InDesignGridBorder>  cellBorder = this.getBorderStyle(i,this.left-1);
				grid.setBorder(i, this.left-1, false, this.borderStyle,this.color, false, this.borderStyle,this.color,true,this.borderStyle,this.color,false,this.borderStyle,this.color);
				this.oldCellBorderArray.add(cellBorder);
			}
		}
		//下方相邻行的上边框
		if(this.bottom<rowCount-1){
			for(int i=this.left;i<=this.right;i++){
				//存储修改前的样式
				ExcelTemplateCellHistoryInfo<InDesignGridBorder>  cellBorder = this.getBorderStyle(this.bottom+1,i);
				grid.setBorder(this.bottom+1, i, false,this.borderStyle,this.color,true,this.borderStyle,this.color,false, this.borderStyle,this.color,false,this.borderStyle,this.color);
				this.oldCellBorderArray.add(cellBorder);
			}
		}
		//右侧相邻列的左边框
		if(this.right<columnCount-1){
			for(int i=this.top;i<=this.bottom;i++){
				//存储修改前的样式
				ExcelTemplateCellHistoryInfo<InDesignGridBorder>  cellBorder = this.getBorderStyle(i, this.right+1);
				grid.setBorder(i, this.right+1, true,this.borderStyle,this.color,false,this.borderStyle,this.color,false,this.borderStyle,this.color,false,this.borderStyle,this.color);
				this.oldCellBorderArray.add(cellBorder);
			}
		}
		// Only the rectangle bounds are passed to the refresh.
		grid.getContent().updateCellBorder(left, top,right,bottom);
		
		return true;

	}
	
	/**
	 * Clones the current border so the snapshot does not change along with the live cell; no
	 * border yields an entry with null info.
	 */
	private ExcelTemplateCellHistoryInfo<InDesignGridBorder> getBorderStyle(int i,int j){
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();
		InDesignGridCell cell =  model.getCell(i, j);
		ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder = new ExcelTemplateCellHistoryInfo<InDesignGridBorder>();
		cellBorder.setRowIndex(i);
		cellBorder.setColumnIndex(j);
		InDesignGridBorder border = cell.getBorder();
		// Without a border the entry keeps no info, and undoCmd then sets the cell's border to
		// null.
		if(border != null){
			InDesignGridBorder oldborder = border.clone();
			cellBorder.setInfo(oldborder);
		}
		return cellBorder;
	}

	
	@Override
	public void undoCmd() {
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();
		// No cell appears in two entries, since the inner block and the four strips are disjoint,
		// so the order of restoring does not matter.
		Iterator<ExcelTemplateCellHistoryInfo<InDesignGridBorder>> it = oldCellBorderArray.iterator();
		ExcelTemplateCellHistoryInfo<InDesignGridBorder> cellBorder =null;
		while(it.hasNext()){
			cellBorder = it.next();
			InDesignGridCell cell = model.getCell(cellBorder.getRowIndex(), cellBorder.getColumnIndex());
			InDesignGridBorder oldBorder = cellBorder.getInfo();
			if(oldBorder != null){
				// The snapshot is cloned again on restore so the history copy never becomes the
				// cell's live border object.
				cell.setBorder(oldBorder.clone());
			}else{
				cell.setBorder(null);
			}
		}
		grid.getContent().updateCellBorder(left, top, right, bottom);
	}

}
