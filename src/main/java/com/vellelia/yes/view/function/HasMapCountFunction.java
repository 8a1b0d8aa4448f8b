/*
 * Reports whether a saved form's document holds any row with a MapCount above zero. Only tables
 * that belong to the form's data object and are marked persistent are checked. A new document
 * answers false at once. Each table's cursor position is saved before the scan and restored on
 * both the match and the no-match exit, so the current row seen by other code stays put.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.Iterator;

/**
 * 判断已保存单据的持久化表中是否存在被映射过（MapCount大于0）的数据行
 */
final class HasMapCountFunction extends BaseViewFunctionImpl {
    private ViewMapFunction mapFunction;

    HasMapCountFunction(ViewMapFunction mapFunction) {
        this.mapFunction = mapFunction;
    }

    @Override
    public Object evalImpl(String s, ViewEvalContext viewEvalContext, Object[] objects, IExecutor iExecutor)
            throws Throwable {
        Document doc = viewEvalContext.getForm().getDocument();
        if (doc.isNew()) {
            return false;
        }
        // Tables absent from the document, and tables that are not persistent, are skipped.
        for (Iterator iterator = viewEvalContext.getForm().getMetaForm().getDataSource().getDataObject()
                .getTableCollection().iterator(); iterator.hasNext();) {
            MetaTable metaTable = (MetaTable) iterator.next();
            MetaTable metaTable02 = metaTable;
            DataTable dataTable = doc.get(metaTable.getKey());
            if (dataTable != null) {
                if (!metaTable02.isPersist()) {
                    continue;
                }
                int pos = dataTable.getPos();
                dataTable.beforeFirst();
                while (dataTable.next()) {
                    // MapCount is cast to Integer, and a null value counts as not mapped. For
                    // example, rows with null, 0 and 2 return true at the third row.
                    Integer mapCount = (Integer) dataTable.getObject("MapCount");
                    if (mapCount != null && mapCount > 0) {
                        dataTable.setPos(pos);
                        return true;
                    }
                }
                dataTable.setPos(pos);
            }
        }
        return false;
    }
}
