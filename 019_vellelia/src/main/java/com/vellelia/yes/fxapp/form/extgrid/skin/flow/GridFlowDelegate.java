/*
 * Routes mouse and key input on the grid content to one of two state objects and to the grid's
 * handler. A press finds the cell that was hit and gives that cell focus. It ends any editing on
 * another cell and lets the normal state update the selection; that state usually switches to the
 * select state. It then fires click, double-click and focus-change row operations and toggles tree
 * rows. Drags and releases go to whichever state is current, so a drag only grows a selection
 * after a press has moved into the select state. Key presses go to one GridEventHandler, and
 * handler errors are shown in an exception dialog.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.CellID;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.skin.GridEventHandler;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridCellView;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridRowView;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;

import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

public class GridFlowDelegate {
	private ExtGrid extGrid = null;
	private GridContentFlow flow = null;
	
	/**
	 * Receives drags and releases; every press resets it to the normal state before anything else
	 * runs.
	 */
	private IGridState currentState = null;
	
	private IGridState normalState = null;
	private IGridState selectState = null;
	
	private GridEventHandler eventHandler = null;
	
	public GridFlowDelegate(ExtGrid extGrid, GridContentFlow flow){
		this.extGrid = extGrid;
		this.flow = flow;
		
		this.normalState = new GridFlowNormalState(this);
		this.selectState = new GridFlowSelectState(this);
		
		this.currentState = this.normalState;
		
		this.eventHandler = new GridEventHandler(extGrid, flow);
	}
	
	public GridContentFlow getFlow(){
		return this.flow;
	}
	
	/**
	 * Returns the state it was given so a caller can chain a call into it, as the normal state
	 * does when it passes a press on to the select state.
	 */
	public IGridState setCurrentState(IGridState state){
		this.currentState = state;
		return state;
	}
	
	public IGridState getNormalState(){
		return this.normalState;
	}
	
	public IGridState getSelectState(){
		return this.selectState;
	}
	
	/**
	 * A null cellID, as from a press outside any cell, is ignored.
	 */
	public void mousePressed(MouseEvent event, CellID cellID){
		if(cellID == null){return ;}
		
		// Starts every press from the normal state, whatever state an earlier drag left behind.
		this.currentState = this.normalState;
		
		int rowIndex = cellID.getRowIndex();
		int colIndex = cellID.getColumnIndex();

		// 不管怎么按，先把焦点给Cell
		GridRowView rowView = flow.getViewRowByIndex(rowIndex);
		
		GridCellView cellView = rowView.getCellView(colIndex);
		
		cellView.requestFocus();

		
		// 判断编辑状态，如果有编辑状态，并且
		// 触发的单格事件在其它格子上，说明用户是到其它格子操作了
		// 该格子是编辑格子，则不触发事件
		// 也不再进行选中了
		if(extGrid.isEditing()){
			if((cellID.getRowIndex() != extGrid.getEditingRowIndex())||(cellID.getColumnIndex() != extGrid.getEditingColumnIndex())){
				// A press on another cell ends editing with editAt(-1, -1); a press on the editing
				// cell returns below, so the editor keeps the event and the selection is left
				// alone.
				flow.editAt(-1, -1);
			}else{
				return ;
			}
		}
		
		// Read before the state call below changes the selection, so that the row focused before
		// the press can be compared with the pressed row.
		int lastRowIndex = extGrid.getFocusRowIndex();
		Grid grid = extGrid.getGrid();
		GridRow row = (GridRow) grid.getRowAt(rowIndex);
		IGridHandler handler = grid.getGridHandler();
		
		// Selection and state changes happen before any handler event is fired.
		this.currentState.mousePressed(event, cellID);
		
		// Catching Throwable keeps a failing handler from stopping the press, so the focus owner
		// below is still set.
		try {
			if(event.isPrimaryButtonDown()){
				// 左键才有双击及单击
				switch(event.getClickCount()){
				// 双击
				case 2:
					handler.cellDblClick(rowIndex, colIndex, event.getSource());
					// 下发双击事件
					// 同时修改“表格状态标识” ：双击
					handler.rowOpt(5, rowIndex, rowIndex, true);
					break;
				// 单击
				case 1:
					// 同时修改“表格状态标识” ：单击
					handler.rowOpt(4, rowIndex, rowIndex, true);
					
					// 如果是树形表格的树形列，则触发折叠
					if((grid.hasTree())&&(colIndex == grid.getTreeIndex())){
						// 有子孩子
						if((!row.isLeaf())&&(row.getChildren() != null)){
							// 如果已经展开
							if(row.isExpand()){
								// Only reached for the tree column of a non-leaf row whose
								// children list is not null; each single click flips the row
								// between expanded and collapsed.
								grid.collapseRow(rowIndex);
							}else{
								grid.expandRow(rowIndex);
							}
						}
					}		
					
					// 有选择焦点变化，则输出焦点变化
					if(lastRowIndex != rowIndex){
						// 同时修改“表格状态标识” ：焦点变化
						handler.rowOpt(3, rowIndex, lastRowIndex, true);
					}
					
					break;
				// 2次以上表示多次按下，不处理
				default:
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.flow, e);
		}
		
		
		// Runs on every press that gets past the null and editing checks, including after a
		// handler failure.
		grid.getFocusPolicy().setFocusOwner(grid);
	}
	
	/**
	 * Pixel coordinates are cut to int before the hit test; a miss yields null, which the overload
	 * above ignores.
	 */
	public void mousePressed(MouseEvent event){
		this.currentState = this.normalState;
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		CellID cellID = this.flow.hitTest(x, y);
		
		this.mousePressed(event, cellID);
	}
	
	/**
	 * Errors from key handling are shown in a dialog and printed instead of reaching the event
	 * system.
	 */
	public void keyPressed(KeyEvent event){
		try {
			this.eventHandler.handle(event);
		} catch (Throwable e) {
			ExceptionDialog.showException(this.flow, e);
			e.printStackTrace();
		}
	}
	
	/**
	 * The context is null; the select state reads the pointer from the event itself.
	 */
	public void mouseReleased(MouseEvent event){
		this.currentState.mouseReleased(event, null);
	}
	

	/**
	 * The select state hit-tests the drag position itself, so no cell is passed.
	 */
	public void mouseDragged(MouseEvent event){
		this.currentState.mouseDragged(event, null);
	}
}
