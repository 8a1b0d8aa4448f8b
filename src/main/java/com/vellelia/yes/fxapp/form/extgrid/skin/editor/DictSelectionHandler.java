package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.dict.DictPicker;
import com.vellelia.yes.fxapp.form.extgrid.behavior.DictBehavior;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Commits a picker selection to the grid cell.
 */
final class DictSelectionHandler implements EventHandler<Event> {
	private DictBehavior behavior;
	private InplaceDictEditor editor;

	DictSelectionHandler(InplaceDictEditor editor, DictBehavior behavior) {
		this.editor = editor;
		this.behavior = behavior;
	}

	@Override
	public final void handle(Event event) {
		DictPicker dictPicker = (DictPicker) event.getSource();
		try {
			Object selectionValue = dictPicker.getSelectionValue();
			// Null selections are ignored, and the value is written only when checkAndSet accepts
			// it.
			if (selectionValue != null && this.behavior.checkAndSet("", -1, -1, this.editor.getUnitData(), selectionValue)) {
				// The flag is raised while the value is pushed, so the focus listener skips
				// focus-out during this write; it is cleared even if the write throws.
				editor.settingValue = true;
				try {
					this.editor.listener.setValue(this.editor.context, selectionValue);
				} finally {
					editor.settingValue = false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
