/*
 * Wraps the border layout build. The inherited view-layout lookup runs first, and when it returns
 * null the impl builds the panel from meta.newLayout(), receiving the caller's hook unchanged. The
 * layout argument is only used by the inherited lookup.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;

/**
 *
 * 边框布局Panel的构建入口，无匹配视图时交由实现类按默认布局构建
 */
public class BorderLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaBorderLayoutPanel> {
	/**
	 * Created once in the constructor and reused for every fallback build.
	 */
	private BorderLayoutPanelBuilderImpl impl = null;

	public BorderLayoutPanelBuilder() {
		impl = new BorderLayoutPanelBuilderImpl();
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaBorderLayoutPanel meta,
			Object layout, IComponentBuilderHook hook) throws Throwable {
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if (result == null) {
			result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}

	/**
	 * Returns null; the BorderLayoutPanel itself is constructed by the impl's create.
	 */
	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaBorderLayoutPanel meta,
			Object layout) throws Throwable {
		return null;
	}
}
