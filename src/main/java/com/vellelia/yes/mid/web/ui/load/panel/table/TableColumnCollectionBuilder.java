/*
 * Builds a column collection model from collection metadata: newModel returns an empty collection,
 * and load walks the column entries in iterator order, asks the root builder to build a model for
 * each one with the collection as parent, and appends the result, so the model's column order
 * follows the metadata.
 */
package com.vellelia.yes.mid.web.ui.load.panel.table;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumnCollection;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumn;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumnCollection;

import java.util.Iterator;

public class TableColumnCollectionBuilder extends AbstractModelBuilder<TableColumnCollection, MetaTableColumnCollection> {
    
    @Override
    public TableColumnCollection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> root, Form form, AbstractModelObject parent, MetaTableColumnCollection metaObject, Object tag) throws Throwable {
        return new TableColumnCollection();
    }
    
    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> root, Form form, AbstractModelObject parent, TableColumnCollection buildModel, MetaTableColumnCollection metaObject,
    Object tag, IModelBuilderHook hook) throws Throwable {
        
        // Empty metadata leaves the collection with no columns.
        Iterator<MetaTableColumn> itColumn = metaObject.iterator();
        MetaTableColumn metaColumn = null;
        while (itColumn.hasNext()) {
            metaColumn = itColumn.next();
            // The cast requires root.build to return a TableColumn for a column entry, otherwise a
            // ClassCastException is thrown; tag and hook are passed as null rather than forwarded
            // from this call.
            TableColumn columnModel = (TableColumn)root.build(root, form, buildModel, metaColumn, null, null);
            buildModel.addColumn(columnModel);
        }
    }
    
}
