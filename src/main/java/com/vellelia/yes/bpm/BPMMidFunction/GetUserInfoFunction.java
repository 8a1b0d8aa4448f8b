/*
 * Script function GetUserInfo that returns the user info from a node's last log entry. The node is
 * chosen by the optional key argument, or else is the active node.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.node.ExecCountersign;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.common.util.TypeConvertor;

final class GetUserInfoFunction  extends BPMContextFunction
{
    GetUserInfoFunction(BPMMidFunction parent)
    {
        
    }
    
    @Override
    public final String getFunctionName()
    {
        return "GetUserInfo";   
    }

    public final Object execute(BPMContext context, Object para[]) throws Throwable
    {
        ExecNode node = null;
        if (para.length > 0) {
            String nodeKey = TypeConvertor.toString(para[0]);
            node = context.getActiveNode().getVirtualInstance().getNodeByKey(nodeKey);
        } else {
            node = context.getActiveNode();
        }
        
        // Countersign nodes always yield an empty string, and their log is not read.
        if(node instanceof ExecCountersign){
            return "";
        } else {
            RLog logData = context.getActiveBPMInstance().getInstanceData().getLog().getLastLog(node.getVirtualInstance().getInstanceData().getInlineNodeID(), node.getID());
            if (logData != null) {
                return logData.getUserInfo();
            }
            // With no log entry the result is the number -1, not a string, so callers receive
            // either type.
            return -1;
        }        
    } 

}
