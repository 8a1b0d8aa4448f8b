/*
 * Builds a split panel. The base panel builder is tried first. When it yields null,
 * SplitPanelBuilderImpl builds the panel from the default layout made by the metadata's newLayout,
 * and the caller's hook is passed along.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;

public class SplitPanelBuilder extends BasePanelBuilder<BasePanel, MetaSplitPanel> {
	/**
	 * One delegate per builder, made in the constructor and reused.
	 */
	private SplitPanelBuilderImpl impl = null;

	public SplitPanelBuilder() {
		this.impl = new SplitPanelBuilderImpl();
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaSplitPanel metaObj, Object data) throws Throwable {
		// Returns null; the panel comes from the base build or from the delegate.
		return null;
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaSplitPanel metaObj, Object data, IComponentBuilderHook hook) throws Throwable {
		BasePanel panel = super.build(rootComponetBuilder, form, parent, metaObj, data, hook);
		// A null from the base build is what selects the delegate path.
		if (panel == null) {
			panel = this.impl.build(rootComponetBuilder, form, parent, metaObj, metaObj.newLayout(), hook);
		}
		return panel;
	}
}
