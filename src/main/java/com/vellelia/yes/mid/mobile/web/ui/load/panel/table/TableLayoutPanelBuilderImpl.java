/*
 * Builds a TableLayoutPanel from panel metadata plus a MetaTableLayout passed in as the layout
 * argument. load first runs the shared component and panel loading. It then creates row heights
 * and column widths straight from the layout's row and column definitions. Last, it builds each
 * child through the root builder and places it on the grid using the span the layout stores under
 * that child's key. Rows and columns are set on the panel before any child is built.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel.table;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumnCollection;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableLayoutPanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableRow;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableRowCollection;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.PanelUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRow;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableLayout;

import java.util.Iterator;

public class TableLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta,
			Object layout) throws Throwable {
		// newModel always returns a TableLayoutPanel that is already bound to its form and parent,
		// which is why load can cast the model.
		return new TableLayoutPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model,
			MetaPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// Common component properties and panel settings are loaded first, before the
		// grid-specific setup.
		super.load(builder, form, parent, model, meta, layout, hook);
		PanelUtil.load(model, meta);
		TableLayoutPanel tableLayoutPanel = (TableLayoutPanel) model;
		// The layout argument must be a MetaTableLayout; any other type makes this cast throw a
		// ClassCastException.
		MetaTableLayout layoutImpl = (MetaTableLayout) layout;
		// Rows are created directly here rather than through the root builder, so height is the
		// only row property carried over.
		TableRowCollection rowCollection = new TableRowCollection();
		Iterator<MetaLayoutRow> itRowDef = layoutImpl.getRowCollection().iterator();
		MetaLayoutRow metaLayoutTableRow = null;
		while (itRowDef.hasNext()) {
			metaLayoutTableRow = itRowDef.next();
			TableRow tableRow = new TableRow();
			tableRow.setHeight(metaLayoutTableRow.getHeight());
			rowCollection.addRow(tableRow);
		}
		tableLayoutPanel.setRowCollectionModel(rowCollection);
		// Columns are likewise created directly rather than through TableColumnBuilder, and only
		// their width is copied.
		TableColumnCollection columnCollection = new TableColumnCollection();
		Iterator<MetaLayoutColumn> itColumnDef = layoutImpl.getColumnCollection().iterator();
		MetaLayoutColumn metaLayoutColumn = null;
		while (itColumnDef.hasNext()) {
			metaLayoutColumn = itColumnDef.next();
			TableColumn tableColumn = new TableColumn();
			tableColumn.setWidth(metaLayoutColumn.getWidth());
			columnCollection.addColumn(tableColumn);
		}
		tableLayoutPanel.setColumnCollectionModel(columnCollection);
		int componentCount = meta.getComponentCount();
		MetaComponent metaComponent = null;
		for (int i = 0; i < componentCount; i++) {
			metaComponent = meta.getComponent(i);
			// Each child gets the table panel as its parent and a null layout.
			BaseComponent childComponent = (BaseComponent) builder.build(builder, form, tableLayoutPanel, metaComponent, null, null);
			// The span is looked up by the child's key, so every child's key needs an entry in the
			// table layout for the position calls below to read from.
			MetaLayoutSpan layoutItem = layoutImpl.get(metaComponent.getKey());
			// The position and the two spans are copied from the layout entry unchanged.
			childComponent.setX(layoutItem.getX());
			childComponent.setY(layoutItem.getY());
			childComponent.setXSpan(layoutItem.getXSpan());
			childComponent.setYSpan(layoutItem.getYSpan());
			// Children are added in metadata order, from index 0 up to componentCount - 1.
			tableLayoutPanel.addChild(childComponent);
		}
	}
}
