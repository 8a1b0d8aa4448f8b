/*
 * Builds a GridLayoutPanel from a MetaGridLayout. Row and column definitions become SizeSpec
 * tracks, then each child of the panel meta is built and placed by the span recorded for its key.
 * Rows whose height type is auto-expand or self-stretch take the collection's default row height
 * instead. Components with no span entry are built through a hook that answers with
 * NormalControlBuilder and are not added to the grid; extension items are built and skipped.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.base.CellSpan;
import com.vellelia.yes.fxapp.form.fxext.pane.SizeSpec;
import com.vellelia.yes.fxapp.form.panel.GridLayoutPanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.NormalControlBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

import java.util.Iterator;

/**
 * 行列布局面板构建器
 */
public class GridLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {
	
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
		GridLayoutPanel gridLayoutPanel = (GridLayoutPanel)super.build(builder, form, parent, meta, layout, hook);
		// layout must be a MetaGridLayout; either collection may be null, which leaves that axis
		// without tracks or gap.
		MetaGridLayout layoutImpl = (MetaGridLayout)layout;
		/* 行行列列，2个属性集合 */
		MetaRowDefCollection metaRowDefCollection = layoutImpl.getRowDefCollection();
		MetaColumnDefCollection metaColumnDefCollection = layoutImpl.getColumnDefCollection();
		/* 筛选行与列的尺寸 */
		MetaRowDef metaRowDef = null;
		MetaColumnDef metaColumnDef = null;
		SizeSpec sizeSpec = null;
		DefSize rowSize = null;
		DefSize rowDefaultSize = null;
		if (metaRowDefCollection != null) {
			gridLayoutPanel.setRowGap(metaRowDefCollection.getRowGap());
			// rowDefaultSize stays null without a row collection, but it is only read inside the
			// row loop, which also needs that collection.
			rowDefaultSize = new DefSize(0, metaRowDefCollection.getRowHeight());
		}
		if (metaRowDefCollection!=null) {
			Iterator<MetaRowDef> itRowDef = metaRowDefCollection.iterator();
			while (itRowDef.hasNext()) {
				metaRowDef = itRowDef.next();
				rowSize = metaRowDef.getHeight();
				// Example: a row with size type 4 and a collection row height of 30 gets new
				// DefSize(0, 30) as its height; any other type keeps the row's own height.
				if (rowSize.getSizeType()==4 || rowSize.getSizeType()==-1) {/* 自动撑开和自拉伸作特别处理 */ 
					// Rows get no minimum size; only columns pass one.
					sizeSpec = new SizeSpec(rowDefaultSize,null);
					gridLayoutPanel.addRow(sizeSpec);
				} else {
					sizeSpec = new SizeSpec(metaRowDef.getHeight(),null);
					gridLayoutPanel.addRow(sizeSpec);
				}

			}
		}
		if (metaColumnDefCollection != null) {
			Iterator<MetaColumnDef> itColumnDef = metaColumnDefCollection.iterator();
			while (itColumnDef.hasNext()) {
				metaColumnDef = itColumnDef.next();
				// Each column keeps its own width and minimum width; tracks are added in
				// collection order.
				sizeSpec = new SizeSpec(metaColumnDef.getWidth(), metaColumnDef.getMinWidth());
				gridLayoutPanel.addColumn(sizeSpec);
			}
			gridLayoutPanel.setColumnGap(metaColumnDefCollection.getColumnGap());
		}
		/* 设置位置信息 */
		MetaComponent metaComponent = null;
		MetaLayoutSpan layoutItem = null;
		BaseComponent component = null;
		CellSpan location = null;
		int componentCount  = meta.getComponentCount();
		// Components are visited by index in the panel meta, not in layout order, so placement
		// comes only from the span data.
		for(int i=0;i<componentCount;i++) {
			metaComponent = meta.getComponent(i);
			layoutItem = layoutImpl.get(metaComponent.getKey());
			if(layoutItem==null) {/* Null了,强制创建,同一个Panel,只能一个Panel在用,不用担心父级过度创建处理的问题 */
				// The anonymous hook answers every findBuilder call with NormalControlBuilder; the
				// built component is not added to the grid.
				component = builder.build(builder, form, gridLayoutPanel, metaComponent, null, new IComponentBuilderHook() {
					
					@Override
					public IComponentBuilder<BaseComponent, MetaComponent> findBuilder(MetaComponent meta) {
						return NormalControlBuilder.getInstance();
					}
				});
				continue;
			}
			component = builder.build(builder, form, gridLayoutPanel, metaComponent, null, null);
			if (metaComponent.isExtend()) {// 跳过builtin扩展项
				continue;
			}
			// CellSpan takes Y before X: an item at x=2, y=1 spanning 3 columns and 1 row becomes
			// CellSpan(1, 2, 1, 3).
			location = new CellSpan(layoutItem.getY(), layoutItem.getX(), layoutItem.getYSpan(), layoutItem.getXSpan());
			gridLayoutPanel.addComponent(component,location);
		}
		return gridLayoutPanel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaPanel meta, Object layout) throws Throwable {
		return new GridLayoutPanel(form, parent);
	}
}
