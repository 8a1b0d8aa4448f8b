/*
 * Script function DisableWorkitemByNodeKey that looks up a node by key in the active node's
 * virtual instance and disables its workitem when that node is a user task.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yigo.common.util.TypeConvertor;

final class DisableWorkitemByNodeKeyFunction extends BPMContextFunction
{
    DisableWorkitemByNodeKeyFunction(BPMMidFunction parent)
    {
        
    }
    @Override
    public final String getFunctionName()
    {
        return "DisableWorkitemByNodeKey";   
    }

    public final Object execute(BPMContext context, Object para[]) throws Throwable
    {
        // The node key comes from the first argument, so at least one argument is required.
        String nodeKey = TypeConvertor.toString(para[0]);
        ExecNode node = context.getActiveNode().getVirtualInstance().getNodeByKey(nodeKey);
        // Nodes that are not user tasks, and a null lookup result, are skipped; either way the
        // function returns true.
        if (node instanceof ExecUserTask) {
            ((ExecUserTask) node).disableWorkitem(context);
        }
        return true;
    }

}
