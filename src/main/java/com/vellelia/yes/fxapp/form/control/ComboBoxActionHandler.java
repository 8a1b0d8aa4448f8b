/*
 * Clears needShow when the combo box's action event fires. It then reloads items from the behavior
 * when needed and re-applies the stored unit value to the widget.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ComboBoxActionHandler implements EventHandler<Event> {
	
	private ComboBox box;

	ComboBoxActionHandler(ComboBox box) {
		this.box = box;
	}

	@Override
	public final void handle(Event event) {
		try {
			// 仅点击下拉框时才显示
			this.box.needShow = false;
			ComboBoxBaseBehavior behavior = (ComboBoxBaseBehavior) this.box.getUnitBehavior();
			// The items are rebuilt when a build is needed or caching is off. Otherwise the cached
			// list is reused.
			if (behavior.needBuild() || !behavior.isCache()) {
				behavior.refreshItems(null);
			}
			this.box.impl.setItems(behavior.getItems());
			this.box.setControlValue(this.box.getUnitData().getValue());
		} catch (Throwable e) {
			ExceptionDialog.showException(this.box.impl, e);
			e.printStackTrace();
		}
	}
}
