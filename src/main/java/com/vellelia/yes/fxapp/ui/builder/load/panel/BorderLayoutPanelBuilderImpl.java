/*
 * Builds a border layout panel. The base build yields the panel, then key, caption and meta are
 * copied onto it. Each child meta is built and placed into one of five slots by the direction the
 * border layout records for the child's key. setup applies overflow and background from the meta
 * through PanelBuilderUtil. create constructs a BorderLayoutPanel, the type that build's cast
 * requires from the base build.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.BorderLayoutPanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;

/**
 *
 * 边框布局Panel的实际构建实现
 */
public class BorderLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	public BorderLayoutPanelBuilderImpl() {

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
		// The cast requires the base build to return a BorderLayoutPanel, the type that create
		// below constructs.
		BorderLayoutPanel borderLayoutPanel = (BorderLayoutPanel) super.build(builder, form, parent, meta, layout, hook);

		borderLayoutPanel.setKey(meta.getKey());
		borderLayoutPanel.setCaption(meta.getCaption());
		borderLayoutPanel.setMetaObject(meta);

		MetaBorderLayout _layout = (MetaBorderLayout) layout;

		MetaComponent ui = null;
		BaseComponent node = null;

		int size = meta.getComponentCount();

		BaseComponent top = null;
		BaseComponent left = null;
		BaseComponent center = null;
		BaseComponent right = null;
		BaseComponent bottom = null;

		for (int i = 0; i < size; i++) {
			ui = meta.getComponent(i);

			// Every child is built before the extend check, with this panel as parent and null
			// layout and hook. Extend children are therefore still built but never placed into a
			// slot.
			node = builder.build(builder, form, borderLayoutPanel, ui, null, null);

			if (ui.isExtend()) {
				continue;
			}

			MetaLayoutDirection direction = _layout.get(ui.getKey());

			// 方位值：0上、1下、2左、3右、4中
			switch (direction.getValue()) {
			case 0:
				top = node;
				break;
			case 1:
				bottom = node;
				break;
			case 2:
				left = node;
				break;
			case 3:
				right = node;
				break;
			case 4:
				center = node;
				break;
			default:
				break;
			}
		}
		// All five slots are set, and any slot no child filled is set to null.
		borderLayoutPanel.setTop(top);
		borderLayoutPanel.setLeft(left);
		borderLayoutPanel.setCenter(center);
		borderLayoutPanel.setRight(right);
		borderLayoutPanel.setBottom(bottom);

		return borderLayoutPanel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaPanel meta, Object layout)
			throws Throwable {
		return new BorderLayoutPanel(form, parent);
	}
}
