/*
 * Turns selected-index changes of a TabPanel's tab control into component-level notifications. The
 * old and new indices are mapped to the components stored as tab user data, and the panel's
 * handler is called only when both indices resolve to a component.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yigo.view.model.base.IComponent;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TabSelectionListener implements ChangeListener<Number> {
	private TabPanel panel;

	TabSelectionListener(TabPanel _panel) {
		this.panel = _panel;
	}

	@Override
	public final void changed(ObservableValue ov, Number t, Number t1) {
		Number oldTab = t;
		Number newTab = t1;

		IComponent oldComponent = null;
		IComponent newComponent = null;
		if (oldTab != null) {
			int oldIdx = oldTab.intValue();
			// The range check covers index -1, which the selection model reports when nothing is
			// selected, and an old index past the end of a tab list that has just shrunk.
			if (oldIdx >= 0 && oldIdx < this.panel.impl.getTabs().size()) {
				oldComponent = (IComponent) this.panel.impl.getTabs()
						.get(oldIdx).getUserData();
			}
		}
		if (newTab != null) {
			int newIdx = newTab.intValue();
			if (newIdx >= 0 && newIdx < this.panel.impl.getTabs().size()) {
				newComponent = (IComponent) this.panel.impl.getTabs()
						.get(newIdx).getUserData();
			}
		}
		if (this.panel.handler != null) {
			// A change from no selection, such as the first selection, sends no notification.
			if (oldComponent != null && newComponent != null) {
				this.panel.handler.itemChanged(oldComponent, newComponent);
			}
		}
	}
}
