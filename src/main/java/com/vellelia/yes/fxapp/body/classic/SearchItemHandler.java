/*
 * Action for one search result menu item: it passes the chosen entry to the search box handler's
 * dblClick.
 */
package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yigo.meta.entry.MetaEntryItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class SearchItemHandler implements EventHandler<ActionEvent> {
	private MetaEntryItem item;
	private SearchTextListener parent;
	
	SearchItemHandler(SearchTextListener parent, MetaEntryItem item) {
		this.parent = parent;
		this.item = item;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.parent.box.handler.dblClick(this.item);
	}
}
