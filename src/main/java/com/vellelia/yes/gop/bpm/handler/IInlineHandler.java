/*
 * Handles a reusable inline sub-process node. visit removes the current token and starts the
 * inline instance. It never calls leave, so whether the process moves on depends on
 * startInlineInstance.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 子流程复用节点的统一处理类
 */
public interface IInlineHandler extends IBaseHandler {

    @Override
    default void visit(IExecutionContext context) throws Throwable {
        this.preVist(context);
        this.removeToken(context);
        this.startInlineInstance(context);
    }

    /**
     * 1.流程不会等待复用子流程的结束
     * 2.直接启动子流程，并流程继续走
     */
    void startInlineInstance(IExecutionContext context) throws Throwable;

}
