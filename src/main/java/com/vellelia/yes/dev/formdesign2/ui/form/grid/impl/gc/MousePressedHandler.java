/*
 * Mouse-pressed filter that first takes keyboard focus for the content so its key filters fire,
 * prints the selection's focus cell on a primary-button double click, then forwards the event to
 * the content's delegate.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {

	private impl_DesignGrid grid;
	private DesignGridContent2 content;

	MousePressedHandler(DesignGridContent2 content, impl_DesignGrid grid) {
		this.content = content;
		this.grid = grid;
	}

	@Override
	public final void handle(MouseEvent ev) {
		this.content.requestFocus();
		if (ev.isPrimaryButtonDown() && ev.getClickCount() == 2) {
			DesignGridSelectionModel2 model = grid.getSelectionModel();
			// The focus cell is read before the delegate processes this press, so it reflects the
			// selection from before the click.
			int row = model.getFocusRow();
			int column = model.getFocusColumn();

			System.out.println("focus row=" + row + (",focus column") + column);
		}
		this.content.delegate.mousePressed(ev, null);
	}

}
