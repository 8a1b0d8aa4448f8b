/*
 * Builds a grid-layout panel from a MetaGridLayoutPanel. It first tries the base panel builder,
 * and when that yields nothing it hands the work to a GridLayoutPanelBuilderImpl fed with a layout
 * made by the meta itself.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

/**
 * 行列布局面板构建器
 */
public class GridLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaGridLayoutPanel> {
	
	/**
	 * Delegate created once per builder instance and reused for every fallback build.
	 */
	private GridLayoutPanelBuilderImpl impl = null;
	
	public GridLayoutPanelBuilder() {
		impl = new GridLayoutPanelBuilderImpl();
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaGridLayoutPanel meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if (result == null) {
			// The fallback passes no hook to the delegate, so the caller's hook only reaches the
			// base attempt.
			result = impl.build(builder, form, parent, meta, meta.newLayout(), null);
		}
		return result;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaGridLayoutPanel meta, Object layout) throws Throwable {
		return null;
	}
}
