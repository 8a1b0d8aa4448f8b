/*
 * Runs a migration merge for the key given as the first argument by handing it to a
 * MigrationMergeProxy that processes against the context.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.migration.process.merge.MigrationMergeProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class MigrationMergeFunction extends BaseMidFunctionImpl {
	
	private MidBasisFunction basisFunction;
	
	MigrationMergeFunction(MidBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor caller) throws Throwable {
    	String mergeKey = TypeConvertor.toString(args[0]);
    	// A null or empty key skips the merge entirely, yet the function still returns true.
    	if(!StringUtil.isEmptyStr(mergeKey)) {
    		// A new proxy is built for each call, with false as its second argument.
    		MigrationMergeProxy proxy = new MigrationMergeProxy(mergeKey, false);
    		proxy.process(context);
    	}
        
    	return true;
    }
}
