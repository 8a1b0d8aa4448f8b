/*
 * Lists the outgoing flows for a user-task node. On a direct send (operation type 2) it builds one
 * virtual flow per transit entry of the update workitem. For any other operation the task's own
 * transition list is returned.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.flow.ExecVirtualFlow;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import java.util.ArrayList;
import java.util.Iterator;

public class IUserTask implements INode {
    
    private ExecUserTask userTask;
    
    private MetaUserTask metaUserTask;
    
    private VirtualInstance instance;

    public IUserTask(ExecUserTask userTask, VirtualInstance instance) {
        this.userTask = userTask;
        // The plain cast throws ClassCastException at construction if the node model is not a
        // MetaUserTask.
        this.metaUserTask = (MetaUserTask)userTask.getNodeModel();
        this.instance = instance;
    }

    public boolean changeTransitions() {
        return true;
    }

    @Override
    public ArrayList<IFlow> getEnableTransitions(BPMContext bpmContext) throws Throwable {
        ArrayList<IFlow> result = new ArrayList<IFlow>();
        // 2: 直送
        if (bpmContext.getOperationType() == 2) {
            Workitem wi = bpmContext.getUpdateWorkitem();
            if (wi != null) {
                // Each transit's node ID is resolved in this instance, and its TransitData is
                // attached to the virtual flow; the order follows the transits map's values.
                Iterator<TransitData> iterator = wi.getTransits().values().iterator();
                while(iterator.hasNext()) {
                    TransitData data = iterator.next();
                    int transitionNodeId = data.getNodeID();
                    ExecNode execNode = instance.getNodeByID(transitionNodeId);
                    ExecVirtualFlow execFlow = new ExecVirtualFlow(instance, execNode);
                    execFlow.setTransitData(data);
                    result.add(execFlow);
                }
            }
        } else {
            // Any operation other than 2 offers the node's transition list as given, with no
            // conditions evaluated here.
            result = this.userTask.getTransitionList();
        }
        
        return result;
        
    }

}
