/*
 * Tracks a row index while the mouse is held: mousePressed parses it from the text of param, and
 * mouseReleased resets it to -1.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;

import javafx.scene.input.MouseEvent;

/**
 * 新增组件模式
 */
public class NewComponentState implements IDesignState2 {

	private impl_NavigationBar2 navigationBar = null;

	private int firstRowIndex = -1;

	private int secondRowIndex = -1;

	private int oldRowIndex = -1;

	private boolean isShown = false;

	public NewComponentState(impl_NavigationBar2 navigationBar) {
		super();
		this.navigationBar = navigationBar;
	}

	@Override
	public void mousePressed(MouseEvent me, Object param) {
		// param must not be null, and its toString must be a decimal integer, for example "3"
		// gives 3; otherwise parseInt throws NumberFormatException.
		this.firstRowIndex = Integer.parseInt(param.toString());
	}

	@Override
	public void mouseReleased(MouseEvent me, Object param) {
		this.firstRowIndex = -1;
	}

	@Override
	public void mouseDragged(MouseEvent me, Object param) {
		int x = (int)me.getX();
		int y = (int)me.getY();
		
	}
}
