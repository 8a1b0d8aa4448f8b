/*
 * Creates a TabPanel and fills it from a tab layout. After the base load and the shared panel
 * settings, it sets the tab position, then visits the layout's tab items in order. Each item's key
 * selects a child meta component, which the root builder builds recursively with the tab panel as
 * parent, and the result is appended as a child. Unlike the split delegate, it records no per-item
 * size.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.TabPanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;

import java.util.Iterator;

public class TabPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaPanel meta, Object layout) throws Throwable {
		return new TabPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		PanelUtil.load(model, meta);
		TabPanel tabPanel = (TabPanel) model;
		// The parameter type is MetaPanel, but the meta must actually be a MetaTabPanel or this
		// cast throws ClassCastException.
		tabPanel.setTabPosition(((MetaTabPanel) meta).getTabPosition());
		// The layout must be a MetaTabLayout for the same reason.
		MetaTabLayout layoutImpl = (MetaTabLayout) layout;
		Iterator<MetaLayoutTabItem> it = layoutImpl.iterator();
		MetaLayoutTabItem metaTabItem = null;
		MetaComponent metaComponent = null;
		while (it.hasNext()) {
			metaTabItem = it.next();
			metaComponent = meta.getComponent(metaTabItem.getKey());
			// The child is built with null layout and null hook.
			BaseComponent childComponent = (BaseComponent) builder.build(builder, form, tabPanel, metaComponent, null,
					null);
			// Children are added in layout order, so the first tab item becomes the first child.
			tabPanel.addChild(childComponent);
		}
	}
}
