/*
 * Routes a state node to the first outgoing flow whose target state action key equals, ignoring
 * case, the operation key of the workitem being updated. On that match it deletes the state data
 * for the workitem, current user and target node, so at most one flow is returned.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.data.virtual.table.VTState;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecState;
import com.vellelia.yes.bpm.engine.node.ExecStateAction;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yigo.bpm.common.BPMContext;

import java.util.ArrayList;

public class IState implements INode {
    
    private ExecState node;
    
    private VirtualInstance instance;
    
    private boolean changeTransitions = false;

    public IState( ExecState node, VirtualInstance instance) {
        this.node = node;
        this.instance = instance;
        // Captured once at construction, so a later change to the state's flag is not seen.
        this.changeTransitions = node.getState().isUseStateTask();
    }
    
    public boolean changeTransitions() {
        return this.changeTransitions;
    }

    @Override
    public ArrayList<IFlow> getEnableTransitions(BPMContext bpmContext) throws Throwable {
        ArrayList<IFlow> result = new ArrayList<IFlow>();
        //获取所选的操作键
        String operationKey = bpmContext.getUpdateWorkitem().getOperationKey();
        //遍历各分支,选择目标状态动作与操作键对应的分支
        for (IFlow flow : this.node.getTransitionList()) {
            // Every outgoing flow is cast to ExecStateAction, so a flow leading to any other node
            // type throws ClassCastException.
            ExecStateAction execAction = (ExecStateAction)flow.getTargetNode();
            if(execAction.getStateAction().getKey().equalsIgnoreCase(operationKey)){
                result.add(flow);
                VTState vtState = this.instance.getInstanceData().getState();
                Workitem updateWorkitem = bpmContext.getUpdateWorkitem();
                // Runs only for the matched flow; with no match nothing is deleted and the list is
                // empty.
                vtState.deleteData4RB(updateWorkitem.getWorkItemID(),bpmContext.getCurUserID(),flow.getTargetNode().getID());
                break;
            }
        }
        return result;
    }

}
