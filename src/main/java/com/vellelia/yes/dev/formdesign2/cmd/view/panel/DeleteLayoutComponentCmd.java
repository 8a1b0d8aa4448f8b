/*
 * An undoable command that removes a modified component from its panel parent, remembering the
 * parent and position so undo can reinsert it there and select it again.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

public class DeleteLayoutComponentCmd implements ICmd {

	private BaseLayoutComponent component = null;
	private int index = 0;
	private BaseLayoutComponent parent = null;

	public DeleteLayoutComponentCmd(BaseLayoutComponent component) {
		this.component = component;
	}

	@Override
	public boolean doCmd() {
		if (!component.isModified()) {
			return false;
		}
		if (component.getParent() == null) {
			return false;
		}

		parent = component.getParent();
		if (!parent.isPanel()) {
			return false;
		}
		// Captured before removal so undo restores the original position.
		index = parent.indexOf(component);
		parent.removeComponent(component);
		component.getSite().getSelectionModel().clear();
		return true;
	}

	@Override
	public void undoCmd() {
		// Only meaningful after doCmd returned true, which set parent and index.
		parent.addComponent(index, component);
		component.getSite().getSelectionModel().add(component, true);
	}
}
