/*
 * Script function named AcctiveNodeCaption that returns the caption of the context's active node,
 * or an empty string when no node is active.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.node.ExecNode;

final class ActiveNodeCaptionFunction  extends BPMContextFunction
{
    ActiveNodeCaptionFunction(BPMMidFunction parent)
    {
        
    }
    
    @Override
    public final String getFunctionName()
    {
        return "AcctiveNodeCaption";   
    }

    public final Object execute(BPMContext context, Object para[]) throws Throwable
    {
        ExecNode node = context.getActiveNode();
        // Returning an empty string here avoids calling getCaption on a null node.
        if (node == null) {
            return "";
        }
        return node.getCaption();
    }
}
