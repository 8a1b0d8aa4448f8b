/*
 * Creates a TabPanel model and fills it from tab panel metadata. load first runs the inherited
 * loading and the shared panel loading in PanelUtil, then copies the tab position. It then walks
 * the tab layout item by item, building each referenced child through the root builder and
 * appending it to the panel. Children therefore appear in the order of the layout's tab items, not
 * the order of the panel's own component list.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.TabPanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;

import java.util.Iterator;

public class TabPanelBuilderImpl extends BaseComponentBuilder<BasePanel,MetaPanel>{

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaPanel meta, Object layout) throws Throwable {
		return new TabPanel(form,parent);
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		PanelUtil.load(model, meta);
		
		// These casts hold when model came from newModel above; meta must be a MetaTabPanel and
		// layout a MetaTabLayout, or they throw ClassCastException.
		TabPanel tabPanel = (TabPanel)model;
		
		tabPanel.setTabPosition(((MetaTabPanel)meta).getTabPosition());
		
		MetaTabLayout layoutImpl = (MetaTabLayout)layout;
		
		Iterator<MetaLayoutTabItem> it = layoutImpl.iterator();
		
		MetaLayoutTabItem metaTabItem = null;
		MetaComponent metaComponent = null;
		
		while (it.hasNext()) {
			metaTabItem = it.next();
			
			metaComponent = meta.getComponent(metaTabItem.getKey());
			
			// The child gets the tab panel as parent and a null layout and hook; a component that
			// no tab item names is never built.
			BaseComponent childComponent = (BaseComponent)builder.build(builder, form, tabPanel, metaComponent, null,null);

			tabPanel.addChild(childComponent);
		}
	}

}
