/*
 * Changes a design component's caption, writing the text both to the component and to its meta
 * object so the two stay equal, and restores the prior caption on undo.
 */
package com.vellelia.yes.dev.formdesign2.cmd.control;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class ChangeComponentCaptionCmd implements ICmd {
	private BaseDesignComponent2 component = null;
	private String text = "";
	private String oldText = null;

	public ChangeComponentCaptionCmd(BaseDesignComponent2 component, String text) {
		this.component = component;
		this.text = text;
	}

	@Override
	public boolean doCmd() {
		// The old caption is read on every doCmd, so a redo records whatever caption was showing
		// just before it.
		this.oldText = this.component.getCaption();
		this.component.setCaption(this.text);
		MetaComponent meta = (MetaComponent)this.component.getMetaObject();
		meta.setCaption(this.text);
		return true;
	}

	@Override
	public void undoCmd() {
		this.component.setCaption(this.oldText);
		MetaComponent meta = (MetaComponent)this.component.getMetaObject();
		meta.setCaption(this.oldText);
	}
}
