/*
 * Turns an action on a dropdown entry into that item's fireItemClick. The event object is ignored.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 下拉选择栏选项事件处理
 */
final class DropdownItemHandler implements EventHandler<ActionEvent> {
	private DropdownItem item;
	
	DropdownItemHandler(DropdownItem item){
		this.item = item;
	}
	
	@Override
	public final void handle(ActionEvent event){
		this.item.fireItemClick();
	}
}
