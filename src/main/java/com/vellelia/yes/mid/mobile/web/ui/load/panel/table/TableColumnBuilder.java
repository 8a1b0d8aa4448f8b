/*
 * Turns table-column metadata into a TableColumn model: newModel creates an empty column and load
 * copies the metadata's width onto it. Any caller must run newModel before load, because load only
 * fills in the model it is handed.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel.table;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumn;

public class TableColumnBuilder extends AbstractModelBuilder<TableColumn, MetaTableColumn> {

	@Override
	public TableColumn newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaTableColumn meta, Object layout) throws Throwable {
		// The new column has no width until load runs.
		return new TableColumn();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, TableColumn model,
			MetaTableColumn meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// The width is copied unchanged, with no check or conversion.
		model.setWidth(meta.getWidth());
	}

}
