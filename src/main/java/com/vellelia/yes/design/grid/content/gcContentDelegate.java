/*
 * Routes mouse presses, drags and releases on the grid content to whichever of three state objects
 * is current, starting in the normal state. The three states are built once in the constructor,
 * and each keeps this delegate so it can reach the grid and switch states. setCurrentState returns
 * the new state, so a state can switch and hand the same event on in one chained call.
 */
package com.vellelia.yes.design.grid.content;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class gcContentDelegate {

	private InDesignGrid				grid				= null;
	private IInDesignGridState			currentState		= null;
	private IInDesignGridState			normalState			= null;
	private IInDesignGridState			selectState			= null;
	private IInDesignGridState			anchorDragState		= null;
	
	public gcContentDelegate(InDesignGrid grid) {
		this.grid = grid;
		
		normalState = new gcNormalState(this);
		selectState = new gcSelectState(this);
		anchorDragState = new gcAnchorDragState(this);

		this.currentState = this.normalState;
	}
	
	public InDesignGrid getGrid() {
		return grid;
	}
	
	public IInDesignGridState setCurrentState(IInDesignGridState state) {
		this.currentState = state;
		return state;
	}	
	
	public IInDesignGridState getNormalState() {
		return normalState;
	}


	public IInDesignGridState getSelectState() {
		return selectState;
	}
	
	public IInDesignGridState getAnchorDragState() {
		return anchorDragState;
	}

	public void mousePressed(MouseEvent event,Object context) {
		currentState.mousePressed(event,context);
	}

	
	public void mouseReleased(MouseEvent event,Object context) {
		currentState.mouseReleased(event,context);
	}
	
	public void mouseDragged(MouseEvent event,Object context) {
		currentState.mouseDragged(event,context);
	}
}
