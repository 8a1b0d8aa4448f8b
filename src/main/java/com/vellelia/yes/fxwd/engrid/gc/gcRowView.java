/*
 * A JavaFX Labeled that shows one grid row as a child gcCellView per leaf column, so a child's
 * list index equals its column index. createCells builds the children once, when the skin is made.
 * updateItem rebinds those same children to another row, and layoutChildren places them by column
 * bounds shifted by the horizontal scroll. select and unselect change the selection look of a
 * column range.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.EnGridSelectionModel;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class gcRowView extends Labeled{
	private EnGrid grid = null;
	/**
	 * Model row index this view shows; -1 until the constructor sets it.
	 */
	private int index = -1;

	
	public gcRowView(EnGrid grid,int index){
		this.grid = grid;
		this.index = index;
	}
	
	public int getIndex(){
		return index;
	}

	/**
	 * Reuses the existing cell views instead of rebuilding them, looping over the child count
	 * rather than the model's column count.
	 */
	public void updateItem(int index){
		this.index = index;
		ObservableList<Node>children = this.getChildren();
		EnGridModel model = grid.getModel();
		EnGridColumn column = null;
		ICellFactoryProvider cellFactoryProvider = null;
		ICellFactory cellFactory = null;
		EnGridRow row = model.getRow(index);
		EnGridCell cell = null;
		Object value = null;
		int size = children.size();
		for(int i=0;i<size;i++){
			gcCellView cellView = (gcCellView)children.get(i);
			//取出需要更新显示的数据
			column = model.getLeafColumn(i);
			cell = row.get(i);
			value = cell.getValue();
			//根据工厂的提供者，取出单元格的工厂
			cellFactoryProvider = column.getCellFactoryProvider();
			if(cellFactoryProvider!=null){
				cellFactory = cellFactoryProvider.getCellFactory(index, i);
				if(cellFactory!=null){
					Node innerNode = cellView.getGraphic();
					//如果内部的node不为空，则用cellFactory提供的更新接口进行刷新显示。
					if(innerNode!=null){
						// The factory node is refreshed in place with the new row and cell, and
						// the text is set on every branch.
						cellFactory.updateRowIndex(innerNode, index);
						cellFactory.updateItem(grid, index, i, innerNode, cell,value);
					}
					//更新单元格文本
					cellView.setText(cell.getText());
				}
				//不存在cellFactory，则直接显示数据
				else{
					//取出数据，显示str
					cellView.setText(cell.getText());
				}
			}else{
				//取出数据，显示str
				cellView.setText(cell.getText());
			}
			// Selection look is reapplied or cleared for every cell, since a reused view may still
			// show the previous row's state.
			EnGridSelectionModel selectionModel = grid.getSelectionModel();
			//回复选中样式
			if (selectionModel.isSelected(index, i)){
					if (selectionModel.isFocused(index, i)){
						cellView.select(true, true);
					}
					else{
						cellView.select(true, false);
					}
				
			}
			else{
				cellView.select(false, false);
			}
		}
	}
	
	public void updateOptFlag(int focusRow){
		
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new gcRowViewSkin(this); 
	}
	
	public void createCells(){
		// Clearing first means a repeated call replaces the cells instead of appending a second
		// set.
		this.getChildren().clear();
		EnGridModel model = grid.getModel();

		EnGridColumn column = null;
		EnGridCell cell     = null;
		ICellFactoryProvider cellFactoryProvider = null;
		ICellFactory cellFactory = null;
		int columnCount = model.getLeafColumnCount();
		EnGridRow row = model.getRow(index);
		for(int i=0;i<columnCount;i++){
			gcCellView cellView = new gcCellView();
			//取出需要更新显示的数据
			cell = row.get(i);
			column = model.getLeafColumn(i);
			//根据工厂的提供者，取出单元格的工厂
			cellFactoryProvider = column.getCellFactoryProvider();
			//提供者不为空
			if(cellFactoryProvider!=null){
				cellFactory = cellFactoryProvider.getCellFactory(index, i);
				//工厂不为空
				if(cellFactory!=null){
					// The graphic is set only when the factory returns a node; otherwise the cell
					// shows just its text.
					Node innerNode = cellFactory.createNode(grid,i, column, index, cell);
					if(innerNode!=null){
						//设置graphic节点
						cellView.setGraphic(innerNode);
						cellView.setAlignment(Pos.CENTER);
					}
				}
			}
			
			String cellValue = cell.getText();
			cellView.setText(cellValue);
			
			EnGridSelectionModel selectionModel = grid.getSelectionModel();
			//设置选中样式
			if (selectionModel.isSelected(index, i)){
					if (selectionModel.isFocused(index, i)){
						cellView.select(true, true);
					}
					else{
						cellView.select(true, false);
					}
			}	
			this.getChildren().add(cellView);
		}
	}
	
	@Override
	protected void layoutChildren(){		//子节点的布局
		super.layoutChildren();	
		EnGridModel model = grid.getModel();
		int rowHeight = model.getRow(index).getHeight();
		int xScrollPos = grid.getXScrollPos();
		ObservableList<Node>children = this.getChildren();
		int size = children.size();
		for(int i=0;i<size;i++){
			gcCellView cellView = (gcCellView)children.get(i);
			EnGridColumn column = model.getLeafColumn(i);
			//单元格样式调整
			cellView.resizeRelocate(column.getLeft() - xScrollPos,0,column.getRight()-column.getLeft()+1, rowHeight+1);
		}
	}

	//选中此行中指定位置的单元格
	public void select(int left,int right,boolean markFocus,int focusIndex){
		// Indices outside 0..size-1 are skipped, so a range wider than the row is clipped; only
		// the cell at focusIndex gets the focus look, and only when markFocus is true.
		ObservableList<Node>children = this.getChildren();
		int size = children.size();
		for(int i=left;i<=right;i++){
			if(i<0 || i>=size){
				continue;
			}
			gcCellView cellView = (gcCellView)children.get(i);
			cellView.select(true, markFocus && focusIndex == i);
		}
	}
	
	public void unselect(int left,int right){
		ObservableList<Node>children = this.getChildren();
		int size = children.size();
		for(int i=left;i<=right;i++){
			// Out-of-range indices are skipped; each cell in range loses both its selected and
			// focus look.
			if(i<0 || i>=size){
				continue;
			}
			gcCellView cellView = (gcCellView)children.get(i);
			cellView.select(false, false);
		}
	}	
	
	public void setText(int columnIndex,String text){
		ObservableList<Node>children = this.getChildren();
		// No bounds check here, so an out-of-range column makes the list throw
		// IndexOutOfBoundsException.
		gcCellView cellView = (gcCellView)children.get(columnIndex);
		cellView.setText(text);
	}
	
	public gcCellView getCellView(int index){
		ObservableList<Node>children = this.getChildren();
		return (gcCellView)children.get(index);
	}

}
