/*
 * Exposes the BPM context's active participator to formulas; the inherited evalImpl checks that
 * the context is a BPMContext before calling execute.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;

/**
 * Returns the active participator held by the BPM context.
 */
final class GetParticipatorFunction  extends BPMContextFunction
{
    GetParticipatorFunction(BPMMidFunction parent)
    {
        
    }
    
    @Override
    public final String getFunctionName()
    {
        // Formulas call the function by this exact name.
        return "GetParticipator";   
    }

    public final Object execute(BPMContext context, Object para[]) throws Throwable
    {
        return context.getActiveParticipator();
    }
}
