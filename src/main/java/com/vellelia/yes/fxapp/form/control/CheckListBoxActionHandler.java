/*
 * Reloads the check list box's items from its behavior when the action event fires, then pushes
 * the stored unit value back into the widget.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.CheckListBoxBaseBehavior;

import javafx.event.Event;
import javafx.event.EventHandler;

final class CheckListBoxActionHandler implements EventHandler<Event> {

	private CheckListBox box;

	CheckListBoxActionHandler(CheckListBox box) {
		this.box = box;
	}

	@Override
	public final void handle(Event event) {
		try {
			CheckListBoxBaseBehavior behavior = (CheckListBoxBaseBehavior) this.box.getUnitBehavior();
			// A refresh runs when the behavior reports a build is needed or when caching is off.
			// Otherwise the cached item list is reused as is.
			if (behavior.needBuild() || !behavior.isCache()) {
				behavior.refreshItems(null);
			}
			this.box.impl.setComboBoxItems(behavior.getItems());
			// This runs after the items are replaced, so the stored value is shown against the new
			// list.
			this.box.setControlValue(this.box.getUnitData().getValue());
		} catch (Throwable e) {
			ExceptionDialog.showException(this.box.impl, e);
			e.printStackTrace();
		}
	}
}
