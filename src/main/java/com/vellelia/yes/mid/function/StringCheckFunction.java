/*
 * Converts the first argument to a string and returns true; the converted value is not kept, so
 * only an exception from the conversion or a missing argument changes the outcome.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class StringCheckFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	StringCheckFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
    	TypeConvertor.toString(args[0]);
    	return true;
    }

}
