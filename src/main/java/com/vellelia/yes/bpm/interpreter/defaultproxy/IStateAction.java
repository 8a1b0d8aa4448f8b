/*
 * Chooses the flows leaving a state-action node from the result of the state node its metadata
 * names. That state node is found by key and its stored result read. A result of 0 with a deny
 * node key configured sends the flow to that deny node alone; otherwise every sequence flow
 * leaving this node is offered.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.flow.ExecSequenceFlow;
import com.vellelia.yes.bpm.engine.flow.ExecVirtualFlow;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecStateAction;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

import java.util.ArrayList;

public class IStateAction implements INode {
    
    private ExecStateAction node;
    
    private MetaStateAction metaNode;
    
    private VirtualInstance instance;
    
    public IStateAction(ExecStateAction node, VirtualInstance instance) {
        super();
        this.node = node;
        this.instance = instance;
        this.metaNode = (MetaStateAction) (Object) node.getNodeModel();
    }

    public boolean changeTransitions() {
        return true;
    }

    @Override
    public ArrayList<IFlow> getEnableTransitions(BPMContext bpmContext) throws Throwable {
        ArrayList<IFlow> result = new ArrayList<IFlow>();
        
        //获取状态节点的结果
        ExecNode execStateNode = instance.getNodeByKey(this.metaNode.getStateNode().getKey());
        // The state node is resolved by key rather than ID, so the key in the action's metadata
        // must exist in this instance.
        Integer stateResult = instance.getInstanceData().getNode().getNodeData(execStateNode.getID()).getResult();
        //如果状态节点结果为拒绝，则流向拒绝节点
        if(stateResult.intValue() == 0 && metaNode.getDenyNodeKey()!=null && metaNode.getDenyNodeKey().length()>0){
            result.add(new ExecVirtualFlow(instance, instance.getNodeByKey(this.metaNode.getDenyNodeKey())));
            return result;
        }
        //获取出所有分支
        for (IFlow flow : this.node.getTransitionList()) {
            // No condition is evaluated here; every ExecSequenceFlow is returned and any other
            // flow type is dropped.
            if(flow instanceof ExecSequenceFlow){
                result.add(flow);
            }
        }
        return result;
    }

}
