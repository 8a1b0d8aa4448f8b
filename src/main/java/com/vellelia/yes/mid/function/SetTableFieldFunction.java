/*
 * Writes a value into one field of a table in the context's document and marks the document
 * modified.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;

final class SetTableFieldFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	SetTableFieldFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        String tableKey = TypeConvertor.toString(args[0]);
        String fieldKey = TypeConvertor.toString(args[1]);
        Object fieldValue = args[2];

        // The context must hold a document; a missing table gives false rather than an error.
        DataTable table = context.getDocument().get(tableKey);
        if (table != null) {
            // When the cursor is not on a valid row, it is moved to the first row before the
            // write.
            if (!table.isValid()) {
                table.first();
            }
            table.setObject(fieldKey, fieldValue);
            // The document is flagged as modified after each successful write.
            context.getDocument().setModified();
            
            return true;
        } 
       
        return false;
    }
}
