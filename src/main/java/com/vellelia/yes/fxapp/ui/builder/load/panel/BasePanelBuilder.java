/*
 * Shared first step for panel builders: it looks up a view-specific layout for the panel and, if
 * one exists, has the root builder build the panel with it. Subclasses call this build first and
 * treat a null result as "no view layout", falling back to their own default layout.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.UIBuilderMap;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

/**
 * 负责所有Panel构建器的协调
 * 本类根据构建器的matchView来判断该Panel是否有匹配的布局，有则按该布局构建，否则返回null
 */
public abstract class BasePanelBuilder<C extends BasePanel, M extends MetaPanel> extends BaseComponentBuilder<C, M> {
	@SuppressWarnings("unchecked")
	@Override
	public C build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, M meta, Object layout,
			IComponentBuilderHook hook) throws Throwable {
		C result = null;
		MetaComponentLayout<?> _layout = null;

		// Both lookups use the panel's own key: first the component view stored under that key,
		// then the layout stored under the same key inside it. A missing view or a missing entry
		// leaves _layout null, so the method returns null.
		MetaView view = builder.getMatchView();
		if (view != null) {
			MetaComponentView cv = view.get(meta.getKey());
			if (cv != null) {
				_layout = (MetaComponentLayout<?>) cv.get(meta.getKey());
			}
		}
		if (_layout != null) {
			// The layout and hook passed in are not used here. The root builder gets the matched
			// layout and a new hook whose findBuilder returns entry 0 of UIBuilderMap for every
			// meta it is asked about.
			result = (C) builder.build(builder, form, parent, meta, _layout, new IComponentBuilderHook() {
				@SuppressWarnings("rawtypes")
				@Override
				public IComponentBuilder<BaseComponent, MetaComponent> findBuilder(MetaComponent meta) {
					@SuppressWarnings("unchecked")
					IComponentBuilder<BaseComponent, MetaComponent> result = (IComponentBuilder) UIBuilderMap.getInstance().getBuilder(0);
					return result;
				}
			});
		}
		return result;
	}
}
