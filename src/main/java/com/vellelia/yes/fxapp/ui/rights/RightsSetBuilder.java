/*
 * Builds the rights-set component used for the operator and role rights custom tags. build only
 * narrows the return type to RightsSetComponent and hands every argument, hook included, to
 * BaseComponentBuilder. create makes the component from the meta's user data.
 */
package com.vellelia.yes.fxapp.ui.rights;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.rights.RightsSetComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaCustom;

public class RightsSetBuilder extends BaseComponentBuilder<RightsSetComponent, MetaCustom> {

	public RightsSetComponent build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaCustom meta, Object layout,
			IComponentBuilderHook hook) throws Throwable {
		return super.build(builder, form, parent, meta, layout, hook);
	}

	@Override
	public RightsSetComponent create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaCustom meta, Object layout)
			throws Throwable {
		// The form is passed in two argument positions, and the meta's user data goes in
		// unchanged.
		return new RightsSetComponent(form, meta.getUserData(), form, parent);
	}
}
