/*
 * Applies border presets to a rectangular block of grid cells whose inclusive row and column
 * bounds are fixed at construction. Each preset writes edges through BaseGrid.setBorder on cells
 * inside the block. Where the neighboring row or column exists, it also writes the facing edge of
 * the cell across the shared line, so that both sides of that line agree. The ten-argument calls
 * set exactly one of their last four flags, in the left, top, right, bottom position of the edge
 * being written, and pass that edge's value in the first four.
 */
package com.vellelia.yes.design.template.base.util;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

public class GridBorderUtil {
	
	private BaseGrid grid = null;
	
	/**
	 * The four bounds are inclusive indexes: each loop runs from left to right and from top to
	 * bottom with <=. The constructor overwrites the -1 defaults without checking them.
	 */
	private int left = -1;
	
	private int top = -1;
	
	private int right = -1;
	
	private int bottom = -1;
	
	public GridBorderUtil(BaseGrid grid,int left,int top,int right,int bottom){
		this.grid = grid;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	/**
	 * 设置全框线
	 */
	public void setFullBorder(){
		// Row and column counts are needed only to tell whether a row below or a column to the
		// right exists.
		AbstractGridModel gridModel = grid.getModel();
		int rowCount = gridModel.getRowCount();
		int colCount = gridModel.getColumnCount();		
		
		for(int row = top; row <= bottom; row++){
			for(int col = left;col <= right;col++){
				grid.setBorder(row, col, true, true, true, true);
			}
		}		
		
		// Outside neighbors get their facing edge turned on: the bottom of the row above, the
		// right of the column to the left, the top of the row below and the left of the column to
		// the right, each only when that row or column exists.
		if(this.top > 0){//设置外框线		
			for(int col = left;col <= right;col++){//上框线				
				grid.setBorder(this.top - 1, col, false, false, false, true, false, false, false, true);
			}
		}
		
		if(this.left > 0){
			for(int row = top; row <= bottom; row++){//左框线
				grid.setBorder(row, this.left - 1, false, false, true, false, false, false, true, false);
			}
		}
		
		// rowCount - 1 is the last row index, so with 10 rows and bottom at 9 there is no row
		// below and this step is skipped.
		if(bottom < rowCount - 1){//有下边线
			for(int col = left;col <= right;col++){//下框线
				grid.setBorder(bottom + 1, col, false, true, false, false, false, true, false, false);
			}
		}
		
		if(right < colCount - 1){//有右边线
			for(int row = top; row <= bottom; row++){//右框线
				grid.setBorder(row, right + 1, true, false, false, false, true, false, false, false);
			}
		}
		
	}

	/**
	 * 设置无框线
	 */
	public void setNoBorder() {
		AbstractGridModel gridModel = grid.getModel();
		int rowCount = gridModel.getRowCount();
		int colCount = gridModel.getColumnCount();		
		
		// This follows the same path as setFullBorder, but every edge, inside the block and on
		// each outside neighbor's facing side, is written as off.
		for(int row = top; row <= bottom; row++){
			for(int col = left;col <= right;col++){
				grid.setBorder(row, col, false, false, false, false);
			}
		}		
		
		if(this.top > 0){//设置外框线		
			for(int col = left;col <= right;col++){//上框线				
				grid.setBorder(this.top - 1, col, false, false, false, false, false, false, false, true);
			}
		}
		
		if(this.left > 0){
			for(int row = top; row <= bottom; row++){//左框线
				grid.setBorder(row, this.left - 1, false, false, false, false, false, false, true, false);
			}
		}
		
		if(bottom < rowCount - 1){//有下边线
			for(int col = left;col <= right;col++){//下框线
				grid.setBorder(bottom + 1, col, false, false, false, false, false, true, false, false);
			}
		}
		
		if(right < colCount - 1){//有右边线
			for(int row = top; row <= bottom; row++){//右框线
				grid.setBorder(row, right + 1, false, false, false, false, true, false, false, false);
			}
		}
		
	}

	/**
	 * Draws only the block's outline and leaves inner edges untouched. It sets the top row's top
	 * edges, the bottom row's bottom edges, the left column's left edges and the right column's
	 * right edges, each mirrored on the outside neighbor. A single-row block gets both its top and
	 * bottom edges on that same row.
	 */
	public void setOutBorder() {

		AbstractGridModel gridModel = grid.getModel();
		int rowCount = gridModel.getRowCount();
		int colCount = gridModel.getColumnCount();
		
		for(int col = left;col <= right;col++){//上下框线
			
			grid.setBorder(top, col, false, true, false, false, false, true, false, false);
			
			if(this.top > 0){//设置外框线					
				grid.setBorder(this.top - 1, col, false, false, false, true, false, false, false, true);
			}
			
			grid.setBorder(bottom, col, false, false, false, true, false, false, false, true);
							
			if(bottom < rowCount - 1){//有下边线				
				grid.setBorder(bottom + 1, col, false, true, false, false, false, true, false, false);
			}					
		}
		
		for(int row = top; row <= bottom; row++){//左右框线
			grid.setBorder(row, left, true, false, false, false, true, false, false, false);
			
			if(this.left > 0){				
				grid.setBorder(row, this.left - 1, false, false, true, false, false, false, true, false);				
			}
			
			grid.setBorder(row, right, false, false, true, false, false, false, true, false);
			
			if(right < colCount - 1){				
				grid.setBorder(row, right + 1, true, false, false, false, true, false, false, false);
			}
		}
	}

	/**
	 * Sets only the left edge of the block's left column, plus the right edge of the column before
	 * it when left > 0.
	 */
	public void setLeftOutBorder() {
		
		
		for(int row = top; row <= bottom; row++){//左框线
			grid.setBorder(row, left, true, false, false, false, true, false, false, false);
			
			if(this.left > 0){				
				grid.setBorder(row, this.left - 1, false, false, true, false, false, false, true, false);				
			}
		}
		
	}

	/**
	 * Sets only the top edge of the block's top row, plus the bottom edge of the row above when
	 * top > 0.
	 */
	public void setTopOutBorder() {
				
		for(int col = left;col <= right;col++){//上框线
			
			grid.setBorder(top, col, false, true, false, false, false, true, false, false);
			
			if(this.top > 0){//设置外框线					
				grid.setBorder(this.top - 1, col, false, false, false, true, false, false, false, true);
			}
								
		}
	}

	public void setRightOutBorder() {
		
		// The column count skips the mirror step when right is the grid's last column.
		AbstractGridModel gridModel = grid.getModel();
		
		int colCount = gridModel.getColumnCount();
		
		for(int row = top; row <= bottom; row++){//右框线
			grid.setBorder(row, right, false, false, true, false, false, false, true, false);
			
			if(right < colCount - 1){				
				grid.setBorder(row, right + 1, true, false, false, false, true, false, false, false);
			}
		}
	}

	public void setBottomOutBorder() {
		// The row count skips the mirror step when bottom is the grid's last row.
		AbstractGridModel gridModel = grid.getModel();
		
		int rowCount = gridModel.getRowCount();
		
		for(int col = left;col <= right;col++){//下框线					
			grid.setBorder(bottom, col, false, false, false, true, false, false, false, true);
							
			if(bottom < rowCount - 1){//有下边线				
				grid.setBorder(bottom + 1, col, false, true, false, false, false, true, false, false);
			}					
		}
		
	}

	/**
	 * Sets the left edge of every cell in the block, not just the outline. For each cell it also
	 * sets the right edge of the cell to its left, which is outside the block in the first column
	 * and inside it otherwise.
	 */
	public void setLeftBorder() {
		for(int col = left; col <= right; col++){
			for(int row = top; row <= bottom; row++){
				grid.setBorder(row, col, true, false, false, false, true, false, false, false);
				
				if(col == left){
					if(this.left > 0){				
						grid.setBorder(row, this.left - 1, false, false, true, false, false, false, true, false);				
					}
				}
				else{
					if(col <= right){						
						grid.setBorder(row, col - 1, false, false, true, false, false, false, true, false);						
					}
				}
			}
		}
		
	}

	/**
	 * Sets the top edge of every cell in the block. For each cell it also sets the bottom edge of
	 * the cell above, which is outside the block in the top row and inside it otherwise.
	 */
	public void setTopBorder() {
		for(int row = top; row <= bottom; row++){
			for(int col = left; col <= right; col++){
				grid.setBorder(row, col, false, true, false, false, false, true, false, false);
				
				if(row == top){
					if(this.top > 0){				
						grid.setBorder(this.top - 1, col, false, false, false, true, false, false, false, true);				
					}
				}
				else{
					if(row <= bottom){						
						grid.setBorder(row - 1, col, false, false, false, true, false, false, false, true);						
					}
				}
			}
		}
	}

	public void setRightBorder() {
		// For columns 2 to 4 in a grid of 6 columns, this sets the right edges of columns 2, 3 and
		// 4 and the left edges of 3 and 4, so each inner line is on for both cells. It also sets
		// the left edge of column 5.
		AbstractGridModel gridModel = grid.getModel();
		int colCount = gridModel.getColumnCount();
		
		for(int col = left; col <= right; col++){
			for(int row = top; row <= bottom; row++){
				grid.setBorder(row, col, false, false, true, false, false, false, true, false);
				
				if(col > left){
					grid.setBorder(row, col, true, false, false, false, true, false, false, false);
				}
				if(col == right && right < colCount - 1){						
					grid.setBorder(row, right + 1, true, false, false, false, true, false, false, false);					
				}				
			}
		}
	}

	public void setBottomBorder() {
		// This mirrors setRightBorder for rows: bottom edges of every row, top edges of every row
		// after the first, and the top edge of the row below when one exists.
		AbstractGridModel gridModel = grid.getModel();
		int rowCount = gridModel.getRowCount();
		
		for(int row = top; row <= bottom; row++){
			for(int col = left; col <= right; col++){
				grid.setBorder(row, col, false, false, false, true, false, false, false, true);
				
				if(row > top){
					grid.setBorder(row, col, false, true, false, false, false, true, false, false);
				}
				if(row == bottom && bottom < rowCount - 1){						
					grid.setBorder(bottom + 1, col, false, true, false, false, false, true, false, false);					
				}				
			}
		}
		
	}
}
