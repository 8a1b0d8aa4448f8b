/*
 * Turns a MetaGridLayout, passed in as data, into a GridLayoutPanel. build first defines rows from
 * the row collection and columns from the column collection, each with its gap. It then visits the
 * panel metadata's components by index. A component with a span in the layout is built with the
 * panel as parent and, unless it is an extension, placed into that cell span. A component without
 * a span is still built, but through UnplacedComponentHook, and is never added to a cell. setup
 * applies overflow and then background through PanelBuilderUtil.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.base.CellSpan;
import com.vellelia.yes.fxapp.form.fxext.pane.SizeSpec;
import com.vellelia.yes.fxapp.form.panel.GridLayoutPanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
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

public class GridLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	protected void setup(Form form, BasePanel jPanel, MetaPanel metaComponent) throws Throwable {
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		util.setOverflow(metaComponent, jPanel);
		util.setPaneBackground(metaComponent, jPanel);
	}

	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaPanel metaObj, Object data, IComponentBuilderHook hook) throws Throwable {
		GridLayoutPanel panel = (GridLayoutPanel) super.build(rootComponetBuilder, form, parent, metaObj, data, hook);
		MetaGridLayout layout = (MetaGridLayout) data;
		MetaRowDefCollection rowDefs = layout.getRowDefCollection();
		MetaColumnDefCollection columnDefs = layout.getColumnDefCollection();

		// Stays null when there are no row definitions; the row loop below runs only when they
		// exist, so a null default never reaches addRow from here.
		DefSize rowDefSize = null;
		if (rowDefs != null) {
			panel.setRowGap(rowDefs.getRowGap());
			rowDefSize = new DefSize(0, rowDefs.getRowHeight());
		}

		if (rowDefs != null) {
			for (Iterator<MetaRowDef> iterator = rowDefs.iterator(); iterator.hasNext();) {
				MetaRowDef rowDef = iterator.next();
				DefSize height = rowDef.getHeight();
				// inherited heights fall back to the collection's default row height
				if (height.getSizeType() == 4 || height.getSizeType() == -1) {
					panel.addRow(new SizeSpec(rowDefSize, null));
				} else {
					// Explicit heights go in unchanged; rows pass null as the second SizeSpec
					// argument, where columns pass their minimum width.
					panel.addRow(new SizeSpec(rowDef.getHeight(), null));
				}
				
			}
		}

		if (columnDefs != null) {
			for (Iterator<MetaColumnDef> iterator = columnDefs.iterator(); iterator.hasNext();) {
				MetaColumnDef columnDef = iterator.next();
				panel.addColumn(new SizeSpec(columnDef.getWidth(), columnDef.getMinWidth()));
			}
			// Without a column collection, no columns and no column gap are set, just as the row
			// gap depends on the row collection.
			panel.setColumnGap(columnDefs.getColumnGap());
		}

		int componentCount = metaObj.getComponentCount();
		for (int i = 0; i < componentCount; i++) {
			MetaComponent component = metaObj.getComponent(i);
			// The span is looked up by the component key; null means the layout does not place
			// this component.
			MetaLayoutSpan layoutSpan = layout.get(component.getKey());
			if (layoutSpan != null) {
				BaseComponent baseComponent = rootComponetBuilder.build(rootComponetBuilder, form, (BasePanel) panel,
						component, null, null);
				// An extension is built, so it exists under the panel, but it gets no cell.
				if (!component.isExtend()) {
					// CellSpan takes the Y values in first and third place: a span with X 2, Y 1,
					// XSpan 3, YSpan 1 becomes CellSpan(1, 2, 1, 3).
					panel.addComponent(baseComponent,
							new CellSpan(layoutSpan.getY(), layoutSpan.getX(), layoutSpan.getYSpan(), layoutSpan.getXSpan()));
				}
			} else {
				// The built result is dropped here; the hook receives this builder.
				rootComponetBuilder.build(rootComponetBuilder, form, panel, component, null,
						new UnplacedComponentHook(this));
			}
		}

		return panel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> rootComponetBuilder, Form form,
			BaseComponent parent, MetaPanel metaObj, Object data) throws Throwable {
		return new GridLayoutPanel(form, parent);
	}

}
