/*
 * Handles dragging the selection's fill anchor: it extends the selection along one axis toward the
 * cell under the pointer and copies the top-left cell's text into the cells passed over.
 * mousePressed must run first to record the selection's cell bounds and pixel corners, which
 * mouseDragged reads on every move. mouseReleased hands control back to the delegate's normal
 * state and hides the anchor frame. A formula is rewritten so its cell references shift by each
 * target's offset from the source.
 */
package com.vellelia.yes.design.grid.content;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.CellID;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.grid.state.IInDesignGridState;
import com.vellelia.yes.dev.editor.expeditor.EditorUtil;
import com.vellelia.yes.dev.editor.expeditor.graphic.AbstractNode;
import com.vellelia.yes.dev.editor.expeditor.graphic.ENodeType;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.input.MouseEvent;

public class gcAnchorDragState implements IInDesignGridState {
	private gcContentDelegate delegate = null;
	
	public gcAnchorDragState(gcContentDelegate delegate){
		this.delegate = delegate;
	}

	/**
	 * 记住原选择的矩形的左上角及右下角坐标
	 */
	private int oldLeft = -1;
	private int oldTop = -1;
	private int oldRight = -1;
	private int oldBottom = -1;
	
	/**
	 * These are the selection's pixel edges in content coordinates; oldX2 and oldY2 form the
	 * bottom-right corner that drag distance is measured from.
	 */
	private int oldX1 = -1; 
	private int oldY1 = -1; 
	private int oldX2 = -1; 
	private int oldY2 = -1; 
	
	@Override
	public void mousePressed(MouseEvent event, Object context) { 
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		this.oldLeft = selectionModel.getLeft();
		this.oldTop = selectionModel.getTop();
		this.oldRight = selectionModel.getRight();
		this.oldBottom = selectionModel.getBottom();
		
		InDesignGridModel model = grid.getModel();
		
		InDesignGridRow topRow = model.getRowAt(this.oldTop);
		InDesignGridRow bottomRow = model.getRowAt(this.oldBottom);
		
		InDesignGridColumn leftColumn = model.getLeafColumn(this.oldLeft);
		InDesignGridColumn rightColumn = model.getLeafColumn(this.oldRight);
		
		this.oldX1 = leftColumn.getLeft(); 
		this.oldY1 = topRow.getTop(); 
		this.oldX2 = rightColumn.getRight(); 
		this.oldY2 = bottomRow.getBottom(); 
	}
	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(event, context);
		
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridContent content = grid.getContent();
		content.hideAnchor();
	}
	
	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		if(event.isSecondaryButtonDown()){
			return;
		}
		
		int mx = (int)event.getX();
		int my = (int)event.getY();
		
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridContent content = grid.getContent();
		InDesignGridModel model = grid.getModel();
		
		// Hit testing takes view coordinates, so the scroll offset is added only afterwards.
		CellID cellID = content.hitTest(mx,my);
		if (cellID == null){
			return;
		}

		mx += grid.getXScrollPos();				//可视坐标 + 滚动坐标 = 实际的坐标
		my += grid.getYScrollPos();

		int newLeft = this.oldLeft;
		int newTop = this.oldTop;
		int newRight = this.oldRight;
		int newBottom = this.oldBottom;
		
		// The larger of the horizontal and vertical distances from the recorded bottom-right
		// corner picks the axis. The other axis keeps the source cell's index, so the fill covers
		// one row or one column starting at the source.
		int deltaX = Math.abs(mx - this.oldX2);
		int deltaY = Math.abs(my - this.oldY2);
		
		int curLeft = cellID.columnIndex;
		int curTop = cellID.rowIndex;
		
		if(deltaX > deltaY){	//水平拖动，横向扩散
			newLeft = Math.min(this.oldLeft, cellID.columnIndex);
			newRight = Math.max(this.oldRight, cellID.columnIndex);
			curTop = this.oldTop;
		}
		else{		//垂直拖动，纵向扩散
			newTop = Math.min(this.oldTop, cellID.rowIndex);
			newBottom = Math.max(this.oldBottom, cellID.rowIndex);
			curLeft = this.oldLeft;
		}
		
		if (cellID != null) {
			InDesignGridRow topRow = model.getRowAt(newTop);
			InDesignGridRow bottomRow = model.getRowAt(newBottom);
			
			InDesignGridColumn leftColumn = model.getLeafColumn(newLeft);
			InDesignGridColumn rightColumn = model.getLeafColumn(newRight);
			
			// The frame spans the extended selection in content pixels, from the left column's
			// left edge to the right column's right edge.
			int x = leftColumn.getLeft(); 
			int y = topRow.getTop(); 
			int width = rightColumn.getRight() - leftColumn.getLeft();
			int height =  bottomRow.getBottom() - topRow.getTop();
			
			content.locateAnchor(x, y, width, height);
			
			// The text always comes from the selection's top-left cell; text that starts with "="
			// after trimming is treated as a formula.
			String text = model.getText(this.oldTop, this.oldLeft);
			boolean isFormula = text.trim().startsWith("=");
			
			List<AbstractNode> nodes = null;
			String formatString = "";
			List<CellID> cellIDs = new ArrayList<CellID>();
			// Each symbol that splits into a non-blank column part and row part, with a column
			// index inside the model, becomes "%s%d" and its cell is recorded in order. Every
			// other node is copied literally with % doubled, so String.format leaves it unchanged.
			if(isFormula){		//如果是公式，则需要取得公式中的变量及顺序，以及格式化字符串
				nodes = EditorUtil.async(text);
				for(AbstractNode node : nodes){
					if(node.getNodeType() == ENodeType.Symbol){		//如果是符号，则有可能是变量
						String symbo = node.getInputText();
						int pos = ColumnIDUtil.getSeparatorPos(symbo);
						if(pos == -1){
							formatString += node.getInputText().replace("%", "%%");
						}
						else{
							String c1 = symbo.substring(0, pos + 1);
							String c2 = symbo.substring(pos + 1);
							if(!StringUtil.isBlankOrNull(c1) && !StringUtil.isBlankOrNull(c2)){
								int columnIndex = ColumnIDUtil.toColumnIndex(c1);
								if(columnIndex >= model.getColumnCount()){
									formatString += node.getInputText().replace("%", "%%");
									continue;
								}
								
								int rowIndex = Integer.parseInt(c2);
								formatString += "%s%d";
								cellIDs.add(new CellID(rowIndex,columnIndex));
							}
							else{
								formatString += node.getInputText().replace("%", "%%");
							}
						}
					}
					else{
						formatString += node.getInputText().replace("%", "%%");
					}
				}
			}
			
			// The step is the sign of the offset: an offset of -3 gives a counter of 3 and a step
			// of -1, and an offset of 0 gives a step of 0. The loops then visit the source and
			// every cell up to the pointer cell inclusive; for example, a horizontal drag two
			// columns right writes oldLeft + 1 and oldLeft + 2 on row oldTop.
			int hSpace = curLeft - this.oldLeft;
			int vSpace = curTop - this.oldTop;
			
			int hCounter = Math.abs(hSpace);
			int vCounter = Math.abs(vSpace);
			
			int hStep = hSpace == 0 ? 0 : hSpace / hCounter;		//设置步长
			int vStep = vSpace == 0 ? 0 : vSpace / vCounter;
			
			int row = this.oldTop;
			int col = this.oldLeft;
			
			for(;hCounter >= 0;hCounter--){
				vCounter = Math.abs(vSpace);
				row = this.oldTop;
				for(;vCounter >= 0;vCounter--){
					// The source cell itself is skipped and not rewritten.
					if(row == this.oldTop && col == this.oldLeft){		//跳过源单元格本身
						row += vStep;
						continue;
					}
					
					// Each recorded reference shifts by the target's offset from the source; a
					// reference at row 5, column 3 filled two rows down becomes column 3's key
					// followed by 7.
					if(isFormula){
						Object[] params = new Object[cellIDs.size() * 2];
						
						int index = 0;
						int r,c;
						for(CellID cell : cellIDs){
							r = cell.getRowIndex() + row - this.oldTop;
							c = cell.getColumnIndex() + col - this.oldLeft;
							
							// A reference shifted below row or column 0, or past the last column,
							// stops filling params; the format then gets nulls for the remaining references.
							if(c < 0 || r < 0 || c >= model.getColumnCount()){
								break;
							}
							
							params[index * 2] = model.getColumnAt(c).getKey();
							params[index * 2 + 1] = r;
							index++;
						}
						text = String.format(formatString, params);
					}
					
					// Each target cell is written and the content text refreshed once per cell, on
					// every drag event.
					model.setText(row, col, text);
					this.delegate.getGrid().getContent().updateText();
					
					row += vStep;
				}
				col += hStep;
			}
		}
	}
}
