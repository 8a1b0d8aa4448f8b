/*
 * Builds one list view column model. newModel returns a blank column, and load fills it from the
 * column metadata: its identity and display fields, a reference to the metadata itself, a unit
 * converter chosen from the column type and properties, and an optional style format.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.Format;
import com.vellelia.yes.mid.web.form.component.converter.IUnitConverter;
import com.vellelia.yes.mid.web.form.component.listview.ListViewColumn;
import com.vellelia.yes.mid.web.form.component.listview.UnitConverterFactory;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class ListViewColumnBuilder extends AbstractModelBuilder<ListViewColumn, MetaListViewColumn> {

	@Override
	public ListViewColumn newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaListViewColumn meta,
			Object layout) throws Throwable {
		return new ListViewColumn();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, ListViewColumn column, MetaListViewColumn meta,
			Object layout, IModelBuilderHook hook) throws Throwable {
		column.setKey(meta.getKey());
		column.setCaption(meta.getCaption());
		column.setDataColumnKey(meta.getDataColumnKey());
		// The width is stored as its string form, so getWidth must return a non-null value here.
		column.setWidth(meta.getWidth().toString());
		column.setColumnType(meta.getColumnType());
		column.setMetaObject(meta);
		// The converter is picked by the factory from the column type, using the column's
		// properties.
		IUnitConverter iuc = UnitConverterFactory.newConverter(form, meta.getColumnType(), meta.getProperties());
		column.setUnitConverter(iuc);

		MetaFormat formatMeta = meta.getMetaFormat();
		// A column without format metadata gets no style format.
		if (formatMeta != null) {
			Format formatModel = new Format(formatMeta);
			column.setStyleFormat(formatModel);
		}

	}

}
