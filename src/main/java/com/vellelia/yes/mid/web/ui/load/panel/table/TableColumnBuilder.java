/*
 * Turns one column metadata entry into a table column model: newModel returns a fresh, empty
 * column and load then copies the metadata width onto it, so the width is the only property this
 * builder fills in.
 */
package com.vellelia.yes.mid.web.ui.load.panel.table;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumn;

public class TableColumnBuilder extends AbstractModelBuilder<TableColumn, MetaTableColumn> {
    
    @Override
    public TableColumn newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> root, Form form, AbstractModelObject parent, MetaTableColumn metaObject, Object tag) throws Throwable {
        return new TableColumn();
    }
    
    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> root, Form form, AbstractModelObject parent, TableColumn buildModel, MetaTableColumn metaObject, Object tag,
    IModelBuilderHook hook) throws Throwable {
        // The width is passed through unchanged, with no range check or default applied here, so
        // whatever the metadata holds reaches the model.
        buildModel.setWidth(metaObject.getWidth());
    }
}
