/*
 * Returns, as an array, the values of one field from every row of a table whose SelectField column
 * converts to true. The arguments are the table key and the field key. The document's shadow table
 * for that key is used when one exists. The document's own table is used only when no shadow table
 * exists.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;
import java.util.List;

final class SelectedFieldValuesFunction extends BaseViewFunctionImpl {
    private ViewMiscFunction miscFunction;

    SelectedFieldValuesFunction(ViewMiscFunction miscFunction) {
        this.miscFunction = miscFunction;
    }

    @Override
    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        IForm form = evalContext.getForm();
        // Table key and field key are both required, so fewer than two arguments raises error 117.
        if (params.length < 2) {
            throw new ViewException(117,
                    ViewException.formatMessage(form, 117, name));
        }

        Document doc = form.getDocument();

        String tableKey = TypeConvertor.toString(params[0]);
        String fieldKey = TypeConvertor.toString(params[1]);

        List<Object> values = new ArrayList<Object>();

        DataTable table = doc.getShadowTable(tableKey);
        if (table == null) {
            table = doc.get(tableKey);
        }

        // Rows are read from the first onward, so values keep table order. For example,
        // SelectField values true, false, true give a two-element array.
        table.beforeFirst();
        while (table.next()) {
            if (TypeConvertor.toBoolean(table.getObject("SelectField"))) {
                values.add(table.getObject(fieldKey));
            }
        }

        // An empty list becomes a zero-length array, never null.
        return values.toArray(new Object[values.size()]);
    }
}
