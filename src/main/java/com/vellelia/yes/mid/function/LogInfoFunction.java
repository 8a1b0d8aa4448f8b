/*
 * Writes the first argument, converted to a string, as an info entry through the LogSvr singleton,
 * passing the context's environment along.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class LogInfoFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	LogInfoFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
    	LogSvr.getInstance().info(context.getEnv(), TypeConvertor.toString(args[0]));
    	// Returns true after logging; an exception from the log call propagates instead.
    	return true;
    }

}
