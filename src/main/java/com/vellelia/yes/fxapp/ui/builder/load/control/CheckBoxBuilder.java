/*
 * Builds a check box. create makes the bare control. build attaches the form's unit value handler
 * to the result of the inherited build and passes null as the hook.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.CheckBox;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

public class CheckBoxBuilder extends BaseComponentBuilder<CheckBox, MetaCheckBox> {

	@Override
	public CheckBox build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaCheckBox meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		CheckBox checkBox = super.build(builder, form, parent, meta, layout, null);
		// Beyond what the inherited build applies, only the value handler is added. No other
		// metadata is read here.
		checkBox.setValueHandler(form.getUnitValueHandler());
		
		return checkBox;
	}

	@Override
	public CheckBox create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaCheckBox meta, Object layout) throws Throwable {
		return new CheckBox(form, parent);
	}

}
