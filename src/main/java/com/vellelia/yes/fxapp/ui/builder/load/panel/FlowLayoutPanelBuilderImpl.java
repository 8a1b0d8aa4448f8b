/*
 * Builds a flow layout panel by walking the flow layout's entries in the layout's own order. For
 * each entry it fetches the child meta by key, builds it with the panel as parent, and appends it
 * to the panel. Meta children without a layout entry are never built. setup applies overflow and
 * background through PanelBuilderUtil.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.FlowLayoutPanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

import java.util.Iterator;

/**
 *
 * 流式布局Panel的实际构建实现
 */
public class FlowLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	public FlowLayoutPanelBuilderImpl() {

	}

	@Override
	protected void setup(Form form, BasePanel component, MetaPanel meta) throws Throwable {
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		util.setOverflow(meta, component);

		util.setPaneBackground(meta, component);
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaPanel meta, Object layout,
			IComponentBuilderHook hook) throws Throwable {
		FlowLayoutPanel flowLayoutPanel = (FlowLayoutPanel) super.build(builder, form, parent, meta, layout, hook);

		MetaComponent ui = null;
		BaseComponent node = null;

		MetaFlowLayout _layout = (MetaFlowLayout) layout;

		Iterator<MetaLayoutFlowIndex> it = _layout.iterator();
		MetaLayoutFlowIndex layoutItem = null;
		
		// Components are appended in iterator order, so the layout, not the meta, decides their
		// sequence. Unlike the flex flow build, no height is passed.
		while (it.hasNext()) {
			layoutItem = it.next();

			ui = meta.getComponent(layoutItem.getKey());

			node = builder.build(builder, form, flowLayoutPanel, ui, null, null);

			// Extend children are built with this panel as parent but are not appended.
			if (ui.isExtend()) {
				continue;
			}

			flowLayoutPanel.addComponent(node);
		}

		return flowLayoutPanel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaPanel meta, Object layout)
			throws Throwable {
		return new FlowLayoutPanel(form, parent);
	}

}
