/*
 * Menu item carrying an action type and an action string; fireItemClick hands both to the
 * IActionHandler given to setHandler, which must be set first. init registers a
 * DropdownItemHandler built from this item as its action listener.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.MenuItem;

public class DropdownItem extends MenuItem {
	private String action = "";
	private int actionType = -1; 
	private IActionHandler handler = null;

	public DropdownItem(String text) {
		this(text, -1, null);
	}
	
	public DropdownItem(String text, int act, String action) {
		super(text);
		setActionType(act);
		setAction(action);
		init();
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	private void init() {
		setOnAction(new DropdownItemHandler(this));
	}
	
	public void setHandler(IActionHandler handler) {
		this.handler = handler;
	}

	public void fireItemClick() {
		handler.doAction(actionType, action);
	}
}
