/*
 * Action for one search result item: it opens the matching entry as a double click does, through
 * the search box's handler reached via the text listener.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yigo.meta.entry.MetaEntryItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class SearchItemHandler implements EventHandler<ActionEvent> {

	private MetaEntryItem item;

	private SearchTextListener listener;

	SearchItemHandler(SearchTextListener listener, MetaEntryItem item) {
		this.listener = listener;
		this.item = item;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.listener.searchBox.handler.dblClick(this.item);
	}

}
