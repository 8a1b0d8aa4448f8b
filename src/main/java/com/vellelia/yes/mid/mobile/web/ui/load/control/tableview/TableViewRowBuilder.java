/*
 * Builds a TableViewRow from one table-view row's metadata. newModel creates an empty row, and
 * load only attaches the metadata. The row's content is not built here; TableViewBuilder adds the
 * children itself after each build call and also sets the row key.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control.tableview;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.tableview.TableViewRow;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

public class TableViewRowBuilder extends AbstractModelBuilder<TableViewRow, MetaTableRow> {
    @Override
    public TableViewRow newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaTableRow meta, Object layout) throws Throwable {
        return new TableViewRow(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, TableViewRow model, MetaTableRow meta, Object layout, IModelBuilderHook hook) throws Throwable {
        // No inherited load step is called; the metadata object is the only thing set.
        model.setMetaObject(meta);
    }

}
