/*
 * Wraps the flex flow layout build. The inherited view-layout lookup runs first, and when it
 * returns null the impl builds the panel from meta.newLayout(), receiving the caller's hook.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;

public class FlexFlowLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaFlexFlowLayoutPanel> {
	/**
	 * Created once in the constructor and reused for every fallback build.
	 */
	private FlexFlowLayoutPanelBuilderImpl impl = null;

	public FlexFlowLayoutPanelBuilder() {
		impl = new FlexFlowLayoutPanelBuilderImpl();
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaFlexFlowLayoutPanel meta,
			Object layout, IComponentBuilderHook hook) throws Throwable {
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if (result == null) {
			result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}

	/**
	 * Returns null; the FlexFlowLayoutPanel itself is constructed by the impl's create.
	 */
	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaFlexFlowLayoutPanel meta,
			Object layout) throws Throwable {
		return null;
	}
}
