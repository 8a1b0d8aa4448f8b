/*
 * Returns the locale held by the environment of the context's VE; any arguments are ignored.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class LocaleFunction extends BaseMidFunctionImpl {
	
	LocaleFunction() {
		
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
        return context.getVE().getEnv().getLocale();
    }

}
