/*
 * Builds a fluid table layout panel. The base panel builder is tried first. When it yields null,
 * FluidTableLayoutPanelBuilderImpl builds the panel from the default layout created by the
 * metadata's newLayout.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

public class FluidTableLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaFluidTableLayoutPanel> {
	/**
	 * One delegate per builder, made in the constructor and reused.
	 */
	private FluidTableLayoutPanelBuilderImpl impl = null;

	public FluidTableLayoutPanelBuilder() {
		this.impl = new FluidTableLayoutPanelBuilderImpl();
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaFluidTableLayoutPanel metaObj, Object data) throws Throwable {
		// Returns null; the panel comes from the base build or from the delegate.
		return null;
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaFluidTableLayoutPanel metaObj, Object data, IComponentBuilderHook hook)
			throws Throwable {
		BasePanel panel = super.build(rootComponetBuilder, form, parent, metaObj, data, hook);
		if (panel == null) {
			// The hook is not forwarded here and null is passed instead, unlike the tab and split
			// builders, which pass it on.
			panel = this.impl.build(rootComponetBuilder, form, parent, metaObj, metaObj.newLayout(), null);
		}
		return panel;
	}
}
