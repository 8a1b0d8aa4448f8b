/*
 * Builds a split panel from a MetaSplitPanel, first through the base panel builder and, when that
 * yields nothing, through a SplitPanelBuilderImpl given a layout created by the meta.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;

/**
 * 拆分组件面板构建器
 */
public class SplitPanelBuilder extends BasePanelBuilder<BasePanel, MetaSplitPanel> {

	private SplitPanelBuilderImpl impl = null;
	
	public SplitPanelBuilder() {
		impl = new SplitPanelBuilderImpl();
	}
	
	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaSplitPanel meta, Object layout, IComponentBuilderHook hook) throws Throwable{
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if (result == null) {
			// Unlike the grid variant, the caller's hook is forwarded to the delegate along with
			// the freshly made layout.
			result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaSplitPanel meta, Object layout) throws Throwable{
		// Returns no panel; the concrete SplitPanel comes from the delegate's own create.
		return null;
	}
}
