/*
 * Builds the panel for tab-panel metadata in two stages. The inherited panel build runs first, and
 * only when it returns null does a TabPanelBuilderImpl take over.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

public class TabPanelBuilder  extends BasePanelBuilder<BasePanel, MetaTabPanel>{

	/**
	 * This delegate creates the TabPanel and its tabs. It is made once in the constructor and
	 * reused by every build call.
	 */
	private TabPanelBuilderImpl impl = null;
	
	public TabPanelBuilder() {
		super();
		
		impl = new TabPanelBuilderImpl();
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaTabPanel meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if (result == null) {
			// The layout argument is not used on this path; the delegate always gets
			// meta.newLayout(), which it then casts to MetaTabLayout.
			result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaTabPanel meta, Object layout) throws Throwable {
		return null;
	}

}
