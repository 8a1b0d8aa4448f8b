/*
 * Builds a panel from generic MetaPanel metadata by choosing a layout-specific builder. build asks
 * the root builder for the matching view, then finds the component view and its layout under the
 * panel key. The layout is handed as data to the builder registered for its layout type. With no
 * view, no layout or an unregistered type, buildGeneral creates a plain Panel and adds each child
 * component in metadata order.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.Panel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

import java.util.HashMap;
import java.util.Iterator;

public class PanelBuilder extends BaseComponentBuilder<BasePanel, MetaPanel> {
	/**
	 * Maps layout type to builder; it is filled once in the constructor and only read in build.
	 */
	private HashMap<Integer, IComponentBuilder<BaseComponent, MetaComponent>> map = null;

	public PanelBuilder() {
		map = new HashMap<Integer, IComponentBuilder<BaseComponent, MetaComponent>>();
		// layout type -> builder
		Object[][] list = {
				{ Integer.valueOf(1),
						new BorderLayoutPanelBuilderImpl() },
				{ Integer.valueOf(2),
						new ColumnLayoutPanelBuilderImpl() },
				{ Integer.valueOf(3),
						new ColumnLayoutPanelBuilderImpl() },
				{ Integer.valueOf(4),
						new GridLayoutPanelBuilderImpl() },
				{ Integer.valueOf(5),
						new SplitPanelBuilderImpl() },
				{ Integer.valueOf(6),
						new FlowLayoutPanelBuilderImpl() },
				{ Integer.valueOf(7),
						new FlexFlowLayoutPanelBuilderImpl() },
				{ Integer.valueOf(8),
						new TabPanelBuilderImpl() },
				{ Integer.valueOf(9),
						new TableLayoutPanelBuilderImpl() },
				{ Integer.valueOf(10),
						new FluidTableLayoutPanelBuilderImpl() } };
		// Keys 1 to 10 are distinct; types 2 and 3 get separate ColumnLayoutPanelBuilderImpl
		// instances.
		for (int i = 0, size = list.length; i < size; i++) {
			Object[] obj = list[i];
			map.put((Integer) obj[0],
					(IComponentBuilder<BaseComponent, MetaComponent>) obj[1]);
		}
	}

	@Override
	public BasePanel create(
			IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder,
			Form form, BaseComponent parent, MetaPanel metaObj, Object data)
			throws Throwable {
		return new Panel(form, parent);
	}

	@Override
	public BasePanel build(
			IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder,
			Form form, BaseComponent parent, MetaPanel metaObj, Object data,
			IComponentBuilderHook hook) throws Throwable {
		MetaView metaView = rootComponetBuilder.getMatchView();
		MetaComponentLayout metaLayout = null;
		if (metaView != null) {
			MetaComponentView metaComponentView = metaView
					.get(metaObj.getKey());
			if (metaComponentView != null) {
				// Both lookups use the panel key: the view maps it to a component view, which in
				// turn maps it to the layout.
				metaLayout = (MetaComponentLayout) metaComponentView.get(metaObj
						.getKey());
			}
		}
		BasePanel panel = null;
		if (metaLayout != null) {
			// For example, layout type 4 goes to GridLayoutPanelBuilderImpl with metaLayout as its
			// data, while a type outside 1 to 10 finds no builder and falls to buildGeneral.
			int layoutType = metaLayout.getLayoutType();
			IComponentBuilder<BaseComponent, MetaComponent> componentBuilder = map
					.get(layoutType);
			if (componentBuilder != null) {
				// The caller's hook is not forwarded to the chosen builder.
				panel = (BasePanel) componentBuilder.build(rootComponetBuilder,
						form, parent, metaObj, metaLayout, null);
			} else {
				// The layout, if any, is dropped on this path.
				panel = buildGeneral(rootComponetBuilder, form, parent, metaObj,
						null, null);
			}
		} else {
			panel = buildGeneral(rootComponetBuilder, form, parent, metaObj,
					null, null);
		}

		return panel;
	}

	public BasePanel buildGeneral(
			IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder,
			Form form, BaseComponent parent, MetaPanel metaObj, Object data,
			IComponentBuilderHook hook) throws Throwable {
		// create supplies a Panel here; background is applied before overflow, the reverse of the
		// layout builders' setup.
		Panel panel = (Panel) super.build(rootComponetBuilder, form, parent, metaObj, data, hook);
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		util.setPaneBackground(metaObj, panel);
		util.setOverflow(metaObj, panel);
		Iterator<MetaComponent> compIterator = metaObj.iteratorComponent();
		BaseComponent baseComponent = null;

		// Every child is added, extensions included, without the isExtend check the layout
		// builders make.
		while (compIterator.hasNext()) {
			MetaComponent comp = compIterator.next();
			baseComponent = rootComponetBuilder.build(rootComponetBuilder, form,
					panel, comp, null, null);
			panel.addComponent(baseComponent);
		}

		return panel;
	}

}
