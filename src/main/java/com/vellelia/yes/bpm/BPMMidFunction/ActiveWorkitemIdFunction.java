/*
 * Script function named AcctiveWorkitemID that reports the ID of the workitem info most recently
 * added to the active instance. It falls back to the context's update workitem, and then to -1.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.workitem.Workitem;

final class ActiveWorkitemIdFunction  extends BPMContextFunction
{
    ActiveWorkitemIdFunction(BPMMidFunction parent)
    {
        
    }
    
    @Override
    public final String getFunctionName()
    {
        return "AcctiveWorkitemID";   
    }

    public final Object execute(BPMContext context, Object para[]) throws Throwable
    {
        // A null result from getLastNew sends control to the fallbacks below.
        RWorkitemInfo info = context.getActiveBPMInstance().getInstanceData().getWorkitemInfo().getLastNew();
        if (info == null) {
            Workitem wi = context.getUpdateWorkitem();
            if (wi != null) {
                return wi.getWorkItemID();
            } else {
                // -1 means that neither a new workitem info nor an update workitem exists.
                return -1;
            }
        }
        return info.getWorkitemID();
    }
}
