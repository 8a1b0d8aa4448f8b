/*
 * Builds generic panels by finding the layout chosen for the panel in the root builder's matching
 * view and dispatching to a builder registered under that layout's type code. The codes come from
 * a table filled once in the constructor. When there is no view, no layout entry or no registered
 * builder, buildGeneral makes a plain Panel and appends its children in meta order.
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
	 * Maps a layout type code to its delegate builder; written only in the constructor, then only
	 * read in build.
	 */
	private HashMap<Integer,IComponentBuilder<BaseComponent, MetaComponent>> map = null;
	
	public PanelBuilder() {
		map = new HashMap<>();
		// Each row pairs a type code with a delegate; codes 2 and 3 get separate instances of the
		// same column builder, so both column variants are built alike.
		Object[][] layoutBuilders = {
				{1,new BorderLayoutPanelBuilderImpl()},/* Border布局 */
				{2,new ColumnLayoutPanelBuilderImpl()},/* 简单列布局 */
				{3,new ColumnLayoutPanelBuilderImpl()}, /* 拆分列布局  */
				{4,new GridLayoutPanelBuilderImpl()}, /* 表格布局 */
				{5,new SplitPanelBuilderImpl()}, /* 拆分组件布局 */
				{6,new FlowLayoutPanelBuilderImpl()}, /* 流式布局 */
				{7,new FlexFlowLayoutPanelBuilderImpl()},/* 弹性流式布局 */
				{8,new TabPanelBuilderImpl()},/* tab布局 */
				{9,new TableLayoutPanelBuilderImpl()},/* 版面表格布局 */
				{10,new FluidTableLayoutPanelBuilderImpl()},/* 流动表格布局 */
				};
		int Length = layoutBuilders.length;
		Object[] line = null;
		Integer layoutType = null;
		IComponentBuilder<BaseComponent, MetaComponent> componentBuilder = null;
		for(int i=0;i<Length;i++) {
			line = layoutBuilders[i];
			layoutType = (Integer)line[0];
			// Unchecked cast to the map's value type; a repeated code later in the table would
			// replace the earlier entry.
			componentBuilder = (IComponentBuilder<BaseComponent, MetaComponent>)line[1];
			map.put(layoutType, componentBuilder);
		}
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaPanel meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		BasePanel panel = null;
		MetaComponentLayout<?> layoutImpl = null;
		// Both the view entry and the layout inside it are looked up by the panel's own key; a
		// missing match view or entry leaves layoutImpl null and sends the build to buildGeneral.
		MetaView matchView = builder.getMatchView();
		if(matchView!=null) {
			MetaComponentView metaComponentView = matchView.get(meta.getKey());
			if(metaComponentView!=null) {
				layoutImpl = metaComponentView.get(meta.getKey());
			}
		}
		if(layoutImpl!=null) {
			int layoutType = layoutImpl.getLayoutType();/* 获取布局类型 */
			// map.get boxes the int code; a code outside the table returns null and also falls
			// back to buildGeneral.
			IComponentBuilder<BaseComponent, MetaComponent> componentBuilder = map.get(layoutType);
			if(componentBuilder!=null) {
				// The delegate receives the view's layout object as its layout argument and a null
				// hook; the hook given to this method is not forwarded.
				panel = (BasePanel)componentBuilder.build(builder, form, parent, meta, layoutImpl, null);
			}else {
				panel = this.buildGeneral(builder, form, parent, meta, null, null);
			}
		}else {
			panel = this.buildGeneral(builder, form, parent, meta, null, null);
		}
		return panel;
	}

	public BasePanel buildGeneral(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaPanel meta, Object layout, IComponentBuilderHook hook) throws Throwable{
		
		// Casts the base build's result to Panel, the type create returns, then applies background
		// before overflow.
		Panel panel = (Panel) super.build(builder, form, parent, meta, layout, hook);
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		util.setPaneBackground(meta, panel);
		util.setOverflow(meta, panel);

		MetaComponent metaComponent = null;
		BaseComponent component = null;
		Iterator<MetaComponent> it = meta.iteratorComponent();
		while(it.hasNext()) {
			metaComponent = it.next();
			// Each child is built by the root builder with this panel as parent and appended in
			// iteration order, with no position data.
			component = builder.build(builder, form, panel, metaComponent, null, null);
			panel.addComponent(component);
		}
		return panel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaPanel meta, Object layout) throws Throwable {
		return new Panel(form, parent);
	}
}
