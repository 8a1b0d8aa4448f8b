/*
 * Creates a TabPanel and fills it with one tab per item of a MetaTabLayout. build expects the
 * inherited build to return a TabPanel, the type that create makes. It then attaches a
 * TabPanelHandler and the tab position from the metadata. Finally it walks the layout items in
 * order, building each child through the root builder and adding it as a tab.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.TabPanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.TabPanelHandler;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;

import java.util.Iterator;

public class TabPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel>{

	/**
	 * Copies the panel's overflow and background settings from the metadata onto the component
	 * through PanelBuilderUtil.
	 */
	protected void setup(Form form, BasePanel component, MetaPanel meta) throws Throwable {
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		util.setOverflow(meta, component);
		util.setPaneBackground(meta, component);
	}
	
	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaPanel meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		TabPanel tabPanel = (TabPanel)super.build(builder, form, parent, meta, layout, hook);
		tabPanel.setHandler(new TabPanelHandler(form, tabPanel));
		
		// meta must be a MetaTabPanel and layout a MetaTabLayout; otherwise these casts throw
		// ClassCastException.
		MetaTabPanel tabPanelMeta = (MetaTabPanel) meta;
		tabPanel.setTabPosition(tabPanelMeta.getTabPosition());
		
		MetaTabLayout layoutImpl = (MetaTabLayout) layout;
        Iterator<MetaLayoutTabItem> it = layoutImpl.iterator();
        MetaLayoutTabItem metaTabItem = null;
        int index = 0;
        while (it.hasNext()) {
             metaTabItem = it.next();
             // Each tab item names its child by key, and that child must exist in the panel
             // metadata.
             MetaComponent metaComponent = meta.getComponent(metaTabItem.getKey());
             // 子明细标签页使用其根组件，并沿用根组件的标题
             if (metaComponent.getControlType() == 247) {
            	 metaComponent = ((MetaSubDetail)metaComponent).getRoot();
            	 metaTabItem.setCaption(metaComponent.getCaption());
             }

             // Every child is built with this tab panel as its parent, including an extended one
             // that is skipped just below.
             BaseComponent component = builder.build(builder, form, tabPanel, metaComponent, null, null);
        	 // Extended children are built but never added as tabs, and they do not advance index.
        	 if (metaComponent.isExtend()) {
	             continue;
	         }
        	 
        	 String caption = ViewI18NUtil.checkString(form, "UI", metaComponent.getKey(), metaTabItem.getCaption());
	         
        	 // The last argument is true only for the first tab actually added. For example, if
        	 // the first item is extended and skipped, the second item gets index 0.
        	 tabPanel.addComponent(caption, null, component, index == 0);
        	 
        	 index++;
		}
        
		return tabPanel;
	} 

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaPanel meta, Object layout) throws Throwable {
		return new TabPanel(form, parent);
	}

}
