/*
 * Builds a FluidTableLayoutPanel from a MetaFluidTableLayout. It copies the repeat count and gap,
 * adds one column per column definition, sets the gaps, then adds one row per row-index entry.
 * Each entry's component is built through the root builder and placed at the current index. A
 * buddy, when named, is placed at the same index and registered under the main component's key.
 * Extension components are built but not placed.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.FluidTableLayoutPanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;

import java.util.Iterator;

/**
 * 表格布局面板构建器
 */
public class FluidTableLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	/**
	 * 面板样式设置
	 * @param form
	 * @param component
	 * @param meta
	 * @throws Throwable
	 */
	@Override
	protected void setup(Form form, BasePanel component, MetaPanel meta) throws Throwable {
		// Overflow is applied before the background here, the reverse of the order used by
		// buildGeneral in PanelBuilder.
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		/* 设置显示溢出类型 */
		util.setOverflow(meta, component);
		/* 设置面板背景 */
		util.setPaneBackground(meta, component);
	}
	
	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaPanel meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		FluidTableLayoutPanel fluidTableLayoutPanel = (FluidTableLayoutPanel) super.build(builder, form, parent, meta, layout, hook);
		// The layout argument must be a MetaFluidTableLayout; any other type fails with
		// ClassCastException, and null fails at the first getter call.
		MetaFluidTableLayout metaFluidTableLayout = (MetaFluidTableLayout)layout;
		/* 重复列 */
		fluidTableLayoutPanel.setRepeatCount(metaFluidTableLayout.getRepeatCount());
		fluidTableLayoutPanel.setRepeatGap(metaFluidTableLayout.getRepeatGap());
		/* 列分组 */
		MetaLayoutColumnCollection metaColumnCollection = metaFluidTableLayout.getColumnCollection();
		MetaLayoutColumn metaColumnDef = null;
		DefSize width;
		DefSize newWidth;
		if (metaColumnCollection!=null) {
			Iterator<MetaLayoutColumn> itColumnDef = metaColumnCollection.iterator();
			while (itColumnDef.hasNext()) {
				metaColumnDef = itColumnDef.next();
				width = metaColumnDef.getWidth();
				// A type-1 width is rebuilt as a new DefSize with the same type and size instead
				// of passing the meta object on; other widths are added as they are.
				if(width.getSizeType()==1) {/* 百分比宽度,以新的尺寸对象添加 */
					newWidth = new DefSize(1,width.getSize());
					fluidTableLayoutPanel.addColumn(newWidth);
				}else {
					fluidTableLayoutPanel.addColumn(width);
				}
			}
			// The column gap is set only when a column collection exists; the row gap below is set
			// either way.
			fluidTableLayoutPanel.setColumnGap(metaFluidTableLayout.getColumnGap());
		}
		fluidTableLayoutPanel.setRowGap(metaFluidTableLayout.getRowGap());
		
		/* 行索引 */
		DefSize rowDefaultSize = new DefSize(0, metaFluidTableLayout.getRowHeight()); /* 默认行高度 */
		Iterator<MetaLayoutRowIndex> itRowIndex = metaFluidTableLayout.iterator();
		MetaLayoutRowIndex metaLayoutRowIndex = null;
		String key = null;
		int index = 0;
		BaseComponent component;
		BaseComponent buddy;
		String buddyKey;
		String componentKey;
		MetaComponent metaComponent;
		while (itRowIndex.hasNext()) {
			metaLayoutRowIndex = itRowIndex.next();
			// A row is added for every entry, including extension items that are skipped below.
			fluidTableLayoutPanel.addRow(rowDefaultSize);
			key = metaLayoutRowIndex.getKey();
			metaComponent = meta.getComponent(key);
			component = builder.build(builder, form, fluidTableLayoutPanel, metaComponent, null, null);
			// Extension items are still built, but they are neither placed nor counted in index.
			if (metaComponent.isExtend()) {/* 跳过builtin扩展项 */
				continue;
			}/* 设置主组件位置 */
			// index counts only placed components: with entries A, extension E, B, component A is
			// placed at index 0 and B at index 1.
			fluidTableLayoutPanel.addComponent(component, index, 1, 1);
			componentKey = component.getKey();
			buddyKey = metaComponent.getBuddyKey();
			/* 构建并设置伴生组件的位置 */
			if(buddyKey!=null && buddyKey.isEmpty()==false) { 
				metaComponent = meta.getComponent(buddyKey);
				// The buddy is built with the outer parent instead of this panel, then attached to
				// this panel through addBuddyComponent under the main component's key.
				buddy = builder.build(builder, form, parent, metaComponent, null, null); /* 单独创建参数 */
				fluidTableLayoutPanel.addBuddyComponent(componentKey, buddy, index, 0, 1); 
			}
			index++;
		}
		
		return fluidTableLayoutPanel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaPanel meta, Object layout) throws Throwable {
		return new FluidTableLayoutPanel(form, parent);
	}

}
