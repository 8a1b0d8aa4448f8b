/*
 * Generic builder that turns any component metadata into a NormalControl for its control type,
 * reached through a lazily created shared instance.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.NormalControl;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class NormalControlBuilder extends BaseComponentBuilder<BaseComponent, MetaComponent> {
	
	
	private static NormalControlBuilder instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static NormalControlBuilder getInstance() {
		if(instance == null){
			instance = new NormalControlBuilder();
		}
		return instance;
	}
	
	@Override
	public BaseComponent create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaComponent pojo, Object layoutParam) throws Throwable {
		return new NormalControl(parent, pojo.getControlType());
	}

}
