package com.vellelia.yes.dev.formdesign2.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;

/**
 * Undoable command for a direct edit of the form's file; doCmd records the form that was
 * shown before and, on redo, shows the edited form again; undo restores the earlier form.
 */
public class ModifyXmlFileCmd implements ICmd {
	private FormUIAspect2 uiAspect = null;
	private DesignForm2 oldForm = null;
	private DesignForm2 newForm = null;

	public ModifyXmlFileCmd(FormUIAspect2 uiAspect) {
		this.uiAspect = uiAspect;
	}

	@Override
	public boolean doCmd() {
		// Captured only on the first run, so a redo keeps the form from before the first edit.
		if (oldForm == null) {
			oldForm = uiAspect.getForm();
		} else if (newForm != null) {
			this.uiAspect.setMetaObject(newForm.getMetaObject());
			this.uiAspect.getPlugin().setMetaObject(newForm.getMetaObject());

			this.uiAspect.setForm(newForm);
			this.uiAspect.setCenterContent(this.newForm.toNode());
			this.newForm.requestLayout();
			this.uiAspect.requestLayout();
		}
		return true;
	}

	@Override
	public void undoCmd() {
		newForm = this.uiAspect.getForm();
		this.uiAspect.setMetaObject(oldForm.getMetaObject());
		this.uiAspect.getPlugin().setMetaObject(oldForm.getMetaObject());

		this.uiAspect.setForm(oldForm);
		this.uiAspect.setCenterContent(this.oldForm.toNode());
		this.oldForm.requestLayout();
		this.uiAspect.requestLayout();
	}

}
