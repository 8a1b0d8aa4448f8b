/*
 * Handles an end node. visit runs preVist and then ends the process instance; it never calls
 * leave, so no outgoing flow is transited.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 结束节点的统一处理类
 */
public interface IEndHandler extends IBaseHandler {

    @Override
    default void visit(IExecutionContext context) throws Throwable {
        this.preVist(context);
        this.instanceEnd(context);
    }

    /** 结束流程实例 */
    void instanceEnd(IExecutionContext context) throws Throwable;

}
