/*
 * Adapts a node's three lifecycle calls to its handler. begin forwards to start only when the node
 * type is 0, input forwards to visit, and output forwards to leave; each call is skipped when the
 * subclass returns no handler. A protected helper lets node types 4 and 21 route a send-back
 * through leaveInReturnBack. Subclasses supply the handler through getExecutionHandler.
 */
package com.vellelia.yes.gop.bpm;

import com.vellelia.yes.gop.bpm.handler.ICountersignHandler;
import com.vellelia.yes.gop.bpm.handler.IExecutionHandler;

public abstract class AbstractNode implements IExecutionNode {

    @Override
    public void begin(IExecutionContext context) throws Throwable {
        // 如果 nodeType为 Begin
        if (this.getNodeType() == 0) {
            // 开启流程
            IExecutionHandler handler = this.getExecutionHandler();
            if (handler != null) {
                handler.start(context);
            }
        }
    }

    @Override
    public void input(IExecutionContext context) throws Throwable {

        IExecutionHandler handler = this.getExecutionHandler();
        // 访问.
        if (handler != null) {
            handler.visit(context);
        }
    }

    @Override
    public void output(IExecutionContext context) throws Throwable {
        IExecutionHandler handler = this.getExecutionHandler();
        // 离开.
        if (handler != null) {
            handler.leave(context);
        }
    }

    protected void countersinReturnOut(IExecutionContext context) throws Throwable {
        // 会签节点(4)或串签节点(21)
        if (getNodeType() == 4 || getNodeType() == 21) {
            // The cast assumes that nodes of type 4 or 21 return an ICountersignHandler. Any other
            // non-null handler type throws ClassCastException here, before the null check runs.
            ICountersignHandler handler = (ICountersignHandler) this.getExecutionHandler();
            // 会签节点被打回，进入到out中
            if (handler != null) {
                handler.leaveInReturnBack(context);
            }
        }
    }

    protected abstract IExecutionHandler getExecutionHandler();

}
