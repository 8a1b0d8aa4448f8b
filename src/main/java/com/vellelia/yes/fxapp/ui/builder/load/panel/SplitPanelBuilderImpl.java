/*
 * Builds a SplitPanel from a MetaSplitLayout. It sets the orientation, then walks the layout's
 * split items in order, building the panel meta's component named by each item's key and adding it
 * with the item's size. Extension components are built but left out of the split.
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

/**
 * 拆分组件面板构建器
 */
public class SplitPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {
	
	/**
	 * 面板样式设置
	 * @param form
	 * @param component
	 * @param meta
	 * @throws Throwable
	 */
	@Override
	protected void setup(Form form, BasePanel component, MetaPanel meta) throws Throwable {
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		/* 设置显示溢出类型 */
		util.setOverflow(meta, component);
		/* 设置面板背景 */
		util.setPaneBackground(meta, component);
	}
	
	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaPanel meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		SplitPanel splitPanel = (SplitPanel)super.build(builder, form, parent, meta, layout, hook);
		// layout must be a MetaSplitLayout; components are taken in split-item order, not in panel
		// meta order.
		MetaSplitLayout layoutImpl = (MetaSplitLayout)layout;
		splitPanel.setOrientation(layoutImpl.getOrientation());
		MetaComponent metaComponent = null;
		BaseComponent component = null;
		/* 按拆分项构建子组件 */
		Iterator<MetaLayoutSplitItem> it = layoutImpl.iterator();
		MetaLayoutSplitItem item = null;
		while(it.hasNext()) {
			item = it.next();
			metaComponent = meta.getComponent(item.getKey());
			component = builder.build(builder, form, splitPanel, metaComponent, null, null);
			// The extension check comes after building, so the component is still created with
			// this panel as parent even though it is never added.
			if (metaComponent.isExtend()) {// 跳过builtin扩展项
				continue;
			}
			// Each item's size travels with its component, so the split sizes follow item order.
			splitPanel.addComponent(component,item.getSize());
		}
		return splitPanel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaPanel meta, Object layout) throws Throwable {
		return new SplitPanel(form, parent);
	}
}
