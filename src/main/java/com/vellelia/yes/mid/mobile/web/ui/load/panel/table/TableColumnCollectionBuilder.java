/*
 * Builds a TableColumnCollection from its metadata. newModel creates an empty collection; load
 * passes each metadata column back to the root builder and appends the model it returns. Each
 * column model therefore comes from whatever builder the root builder picks for a MetaTableColumn,
 * and columns keep the metadata's iteration order.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel.table;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumnCollection;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumn;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumnCollection;

import java.util.Iterator;

public class TableColumnCollectionBuilder extends AbstractModelBuilder<TableColumnCollection, MetaTableColumnCollection> {

	@Override
	public TableColumnCollection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaTableColumnCollection meta, Object layout) throws Throwable {
		return new TableColumnCollection();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, TableColumnCollection model,
			MetaTableColumnCollection meta, Object layout, IModelBuilderHook hook) throws Throwable {
		Iterator<MetaTableColumn> itColumn = meta.iterator();
		MetaTableColumn metaColumn = null;
		while (itColumn.hasNext()) {
			metaColumn = itColumn.next();
			// The collection model is passed as the parent, and the layout is null. The cast
			// requires the root builder to return a TableColumn for column metadata.
			TableColumn columnModel = (TableColumn) builder.build(builder, form, model, metaColumn, null, null);
			// Columns are added in iteration order, so empty metadata leaves a model with no
			// columns.
			model.addColumn(columnModel);
		}
	}

}
