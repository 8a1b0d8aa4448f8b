/*
 * Turns one list column definition into a ListViewColumn by copying its identifying and display
 * values and keeping a reference to the metadata object. It then attaches a unit converter chosen
 * from the column type and properties. A style format is added only when the metadata carries one.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control.listview;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.Format;
import com.vellelia.yes.mid.mobile.web.form.component.converter.IUnitConverter;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumn;
import com.vellelia.yes.mid.mobile.web.form.component.listview.UnitConverterFactory;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class ListViewColumnBuilder extends AbstractModelBuilder<ListViewColumn, MetaListViewColumn> {

    @Override
    public ListViewColumn newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaListViewColumn meta, Object layout) throws Throwable {
        return new ListViewColumn();
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, ListViewColumn column, MetaListViewColumn meta, Object layout,
            IModelBuilderHook hook) throws Throwable {
        column.setKey(meta.getKey());
        column.setCaption(meta.getCaption());
        column.setDataColumnKey(meta.getDataColumnKey());
        // Width is stored as text via toString, so the metadata must supply a non-null width.
        column.setWidth(meta.getWidth().toString());
        column.setColumnType(meta.getColumnType());
        column.setSequence(meta.isSequence());
        column.setMetaObject(meta);
        // The converter is chosen by UnitConverterFactory from the column type together with the
        // column's own properties, using the form as context.
        IUnitConverter iuc = UnitConverterFactory.newConverter(form,meta.getColumnType(),meta.getProperties());
        column.setUnitConverter(iuc);
        MetaFormat formatMeta = meta.getMetaFormat();
        // Without format metadata the column's style format is left unset rather than given a
        // default.
        if (formatMeta != null) {
        	Format formatModel = new Format(formatMeta);
        	column.setStyleFormat(formatModel);
        }
    }
}
