/*
 * Script function GetAuditResult that returns a node's audit result. The node is chosen by the
 * optional key argument, or else is the active node. Countersign nodes take the result stored in
 * node data. Other nodes take the audit result of their last log entry, or -1 when none exists.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.node.ExecCountersign;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.common.util.TypeConvertor;

final class GetAuditResultFunction  extends BPMContextFunction
{
    GetAuditResultFunction(BPMMidFunction parent)
    {
        
    }
    
    @Override
    public final String getFunctionName()
    {
        return "GetAuditResult";   
    }

    public final Object execute(BPMContext context, Object para[]) throws Throwable
    {

        ExecNode node = null;
        // A given key is resolved within the active node's virtual instance; with no argument the
        // active node itself is used.
        if (para.length > 0) {
            String nodeKey = TypeConvertor.toString(para[0]);
            node = context.getActiveNode().getVirtualInstance().getNodeByKey(nodeKey);
        } else {  
            node = context.getActiveNode();
        }

        // Countersign results are read from the active node's virtual instance data, not from the
        // log.
        if(node instanceof ExecCountersign){
            return context.getActiveNode().getVirtualInstance().getInstanceData().getNode().getNodeData(node.getID()).getResult();
        } else {
            // The lookup pairs the inline node ID of the node's own virtual instance with the
            // node's ID.
            RLog logData = context.getActiveBPMInstance().getInstanceData().getLog().getLastLog(node.getVirtualInstance().getInstanceData().getInlineNodeID(), node.getID());
            if (logData != null) {
                return logData.getAuditResult();
            }
            return -1;
        }        
    } 

}
