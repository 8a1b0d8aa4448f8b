/*
 * Gives a node handler its default lifecycle: visit checks a precondition, runs pre-visit work,
 * drops a repeated token, updates node state and leaves; leave chooses the outgoing flows and
 * transits each one, splitting the token when there are several.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.IExecutionNode;
import com.vellelia.yes.gop.bpm.flow.IExecutionFlow;
import com.vellelia.yes.gop.bpm.interpreter.IInterpreterNode;

import java.util.ArrayList;

public interface IBaseHandler extends IExecutionHandler{

	default void start(IExecutionContext context) throws Throwable{};

	default void visit(IExecutionContext context)throws Throwable{
		//校验节点触发是否有效(如等待事件),是否有其他node-handler要处理
		if (!checkPreCondition(context)){
			// A failed precondition skips the node's own work but still leaves, so the run keeps
			// moving.
			cleanContext(context);
			leave(context);
			return;
		}
		preVist(context);
		if(repeatInput(context)){
			removeToken(context);
		}
		nodeBPMStateChange(context);
		
		leave(context);
	}
	void removeToken(IExecutionContext context)throws Throwable;
	boolean repeatInput(IExecutionContext context)throws Throwable;
	void nodeBPMStateChange(IExecutionContext context)throws Throwable;
	default void leave(IExecutionContext context)throws Throwable{
		preLeave(context);
		
		IExecutionNode currentNode = this.getExecutionNode();
		ArrayList<IExecutionFlow> flows = null;
		//决策
		createTransitionFlowsWithoutNode();
		IInterpreterNode d;
		// An interpreter that changes transitions picks the enabled flows from the context, and
		// having none enabled is an error; otherwise the node's fixed flows are used.
		if ((d= (null == currentNode?null:currentNode.getInterpreterNode()))!=null&&d.changeTransitions()){
			flows = d.getEnableTransitionFlows(context);
			createTransitionFlowsNode(flows, context);
			//剔除
			if(flows.size()==0)throw BPMError.getBPMError(context.getExecutionEnv(), 20, new Object[]{currentNode.getCaption()});
		}else{//节点内流转
			flows = getTransitionFlows();
			createTransitionFlowsNode(flows, context);	
		}
		
		/**
		 * 多 从父删除 子创建
		 * 一 直接流转
		 */
		boolean b = flows.size()>1?true:false;
		// Several flows fork: the incoming token is removed once and each flow gets a new one,
		// while a single flow carries the existing token on. For example, 3 flows give one
		// removeToken, a count of 3 and three new tokens.
		if (b){
			removeToken(context);
		}
		initForkTransitCount(flows.size());
		for (IExecutionFlow f: flows) {
			minusForkTransitCount();
			//父流程结束 创建新实例
			if (b){
				/*
				 * 创建一个新的token
				 */
				createAndInstallToken(context);
				
			}
			//处理流转数据
			handleTransitData(context, f);
			// This is reset for each flow, since an earlier transit may have moved the active node
			// in the shared context.
			context.setActiveExecutionNode(currentNode);
			f.transit(context);
		}
	
	}
	void minusForkTransitCount();
	void initForkTransitCount(int size);
	void handleTransitData(IExecutionContext context, IExecutionFlow f);
	void createAndInstallToken(IExecutionContext context);
	void installToken(IExecutionContext context)throws Throwable;
	void uninstallToken(IExecutionContext context)throws Throwable;
	
	
	ArrayList<IExecutionFlow> getTransitionFlows();
	void createTransitionFlowsWithoutNode();
	void createTransitionFlowsNode(ArrayList<IExecutionFlow> flows, IExecutionContext context)throws Throwable;
	boolean checkPreCondition(IExecutionContext context)throws Throwable;
	void preVist(IExecutionContext context)throws Throwable;
	void preLeave(IExecutionContext context)throws Throwable;
	void cleanContext(IExecutionContext context)throws Throwable;
}
