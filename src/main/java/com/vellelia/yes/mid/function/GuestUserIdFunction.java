/*
 * Returns the guest user id held by the environment of the context's VE, ignoring any arguments.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class GuestUserIdFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	GuestUserIdFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
    	// Reads through getVE(), unlike the cluster id function, which reads the context's own
    	// environment.
    	return context.getVE().getEnv().getGuestUserID();
    }

}
