/*
 * Routes mouse press, drag and release events from the grid's content area to whichever
 * interaction state is current. The three states are built once, each holding a reference back to
 * this delegate, which they use to reach the grid and to switch the current state.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.IListViewState;

import javafx.scene.input.MouseEvent;

public class gcContentDelegate {
	private EnGrid grid = null;
	private IListViewState currentState = null;
	private IListViewState normalState = null;
	private IListViewState selectState = null;
	private IListViewState anchorDragState = null;
	
	public gcContentDelegate(EnGrid grid){
		this.grid = grid;
		//构造不同的状态
		normalState = new gcNormalState(this);
		selectState = new gcSelectState(this);
		anchorDragState = new gcAnchorDragState(this);
		// Starting in the normal state means the first press is hit-tested against cells.
		currentState = normalState;
	}
	
	public EnGrid getGrid(){
		return grid;
	}
	
	/**
	 * Returns the new state so a caller can switch and forward the same event in one expression.
	 */
	public IListViewState setCurrentState(IListViewState state){
		currentState = state;
		return currentState;
	}
	
	public IListViewState getNormalState(){
		return normalState;
	}

	public IListViewState getSelectState(){
		return selectState;
	}

	public IListViewState getAnchorDragState(){
		return anchorDragState;
	}
	
	public void mousePressed(MouseEvent event,Object context){
		currentState.mousePressed(event, context);
	}
	
	public void mouseReleased(MouseEvent event,Object context){
		currentState.mouseReleased(event, context);
	}
	
	public void mouseDragged(MouseEvent event,Object context){
		currentState.mouseDragged(event, context);
	}
}
