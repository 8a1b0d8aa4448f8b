/*
 * Builds a TableLayoutPanel from panel metadata and a MetaTableLayout. After the inherited build
 * returns the panel, it adds one column per layout column and one row per layout row, in layout
 * order. It then builds each child component of the metadata through the root builder. Each child
 * is placed at the X and Y cell given by its layout span.
 */
package com.vellelia.yes.fxapp.ui.builder.load.panel;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.TableLayoutPanel;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRow;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableLayout;

import java.util.Iterator;

public class TableLayoutPanelBuilderImpl  extends BaseComponentBuilder<BasePanel, MetaPanel>{

	/**
	 * Applies the panel's overflow and background settings from the metadata through
	 * PanelBuilderUtil.
	 */
	protected void setup(Form form, BasePanel component, MetaPanel meta) throws Throwable {
		PanelBuilderUtil util = new PanelBuilderUtil(form);
		util.setOverflow(meta, component);
		util.setPaneBackground(meta, component);
	}
	
	@Override
	public BasePanel build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaPanel meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		TableLayoutPanel tableLayoutPanel = (TableLayoutPanel)super.build(builder, form, parent, meta, layout, hook);
		
		// The layout must be a MetaTableLayout; the cast throws otherwise.
		MetaTableLayout layoutImpl = (MetaTableLayout)layout;
        
        MetaLayoutColumnCollection columnCollection = layoutImpl.getColumnCollection();
        Iterator<MetaLayoutColumn> itColumn = columnCollection.iterator();
        MetaLayoutColumn metaColumn = null;
        while (itColumn.hasNext()) {
            metaColumn = itColumn.next();
            DefSize width = metaColumn.getWidth();
            // A column without a width still gets DefSize(2, -1). This keeps the panel's column
            // count equal to the layout's, so later X positions line up with real columns.
            if (width == null) {
                width = new DefSize(2, -1);
            }
            tableLayoutPanel.addColumn(width);
        }
        
        MetaLayoutRowCollection rowCollection = layoutImpl.getRowCollection();
        Iterator<MetaLayoutRow> itRow = rowCollection.iterator();
        MetaLayoutRow metaRow = null;
        while (itRow.hasNext()) {
            metaRow = itRow.next();
            DefSize height = metaRow.getHeight();
            // Rows follow the same rule as columns, with the same default size used for a missing
            // height.
            if (height == null) {
                height = new DefSize(2, -1);
            }
            tableLayoutPanel.addRow(height);
        }
        
        // All columns and rows are added before any child, so addComponent places each child into
        // a grid that already has its full size.
        int componentCount = meta.getComponentCount();
        MetaComponent metaComponent = null;

        for (int i = 0; i < componentCount; i++) {
            metaComponent = meta.getComponent(i);
            
            // Spans are looked up by component key. Every child in the metadata must have a span,
            // since its X and Y are read directly.
            MetaLayoutSpan layoutItem = layoutImpl.get(metaComponent.getKey());

            // Children are built with this panel as parent and with no layout or hook. Only the
            // span's X and Y are passed on when placing them.
            BaseComponent component = builder.build(builder, form, tableLayoutPanel, metaComponent, null, null);
            tableLayoutPanel.addComponent(component, layoutItem.getX(), layoutItem.getY());
        }		
        
		return tableLayoutPanel;
	}

	@Override
	public BasePanel create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaPanel meta, Object layout) throws Throwable {
		return new TableLayoutPanel(form, parent);
	}
}
