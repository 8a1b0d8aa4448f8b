/*
 * Contract for an interpreter node: whether finishing it changes the outgoing transitions, and
 * which execution flows to enable for a context.
 */
package com.vellelia.yes.gop.bpm.interpreter;

import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.flow.IExecutionFlow;

import java.util.ArrayList;

public interface IInterpreterNode {
	/**
	 * 该节点结束后，是否改变后续分支数据
	 * */
	public boolean changeTransitions();
	/**
	 * 取应该执行的流程
	 */
	public ArrayList<IExecutionFlow> getEnableTransitionFlows(IExecutionContext _context) throws Throwable;
}
