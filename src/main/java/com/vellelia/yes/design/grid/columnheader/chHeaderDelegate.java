/*
 * State machine for column-header mouse input. It creates three state objects once, starts in the
 * normal state, and forwards each press, drag and release to whichever state is current. A state
 * switches by calling setCurrentState. Because that call returns the new state, the caller can
 * pass the same event on in one expression.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class chHeaderDelegate {
	private InDesignGrid grid = null;
	
	public chHeaderDelegate(InDesignGrid grid) {
		this.grid = grid;
		
		this.normalState = new chNormalState(this);
		this.selectState = new chSelectState(this);
		this.anchorDragState = new chResizeState(this);
		
		this.currentState = this.normalState;
	}
	
	public InDesignGrid getGrid(){
		return this.grid;
	}
	
	private IInDesignGridState currentState = null;
	
	/**
	 * Returns the given state so callers can chain a call, as in
	 * setCurrentState(x).mousePressed(...).
	 */
	public IInDesignGridState setCurrentState(IInDesignGridState state){
		this.currentState = state;
		return state;
	}
	
	private IInDesignGridState normalState = null;
	private IInDesignGridState selectState = null;
	/**
	 * Holds the chResizeState used while a column border is being dragged.
	 */
	private IInDesignGridState anchorDragState = null;
	
	public IInDesignGridState getNormalState() {
		return normalState;
	}
	public IInDesignGridState getSelectState() {
		return selectState;
	}
	public IInDesignGridState getAnchorDragState() {
		return anchorDragState;
	}
	
	public void mousePressed(MouseEvent event,Object context){
		this.currentState.mousePressed(event, context);
	}
	public void mouseReleased(MouseEvent event,Object context){
		this.currentState.mouseReleased(event, context);
	}
	
	public void mouseDragged(MouseEvent event,Object context){
		this.currentState.mouseDragged(event, context);
	}
}
