/*
 * Script function GetNodeIDByKey that maps the node key given as the first argument to that node's
 * ID within the active node's virtual instance.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.common.util.TypeConvertor;

final class GetNodeIdByKeyFunction extends BPMContextFunction
{
    GetNodeIdByKeyFunction(BPMMidFunction parent)
    {
        
    }
    @Override
    public final String getFunctionName()
    {
        return "GetNodeIDByKey";   
    }

    public final Object execute(BPMContext context, Object para[]) throws Throwable
    {
        String nodeKey = TypeConvertor.toString(para[0]);
        // This needs both an active node and a node matching the key, since a null lookup result
        // would throw a NullPointerException on getID.
        ExecNode node = context.getActiveNode().getVirtualInstance().getNodeByKey(nodeKey);
        return node.getID();
    }

}
