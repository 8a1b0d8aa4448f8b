/*
 * A menu item that hands its stored action type and action text to an IActionHandler when it is
 * activated.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

public class DropdownItem extends MenuItem {
	
	private String action = "";
	private int actionType = -1;
	
	private IActionHandler handler = null;

	public DropdownItem(String text) {
		// Uses -1 and a null action, which overwrite the field defaults.
		this(text, -1, null);
	}
	
	public DropdownItem(String text, int actionType, String action) {
		super(text);
		
		setActionType(actionType);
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
		this.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent e) {
				fireItemClick();
			}
		});
	}
	
	public void setHandler(IActionHandler handler) {
		this.handler = handler;
	}

	/**
	 * Calls the handler directly, so setHandler must be called before the item can be activated.
	 */
	public void fireItemClick() {
		handler.doAction(this.actionType, this.action);
	}
}
