/*
 * Receives the old and the new component when the item changes.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yigo.view.model.base.IComponent;

public interface ITabPanelHandler {
	public void itemChanged(IComponent oldItem, IComponent newItem);
}
