/*
 * Builds a flex flow panel by walking the flex flow layout's entries in the layout's own order.
 * For each entry it fetches the child meta by the entry's key, builds it, and adds it to the panel
 * as a row with the entry's height. Children of the meta that have no layout entry are never
 * built. setup applies overflow and background through PanelBuilderUtil.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.FlexFlowLayoutPanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

import java.util.Iterator;

/**
 *
 * 弹性流式布局Panel的实际构建实现
 */
public class FlexFlowLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	public FlexFlowLayoutPanelBuilderImpl() {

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
		FlexFlowLayoutPanel flexFlowLayoutPanel = (FlexFlowLayoutPanel) super.build(builder, form, parent, meta, layout, hook);

		MetaComponent ui = null;
		BaseComponent node = null;

		MetaFlexFlowLayout _layout = (MetaFlexFlowLayout) layout;

		Iterator<MetaLayoutFlowIndex> it = _layout.iterator();
		MetaLayoutFlowIndex layoutItem = null;

		// Row order follows the layout iterator, not the meta's component order.
		while (it.hasNext()) {
			layoutItem = it.next();

			ui = meta.getComponent(layoutItem.getKey());

			node = builder.build(builder, form, flexFlowLayoutPanel, ui, null, null);

			// Extend children are built with this panel as parent but get no row.
			if (ui.isExtend()) {
				continue;
			}

			// The row height comes from the layout entry, not from the child meta.
			flexFlowLayoutPanel.addRow(node, layoutItem.getHeight());
		}

		return flexFlowLayoutPanel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaPanel meta, Object layout)
			throws Throwable {
		return new FlexFlowLayoutPanel(form, parent);
	}
}
