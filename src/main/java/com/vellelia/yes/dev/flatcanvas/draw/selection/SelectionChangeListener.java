/*
 * Redraws selection handles whenever the selected list changes, by calling back into
 * NodeSelection._mark for any kind of change, removals included.
 */
package com.vellelia.yes.dev.flatcanvas.draw.selection;

import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;

import javafx.collections.ListChangeListener;

final class SelectionChangeListener implements ListChangeListener<AbstractGraphView> {
	private NodeSelection selection;

	SelectionChangeListener(NodeSelection selection) {
		this.selection = selection;
	}

	@Override
	public final void onChanged(Change<? extends AbstractGraphView> c) {
		// mark selected NodeView
		this.selection._mark();
	}
}
