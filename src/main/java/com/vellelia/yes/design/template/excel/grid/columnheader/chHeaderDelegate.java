/*
 * Routes the column header's mouse press, drag and release to whichever of three states is
 * current: a normal, a select and a resize state, each built around this delegate, with the normal
 * one active at first.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class chHeaderDelegate {
	private InDesignGrid grid = null;
    // States 
    private IInDesignGridState currentState = null;
    private IInDesignGridState normalState = null;  
    private IInDesignGridState selectState = null;
    private IInDesignGridState anchorDragState = null;
	
	public chHeaderDelegate(InDesignGrid grid) {
		this.grid = grid;
		normalState = new chNormalState(this);
		selectState = new chSelectState(this);
		// The anchor-drag slot holds the resize state.
		anchorDragState = new chResizeState(this);
		currentState = normalState;
	}
	
	public InDesignGrid getGrid() {
		return grid;
	}
	
	/**
	 * Replaces the target of all later mouse events and returns the state given, so a caller can
	 * set it and keep it in one expression.
	 */
	public IInDesignGridState setCurrentState(IInDesignGridState state) {
		currentState = state;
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
    
    public void mousePressed(MouseEvent event, Object context) {
    	currentState.mousePressed(event, context);
    }

    public void mouseReleased(MouseEvent event, Object context) {
    	currentState.mouseReleased(event, context);
    }

    public void mouseDragged(MouseEvent event, Object context) {
    	 currentState.mouseDragged(event, context);
    }
}
