/*
 * Feeds a form's schema tables to ObjSchemaProvider. getAllTable returns the schema table list of
 * the data object behind the form's data source, using the form held by the base class.
 */
package com.vellelia.yes.design;

import com.vellelia.yes.mid.schema.ObjSchemaProvider;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.List;

final class FormSchemaProvider extends ObjSchemaProvider<MetaForm> {
    private SaveGridTemplateCmd cmd;

    FormSchemaProvider(SaveGridTemplateCmd cmd, MetaForm metaObj) {
        super(metaObj);
        this.cmd = cmd;
    }

    @Override
    public final List<MetaSchemaTable> getAllTable() throws Throwable {
        return this.o.getDataSource().getDataObject().getSchemeTableList();
    }
}
