/*
 * Runs when the check-list box is shown. It rebuilds the behavior's items if needed, loads them
 * into the control, then reapplies the stored unit data to the control; errors open an exception
 * dialog on the control.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;

import javafx.event.Event;
import javafx.event.EventHandler;

final class CheckListBoxShowHandler implements EventHandler<Event> {
	private InplaceCheckListBox box;
	private ComboBoxBaseBehavior behavior;

	CheckListBoxShowHandler(InplaceCheckListBox _inplaceCheckListBox,ComboBoxBaseBehavior _behavior) {
		box = _inplaceCheckListBox;
		behavior = _behavior;
	}

	@Override
	public final void handle(Event _event) {
		try {
			// When needBuild is false, refreshItems is skipped and getItems supplies the items
			// already held by the behavior.
			if (behavior.needBuild()) {
				// The context passed to refreshItems carries the behavior's type key.
				var unitContext = box.context.newUnitContext();
				unitContext.setTypeDefKey(behavior.getTypeDefKey());
				behavior.refreshItems(unitContext);
			}
			box.impl.setComboBoxItems(behavior.getItems());
			box.setControlValue(box.getUnitData());
		} catch (Throwable e) {
			ExceptionDialog.showException(box.impl, e);
			e.printStackTrace();
		}
	}
}
