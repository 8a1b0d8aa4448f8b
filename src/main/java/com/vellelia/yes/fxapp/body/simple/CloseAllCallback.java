/*
 * Confirmation callback for closing all tabs: when called, it removes every closable tab from the
 * handler's container and returns true, ignoring its argument.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yes.common.util.Callback;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Tab;

final class CloseAllCallback implements Callback<Integer, Boolean> {

	private CloseAllHandler handler;

	CloseAllCallback(CloseAllHandler handler) {
		this.handler = handler;
	}

	@Override
	public final Boolean call(Integer arg) throws Throwable {
		// Tabs are collected first and removed in one call, because removing them while iterating
		// the live tab list would break the loop. Tabs marked not closable stay.
		ObservableList<Tab> list = FXCollections.observableArrayList();
		for (Tab tab : this.handler.container.getTabs()) {
			if (tab.isClosable()) {
				list.add(tab);
			}
		}
		this.handler.container.getTabs().removeAll(list);
		return Boolean.TRUE;
	}

}
