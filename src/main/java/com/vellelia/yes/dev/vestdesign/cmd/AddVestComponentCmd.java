/*
 * Loads a component described by metadata into a single design component by handing the metadata
 * to a form loader built over the source's form. doCmd always reports success.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.persist.DesignFormLoad2;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * 对Source加一个newComponent,Source为一个单控件
 */
public class AddVestComponentCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private Object meta = null;
	
	private Object context = null;

	public AddVestComponentCmd(BaseDesignComponent2 source, Object meta, Object context) {
		this.source = source;
		this.meta = meta;
		this.context = context;
	}

	@Override
	public boolean doCmd() {
		DesignFormLoad2 formLoad = new DesignFormLoad2(null, source.getForm(), source.getForm().getMetaForm());
		// meta must be a MetaComponent or this cast throws ClassCastException; the loader attaches
		// the result under source.
		formLoad.loadComponent((MetaComponent) meta, source);
		return true;
	}

	@Override
	public void undoCmd() {

	}

}
