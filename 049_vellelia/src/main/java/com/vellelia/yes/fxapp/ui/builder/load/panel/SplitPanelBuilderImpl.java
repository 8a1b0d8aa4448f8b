/*
 * Turns a MetaSplitLayout, passed in as data, into a SplitPanel. build sets the orientation and
 * then walks the layout's items in order. For each item it builds the named component with the
 * panel as parent and adds it with the item's size, unless the component is an extension. setup
 * applies overflow and then background through PanelBuilderUtil.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.SplitPanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;

import java.util.Iterator;

public class SplitPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	protected void setup(Form form, BasePanel jPanel, MetaPanel metaComponent) throws Throwable {
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		util.setOverflow(metaComponent, jPanel);
		util.setPaneBackground(metaComponent, jPanel);
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaPanel metaObj, Object data, IComponentBuilderHook hook) throws Throwable {
		SplitPanel panel = (SplitPanel) super.build(rootComponetBuilder, form, parent, metaObj, data, hook);
		// Data must be a MetaSplitLayout; any other type throws ClassCastException here.
		MetaSplitLayout layout = (MetaSplitLayout) data;
		panel.setOrientation(layout.getOrientation());

		for (Iterator<MetaLayoutSplitItem> it = layout.iterator(); it.hasNext();) {
			MetaLayoutSplitItem splitItem = it.next();

			// Components are looked up by the split item's key, so each item key must name a
			// component of this panel's metadata, or the isExtend check below meets a null.
			MetaComponent component = metaObj.getComponent(splitItem.getKey());
			BaseComponent baseComponent = rootComponetBuilder.build(rootComponetBuilder, form, panel, component, null,
					null);
			// An extension is still built but not added, and its item's size goes unused.
			if (!component.isExtend()) {
				// Components are added in the layout's iteration order.
				panel.addComponent(baseComponent, splitItem.getSize());
			}
		}

		return panel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaPanel metaObj, Object data) throws Throwable {
		return new SplitPanel(form, parent);
	}

}
