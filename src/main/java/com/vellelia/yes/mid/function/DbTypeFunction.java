/*
 * Returns the name of the connected database type, turning the integer code from the database
 * manager into text via DBType.toString.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class DbTypeFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	DbTypeFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        // Integer code for the database kind; the caller only ever sees its string form.
        int dbtype = context.getDBManager().getDBType();
        return DBType.toString(dbtype);
    }
}
