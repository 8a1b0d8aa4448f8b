/*
 * Applies border edits to a rectangular block of grid cells and returns the borders they had
 * before, so a caller can undo. The static setBorderFlag builds an instance over the inclusive
 * bounds left..right and top..bottom, records each cell's GridBorderInfo, then dispatches the opt
 * code to one setter. Setters named Out change only the block's edge cells on one side, while the
 * plain side setters change that side on every cell.
 */
package com.vellelia.yes.design.template.base.grid.struct;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

public class GridBorderFlagOpt {
	private BaseGrid grid = null;
	private AbstractGridModel<?> model = null;
	
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	
    /**
     * Reads the model once here; all setters then fetch cells from it by (row, column), and bounds
     * are inclusive on both ends.
     */
    public GridBorderFlagOpt(BaseGrid grid,int left, int top, int right, int bottom) {
		super();
		this.grid = grid;
		this.model = grid.getModel();
		
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	/**
	 * Collects rows top to bottom and, within each row, columns left to right; for rows 1..2 and
	 * columns 0..1 the list holds cells (1,0), (1,1), (2,0), (2,1). It must run before any setter
	 * to capture the prior state, and a negative top or left yields an empty list.
	 */
	public List<GridBorderInfo> recordHistoryInfo(){
    	List<GridBorderInfo> historyInfo = new ArrayList<GridBorderInfo>();
    	
    	if (top < 0 || left < 0) {return historyInfo;}
    	
    	for(int i = top; i <= bottom; i++) {
    		for(int j = left; j <= right; j++) {
    			historyInfo.add(model.getCell(i,j).getBorderInfo());
    		}
    	}
    	return historyInfo;
    }
    
	public void setFullBorder(int style,Color color){
		AbstractGridCellModel<?> cellModel = null;
		// If bottom < top or right < left the loops run zero times and nothing changes.
		for(int i = top; i <= bottom; i++) {
    		for(int j = left; j <= right; j++) {
    			cellModel = model.getCell(i,j);
    			cellModel.setBorder(true,true,true,true,
    							   style,style,style,style,color,color,color,color);
    		}
    	}
	}
	
	/**
	 * Ignores its style and color arguments: every cell gets all four flags off, style 0 and null
	 * colors.
	 */
	public void setNoBorder(int style,Color color){
		AbstractGridCellModel<?> cellModel = null;
		for(int i = top; i <= bottom; i++) {
    		for(int j = left; j <= right; j++) {
    			cellModel = model.getCell(i,j);
    			cellModel.setBorder(false,false,false,false,
    							   0,0,0,0,null,null,null,null);
    		}
    	}
	}
	
	public void setOutBorder(int style,Color color){
		AbstractGridCellModel<?> cellModel = null;
		// Corner cells get two sides set, and when top equals bottom each cell in that row gets
		// both top and bottom.
		for(int i = left; i <= right; i++) {
    		cellModel = model.getCell(top,i);
    		cellModel.setTopBorder(style, true, color);
    		cellModel = model.getCell(bottom,i);
    		cellModel.setBottomBorder(style, true, color);
    	}
		for(int i = top; i <= bottom; i++) {
    		cellModel = model.getCell(i,left);
    		cellModel.setLeftBorder(style, true, color);
    		cellModel = model.getCell(i,right);
    		cellModel.setRightBorder(style, true, color);
    	}
	}
	
	/**
	 * Only the left column of the block changes; inner cells keep their borders.
	 */
	public void setLeftOutBorder(int style,Color color){
		AbstractGridCellModel<?> cellModel = null;
		for(int i = top; i <= bottom; i++) {
    		cellModel = model.getCell(i,left);
    		cellModel.setLeftBorder(style, true, color);
    	}
	}
	
	public void setTopOutBorder(int style,Color color){
		AbstractGridCellModel<?> cellModel = null;
		for(int i = left; i <= right; i++) {
    		cellModel = model.getCell(top,i);
    		cellModel.setTopBorder(style, true, color);
    	}
	}
	
	public void setRightOutBorder(int style,Color color){
		AbstractGridCellModel<?> cellModel = null;
		for(int i = top; i <= bottom; i++) {
    		cellModel = model.getCell(i,right);
    		cellModel.setRightBorder(style, true, color);
    	}
	}
	
	public void setBottomOutBorder(int style,Color color){
		AbstractGridCellModel<?> cellModel = null;
		for(int i = left; i <= right; i++) {
    		cellModel = model.getCell(bottom,i);
    		cellModel.setBottomBorder(style, true, color);
    	}
	}
	
	public void setLeftBorder(int style,Color color){
		AbstractGridCellModel<?> cellModel = null;
		// Sets the left side of every cell, not just the edge column, so a 3-column block gets
		// three vertical lines.
		for(int row = top; row <= bottom; row++) {
    		for(int col = left; col <= right; col++) {
    			cellModel = model.getCell(row,col);
    			cellModel.setLeftBorder(style,true,color); 
    		}
    	}
	}
	
	public void setTopBorder(int style,Color color) {
		AbstractGridCellModel<?> cellModel = null;
		for(int row = top; row <= bottom; row++) {
    		for(int col = left; col <= right; col++) {
    			cellModel = model.getCell(row,col);
    			cellModel.setTopBorder(style,true,color); 
    		}
    	}
	}
	
	public void setRightBorder(int style,Color color) {
		AbstractGridCellModel<?> cellModel = null;
		for(int row = top; row <= bottom; row++) {
    		for(int col = left; col <= right; col++) {
    			cellModel = model.getCell(row,col);
    			cellModel.setRightBorder(style,true,color); 
    		}
    	}
	}
	
	public void setBottomBorder(int style,Color color) {
		AbstractGridCellModel<?> cellModel = null;
		for(int row = top; row <= bottom; row++) {
    		for(int col = left; col <= right; col++) {
    			cellModel = model.getCell(row,col);
    			cellModel.setBottomBorder(style,true,color); 
    		}
    	}
	}
	
	/**
	 * 设置区域单元格边框标志
	 * opt操作标志(值:FULLBORDER=0,NONEBORDER=1,OUTBORDER=2,LEFTOUTBORDER=3,RIGHTOUTBORDER=4,TOPOUTBORDER=5,BOTTOMOUTBORDER=6,LEFTBORDER=7,RIGHTBORDER=8,TOPBORDER=9,BOTTOMBORDER=10)
	 * 	opt=0:FULLBORDER,全边框标志;opt=1:NONEBORDER,无边框标志;opt=2:OUTBORDER,外边框标志
	 * 	opt=3:LEFTOUTBORDER,左外边框标志;opt=4:RIGHTOUTBORDER,右外边框标志
	 * 	opt=5:TOPOUTBORDER,上外边框标志;opt=6:BOTTOMOUTBORDER,下外边框标志
	 * 	opt=7:LEFTBORDER,左边框标志;opt=8:RIGHTBORDER,右边框标志
	 * 	opt=9:TOPBORDER,上边框标志;opt=10:BOTTOMBORDER,下边框标志
	 * style边框类型
	 * color对应边框颜色
	 * 返回修改前的边框信息
	 * @param grid
	 * @param opt  操作标志-边框标志
	 * @param style 边框类型
	 * @param color 边框颜色
	 */
	public static List<GridBorderInfo> setBorderFlag(BaseGrid grid,int opt,int style,Color color,int left, int top, int right, int bottom) {
		// History is recorded before any change so it reflects the old borders.
		GridBorderFlagOpt util = new GridBorderFlagOpt(grid,left, top, right, bottom);
		List<GridBorderInfo> historyInfo = util.recordHistoryInfo();
		// With a negative top or left, no setter runs and the already empty history is returned.
		if (top < 0 || left < 0) {return historyInfo;}
		// Codes outside 0..10 match no case, so borders stay unchanged but the recorded history is
		// still returned.
		switch(opt) {
		case 0:
			util.setFullBorder(style, color);
			break;
		case 1:
			util.setNoBorder(style, color);
			break;
		case 2:
			util.setOutBorder(style, color);
			break;
		case 3:
			util.setLeftOutBorder(style, color);
			break;
		case 5:
			util.setTopOutBorder(style, color);
			break;
		case 4:
			util.setRightOutBorder(style, color);
			break;
		case 6:
			util.setBottomOutBorder(style, color);
			break;
		case 7:
			util.setLeftBorder(style, color);
			break;
		case 9:
			util.setTopBorder(style, color);
			break;
		case 8:
			util.setRightBorder(style, color);
			break;
		case 10:
			util.setBottomBorder(style, color);
			break;
		}
		return historyInfo;
	}
	
}
