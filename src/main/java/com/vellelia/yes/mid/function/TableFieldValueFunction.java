/*
 * Reads one field from a table of the context's document, using getOriginalObject or getObject
 * depending on the context's original-value flag.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

final class TableFieldValueFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	TableFieldValueFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        String tableKey = "";
        String fieldKey = "";

        Document document = context.getDocument();

        // One argument names a field of the main table, so ("Amount") reads the main table's
        // Amount; two arguments name the table, then the field.
        if (args.length == 1) {
            tableKey = document.getMetaDataObject().getMainTableKey();
            fieldKey = TypeConvertor.toString(args[0]);
        } else if (args.length == 2) {
            tableKey = TypeConvertor.toString(args[0]);
            fieldKey = TypeConvertor.toString(args[1]);
        } else {
            // Any other argument count returns null without touching the document's tables.
            return null;
        }

        Object obj = null;
        DataTable table = document.get(tableKey);
        if (table != null) {
            // A cursor on no valid row is moved to the first row before reading; a missing table
            // leaves the result null.
            if (!table.isValid()) {
                table.first();
            }
            obj = context.isOrignalValue() ? table.getOriginalObject(fieldKey) : table.getObject(fieldKey);
        }

        return obj;
    }
}
