/*
 * Turns a MetaFluidTableLayout, passed in as the data argument, into a FluidTableLayoutPanel.
 * build takes the panel from the base builder and copies the repeat settings, column widths and
 * gaps onto it. It then walks the layout entries. Each entry adds a row and builds the named child
 * with the panel as parent. Unless the child is an extension, it is placed on the next row index
 * together with an optional buddy component. setup applies overflow and then background through
 * PanelBuilderUtil.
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

public class FluidTableLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	protected void setup(Form form, BasePanel jPanel, MetaPanel metaComponent) throws Throwable {
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		util.setOverflow(metaComponent, jPanel);
		util.setPaneBackground(metaComponent, jPanel);
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaPanel metaObj, Object data, IComponentBuilderHook hook) throws Throwable {
		// The cast expects the base build to hand back the FluidTableLayoutPanel that create
		// makes; data must be a MetaFluidTableLayout, or the next line throws ClassCastException.
		FluidTableLayoutPanel panel = (FluidTableLayoutPanel) super.build(rootComponetBuilder, form, parent, metaObj,
				data, hook);
		MetaFluidTableLayout layout = (MetaFluidTableLayout) data;
		panel.setRepeatCount(layout.getRepeatCount());
		panel.setRepeatGap(layout.getRepeatGap());

		MetaLayoutColumnCollection columnCollection = layout.getColumnCollection();
		if (columnCollection != null) {
			for (Iterator<MetaLayoutColumn> it = columnCollection.iterator(); it.hasNext();) {
				MetaLayoutColumn column = it.next();
				DefSize size = column.getWidth();
				// A width of size type 1 is re-wrapped in a new DefSize with the same type and
				// size; a width of any other type is passed on as the layout's own object.
				if (size.getSizeType() == 1) {
					panel.addColumn(new DefSize(1, size.getSize()));
				} else {
					panel.addColumn(size);
				}
			}
			// The column gap is set only when the layout has a column collection, while the row
			// gap below is set in every case.
			panel.setColumnGap(layout.getColumnGap());
		}

		panel.setRowGap(layout.getRowGap());
		int rowIndex = 0;
		// One DefSize of type 0, carrying the layout's row height, is shared by every row.
		DefSize rowDefSize = new DefSize(0, layout.getRowHeight());
		for (Iterator<MetaLayoutRowIndex> it = layout.iterator(); it.hasNext();) {
			MetaLayoutRowIndex rowIndex2 = it.next();
			// A row is added for every entry, extensions included, but rowIndex moves only for
			// placed children. For example, entries A (extension), B and C give three rows, with B
			// placed at index 0 and C at index 1.
			panel.addRow(rowDefSize);

			MetaComponent component = metaObj.getComponent(rowIndex2.getKey());
			BaseComponent baseComponent = rootComponetBuilder.build(rootComponetBuilder, form, panel, component, null,
					null);
			if (!component.isExtend()) {
				panel.addComponent(baseComponent, rowIndex, 1, 1);
				String key = baseComponent.getKey();
				String buddyKey = component.getBuddyKey();
				if (buddyKey != null && !buddyKey.isEmpty()) {
					// The buddy is built with the outer parent rather than this panel. It is
					// attached under the main child's key on the same row, with arguments 0, 1
					// where the child used 1, 1.
					BaseComponent buddy = rootComponetBuilder.build(rootComponetBuilder, form, parent,
							metaObj.getComponent(buddyKey), null, null);
					panel.addBuddyComponent(key, buddy, rowIndex, 0, 1);
				}

				rowIndex++;
			}
		}

		return panel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaPanel metaObj, Object data) throws Throwable {
		return new FluidTableLayoutPanel(form, parent);
	}

}
