/*
 * Script function named AcctiveInstanceID that returns the instance ID of the BPM instance active
 * in the current context.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;

final class ActiveInstanceIdFunction extends BPMContextFunction
{
    ActiveInstanceIdFunction(BPMMidFunction parent)
    {
        
    }
    
    @Override
    public final String getFunctionName()
    {
        return "AcctiveInstanceID";   
    }

    public final Object execute(BPMContext context, Object para[]) throws Throwable
    {
        // The context must already hold an active BPM instance, because its ID is read directly.
        return context.getActiveBPMInstance().getInstanceID();
    }
}
