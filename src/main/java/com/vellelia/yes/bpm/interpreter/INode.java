/*
 * Interpreter node contract: each implementation lists the outgoing flows that are enabled in a
 * BPM context.
 */
package com.vellelia.yes.bpm.interpreter;

import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.flow.IExecutionFlow;
import com.vellelia.yes.gop.bpm.interpreter.IInterpreterNode;
import com.vellelia.yigo.bpm.common.BPMContext;

import java.util.ArrayList;

public interface INode extends IInterpreterNode {
  /**
   * Adapts getEnableTransitions for callers holding an IExecutionContext. The context must be a
   * BPMContext, and a null list stays null rather than becoming empty.
   */
  default ArrayList<IExecutionFlow> getEnableTransitionFlows(IExecutionContext context) throws Throwable {
   BPMContext bpmContext = (BPMContext) context;
   ArrayList<IFlow> list = this.getEnableTransitions(bpmContext);
   ArrayList<IExecutionFlow> resultList = null;
   if (list != null) {
    resultList = new ArrayList<IExecutionFlow>();
    resultList.addAll(list);
   }
   return resultList;
  }
  ArrayList<IFlow> getEnableTransitions(BPMContext context) throws Throwable;
}
