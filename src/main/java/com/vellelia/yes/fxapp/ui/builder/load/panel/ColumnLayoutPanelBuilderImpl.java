/*
 * Builds a column layout panel by grouping its children into rows by their y value. For each child
 * the column layout supplies x, y and a horizontal span. The child is built, added to the row for
 * its y (created on first use) and registered as a child of the panel. Rows are collected in
 * first-seen order, then sorted with the row comparator and added to the panel.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.ColumnLayoutPanel;
import com.vellelia.yes.fxapp.form.panel.ColumnLayoutPanelRow;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.view.ViewException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 列布局Panel的实际构建实现
 */
public class ColumnLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {
	public ColumnLayoutPanelBuilderImpl () {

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
		ColumnLayoutPanel columnLayoutPanel = (ColumnLayoutPanel) super.build(builder, form, parent, meta, layout, hook);

		int size = meta.getComponentCount();

		MetaComponent ui = null;
		BaseComponent node = null;
		ColumnLayoutPanelRow row = null;
		ArrayList<ColumnLayoutPanelRow> rowArray = new ArrayList<ColumnLayoutPanelRow>();
		// map finds the row for a given y while rowArray keeps each distinct row exactly once for
		// sorting. For example, children at y 2, 0, 2 give two rows, listed as 2 then 0 before the
		// sort.
		HashMap<Integer, ColumnLayoutPanelRow> map = new HashMap<Integer, ColumnLayoutPanelRow>();
		MetaColumnLayout _layout = (MetaColumnLayout) layout;

		for (int i = 0; i < size; i++) {
			ui = meta.getComponent(i);

			// The span is read before the child is built, so every child, extend ones included, is
			// looked up in the layout by its key.
			MetaLayoutSpan layoutItem = _layout.get(ui.getKey());

			int x = layoutItem.getX();

			int y = layoutItem.getY();

			int xSpan = layoutItem.getXSpan();

			node = builder.build(builder, form, columnLayoutPanel, ui, null, null);

			if (ui.isExtend()) {
				continue;
			}

			row = map.get(y);
			if (row == null) {
				row = columnLayoutPanel.newRow();
				row.setY(y);
				map.put(y, row);
				rowArray.add(row);
			}
			// A child that builds to null stops the whole panel with ViewException 104, carrying
			// its key and caption. This check runs after the row for its y has already been
			// registered.
			if (node == null) {
				throw new ViewException(104, ViewException.formatMessage(form, 104, new Object[] { ui.getKey(), ui.getCaption() }));
			}

			// The node is placed in the row at x with a span of xSpan, and its height is taken
			// from the child meta rather than from the layout.
			row.addNode(node.toNode(), x, xSpan, ui.getHeight());

			columnLayoutPanel.addChild(node);
		}

		// Rows are added only after sorting, so the panel receives them in comparator order, not
		// in the order the children appear in the meta.
		rowArray.sort(ColumnLayoutPanelRow.newComparator());

		Iterator<ColumnLayoutPanelRow> itRow = rowArray.iterator();
		while (itRow.hasNext()) {
			row = itRow.next();
			columnLayoutPanel.addRow(row);
		}

		return columnLayoutPanel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaPanel meta, Object layout)
			throws Throwable {
		return new ColumnLayoutPanel(form, parent);
	}

}
