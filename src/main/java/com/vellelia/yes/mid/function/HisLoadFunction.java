/*
 * Loads a historical version of the context's current document. The first argument is converted to
 * an Integer version, and a HisLoad built from the context's data object and document performs the
 * load against the context.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.mid.io.doc.HisLoad;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class HisLoadFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	HisLoadFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
    	Integer version = TypeConvertor.toInteger(args[0]);
	    HisLoad hisLoad = new HisLoad(context.getDataObject(), context.getDocument(), version);
	    hisLoad.load(context);
	    
	    // True is returned after the load; a failure surfaces as an exception from load, not as
	    // false.
	    return true;
    }
}
