/*
 * Base class for script functions that need a BPM context: evalImpl checks the context type and
 * passes the arguments on to the subclass's execute.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IExecutor;

abstract class BPMContextFunction extends NamedMidFunction
{
    public abstract Object execute(BPMContext context, Object para[]) throws Throwable; 
    
    @Override
    public Object evalImpl(String functionKey, DefaultContext context, Object paras[], IExecutor executor) throws Throwable
    {
        // Any other context type raises a BPM error carrying the function key, so execute
        // implementations can rely on a BPMContext.
        if (context instanceof BPMContext) {
            BPMContext ctx = (BPMContext)context;
            return execute(ctx, paras);
        }
        throw BPMError.getBPMError(context.getEnv(), 16, new Object[]{functionKey});
    }

}
