/*
 * Holds the current interaction state for the grid content and forwards each press, release and
 * drag to it. States start in the normal state, can swap themselves in through setCurrentState,
 * and can return through getNormalState.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;

import javafx.scene.input.MouseEvent;

public class igcContentDelegate {
	private impl_DesignGridItem grid = null;
	private IDesignState currentState = null;
	private IDesignState normalState = null;
	
	public igcContentDelegate(impl_DesignGridItem grid) {
		this.grid = grid;
		normalState = new igcNormalState(this);
		
		currentState = normalState;
	}
	
	public impl_DesignGridItem getGrid() {
		return grid;
	}
	
	/**
	 * Returns the state it was given, so a caller can set the state and use it in one expression.
	 */
	public IDesignState setCurrentState(IDesignState state) {
		currentState = state;
		return state;
	}
	
	public IDesignState getNormalState() {
		return normalState;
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
