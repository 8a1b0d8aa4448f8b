/*
 * Builds a grid layout panel. The base panel builder is tried first. When it yields null,
 * GridLayoutPanelBuilderImpl builds the panel from the default layout produced by the metadata's
 * newLayout.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

public class GridLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaGridLayoutPanel> {
	/**
	 * One delegate per builder, made in the constructor and reused.
	 */
	private GridLayoutPanelBuilderImpl impl = null;

	public GridLayoutPanelBuilder() {
		this.impl = new GridLayoutPanelBuilderImpl();
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaGridLayoutPanel metaObj, Object data) throws Throwable {
		// Returns null; the panel comes from the base build or from the delegate.
		return null;
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaGridLayoutPanel metaObj, Object data, IComponentBuilderHook hook)
			throws Throwable {
		BasePanel panel = super.build(rootComponetBuilder, form, parent, metaObj, data, hook);
		if (panel == null) {
			// Null is passed as the hook, so the caller's hook does not reach the delegate.
			panel = this.impl.build(rootComponetBuilder, form, parent, metaObj, metaObj.newLayout(), null);
		}
		return panel;
	}
}
