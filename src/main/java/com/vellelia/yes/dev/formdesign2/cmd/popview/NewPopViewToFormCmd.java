/*
 * Adds a new component of type 266 to a form as its root, keyed with a unique "PopView"-based key,
 * and undo removes that key and clears the root. The component is built once and kept, so redo
 * reuses the same instance and key.
 */
package com.vellelia.yes.dev.formdesign2.cmd.popview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;

public class NewPopViewToFormCmd implements ICmd {

	private DesignForm2 form = null;

	private BaseDesignComponent2 newComponent = null;

	public NewPopViewToFormCmd(DesignForm2 form) {
		this.form = form;
	}

	@Override
	public boolean doCmd() {
		String popViewKey = null;
		if (this.newComponent == null) {
			// The generated key is used as both key and caption.
			popViewKey = UniqueKeyUtil.getKey(this.form.getSite().getKeys(), "PopView");
			this.form.getSite().getKeys().add(popViewKey);

			this.newComponent = NewComponentFactory.newComponent(266, this.form.getSite());
			this.newComponent.setKey(popViewKey);
			this.newComponent.setCaption(popViewKey);
		}

		// This runs on every doCmd, so a redo restores the key that undoCmd removed.
		this.form.getSite().getKeys().add(this.newComponent.getKey());
		this.form.setRoot(this.newComponent);

		return true;
	}

	@Override
	public void undoCmd() {
		// This reads newComponent, so it needs an earlier doCmd.
		this.form.getSite().getKeys().remove(this.newComponent.getKey());

		this.form.setRoot(null);

		this.form.getSite().getSelectionModel().add(this.newComponent, true);
	}
}
