/*
 * Creates the ToolBar for a MetaToolBar through the inherited build. When the meta is flagged as
 * default, it then registers the built bar on the form as its default tool bar. create supplies
 * the bare instance, and build wraps the inherited build to add the registration.
 */
package com.vellelia.yes.fxapp.ui.builder.load.bar;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.bar.ToolBar;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;

/**
 * Builds a ToolBar; the one the meta marks as default becomes the form's default tool bar, which
 * the form fills with its operations.
 */
public class ToolBarBuilder extends BaseComponentBuilder<ToolBar, MetaToolBar> {

	@Override
	public ToolBar build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaToolBar meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		// The bar is registered only after super.build returns, so the form is handed the bar as
		// the inherited build left it.
		ToolBar toolBar = super.build(builder, form, parent, meta, layout, hook);
		// A meta that is not flagged as default is returned without touching the form.
		if (meta.getIsDefault()) {
			form.setDefaultToolBar(toolBar);
		}
		return toolBar;
	}

	/**
	 * Creates only the instance; meta and layout are not read here.
	 */
	@Override
	public ToolBar create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaToolBar meta, Object layout) throws Throwable {
		return new ToolBar(form, parent);
	}
}
