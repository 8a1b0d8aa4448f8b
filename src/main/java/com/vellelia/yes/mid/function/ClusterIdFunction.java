/*
 * Script function that ignores its arguments and returns the cluster id held by the calling
 * context's environment.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class ClusterIdFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	ClusterIdFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    /**
     * Reads the environment straight from the context, not through getVE() as the user id
     * functions do.
     */
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
    	return context.getEnv().getClusterid();
    }
}
