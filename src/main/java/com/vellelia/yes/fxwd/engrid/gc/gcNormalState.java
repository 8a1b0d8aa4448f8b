/*
 * Handles a press in the default mode. It either hands the press to the anchor-drag state, or it
 * hit-tests the cell under the pointer, closes any editor open on another cell, selects that
 * single cell and, when allowed, opens an editor on it; drag and release do nothing here.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.vellelia.yes.fxwd.engrid.CellID;
import com.vellelia.yes.fxwd.engrid.CellSpan;
import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.IListViewState;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridSelectionModel;

import javafx.scene.input.MouseEvent;

public class gcNormalState implements IListViewState {
	private gcContentDelegate delegate = null;
	
	public gcNormalState(gcContentDelegate delegate){
		this.delegate = delegate;
	}

	@Override
	public void mousePressed(MouseEvent event,Object context){
		CellID cellID = null;
		int x = (int)event.getX();
		int y = (int)event.getY();
		EnGrid grid = delegate.getGrid();
		EnGridModel model = grid.getModel();
		EnGridContent content = grid.getContent();
		EnGridSelectionModel selectionModel = grid.getSelectionModel();
		
		// Action 0 sends the press to the anchor-drag state with a null context, and that state
		// stays current for the events that follow.
		int action = content.getMouseAction(x, y);
		if(action == 0){		//do anchor drag
			delegate.setCurrentState(delegate.getAnchorDragState()).mousePressed(event, null);
		}else{
			cellID = content.hitTest(x, y);
			if(cellID == null){
				return;
			}
			int columnIndex = cellID.getColumnIndex();
			int rowIndex    = cellID.getRowIndex();
			
			// A press on the cell already being edited returns early, leaving its editor
			// untouched.
			if (grid.isEditingCell(rowIndex,columnIndex)){
				//正在被编辑
				return;
			}
			if(grid.isEditing()){
				// editAt(-1, -1) closes the editor open elsewhere before another cell is selected
				// or edited.
				grid.editAt(-1, -1);
			} 
					
			//判断当鼠标点击到单元格时是否直接进入编辑状态
			ICellFactory cellFactory = model.getCellFactory(rowIndex, columnIndex); //获得元格对应的工厂
			// Editing starts on a primary-button press when the factory opens on a single click,
			// or when the cell already has focus, so a second click on a focused cell edits it.
			boolean editEnable = event.isPrimaryButtonDown() && ((cellFactory!=null&&cellFactory.isOnceEdit())||(selectionModel.isFocused(rowIndex, columnIndex))); //鼠标左键点击，且工厂不为空且允许一次打开编辑，或已获得焦点
			if(editEnable){			
				//选中当前单元格
				CellSpan span = new CellSpan(columnIndex, rowIndex, columnIndex, rowIndex);
				content.select(columnIndex,rowIndex,span.left,span.top,span.right,span.bottom,true);
				//设置编辑器
				grid.editAt(rowIndex,columnIndex);
			}
					
			else{
				
				CellSpan span = new CellSpan(columnIndex, rowIndex, columnIndex, rowIndex);
				content.select(columnIndex,rowIndex,span.left,span.top,span.right,span.bottom,true);
			}
			
		}
		
	}
	
	@Override
	public void mouseDragged(MouseEvent event,Object context){
		
	}

	@Override
	public void mouseReleased(MouseEvent event,Object context){
		
	}

}
