/*
 * Builds a fluid table layout panel in two stages. The inherited build first tries a layout from
 * the root builder's match view, and only when that yields null does the impl build the panel from
 * the meta's own newLayout(). The layout argument passed in is not used on that fallback, and the
 * impl is handed a null hook.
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
	 * Created once in the constructor and reused for every fallback build made by this builder.
	 */
	private FluidTableLayoutPanelBuilderImpl impl = null;

	public FluidTableLayoutPanelBuilder() {
		impl = new FluidTableLayoutPanelBuilderImpl();
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaFluidTableLayoutPanel meta,
			Object layout, IComponentBuilderHook hook) throws Throwable {
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if (result == null) {
			result = impl.build(builder, form, parent, meta, meta.newLayout(), null);
		}
		return result;
	}

	/**
	 * Returns null; the panel comes either from the inherited view-layout build or from the impl.
	 */
	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaFluidTableLayoutPanel meta, Object layout) throws Throwable {
		return null;
	}
}
