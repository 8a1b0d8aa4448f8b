/*
 * Show handler for the in-place combo box. When needBuild is true, it rebuilds the behavior's
 * items using a fresh unit context tagged with the behavior's type key. It then loads the items
 * and reapplies the stored unit data; errors are only printed.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ComboBoxShowHandler implements EventHandler<Event> {
	private InplaceComboBox box;
	private ComboBoxBaseBehavior behavior;

	ComboBoxShowHandler(InplaceComboBox _inplaceComboBox,ComboBoxBaseBehavior _behavior) {
		box = _inplaceComboBox;
		behavior = _behavior;
	}

	@Override
	public final void handle(Event _event) {
		try {
			if (behavior.needBuild()) {
				IUnitContext context = box.context.newUnitContext();
				context.setTypeDefKey(behavior.getTypeDefKey());
				behavior.refreshItems(context);
			}
			box.impl.setItems(behavior.getItems());
			box.setControlValue(box.getUnitData());
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
