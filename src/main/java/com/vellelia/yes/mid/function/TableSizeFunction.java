/*
 * Returns the row count of a named table in the context's document, or 0 when no such table
 * exists.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;

final class TableSizeFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	TableSizeFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        // The argument is cast, not converted, so a non-String argument throws ClassCastException;
        // the context must also hold a document.
        String tableKey = (String) args[0];
        DataTable table = context.getDocument().get(tableKey);
        
        return (table != null) ? table.size() : 0;
    }
}
