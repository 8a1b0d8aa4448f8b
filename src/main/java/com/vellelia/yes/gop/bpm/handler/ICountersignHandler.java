/*
 * Handles a countersign node. On a send-back it first lets the implementation deal with the
 * current token, then performs the user-task send-back, which transits along the flows without
 * unbinding workitems.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 会签节点的统一处理类
 */
public interface ICountersignHandler extends IUserTaskHandler {

    /**
     *在打回事，需要做出增加的一条处理就是流程的处理
     * <p>
     * 由于多线的存在，删除当前执行的令牌（会签节点不删除线程，避免被打回节点过多，多线节点一半无法处理工作项），很重要
     */
    @Override
    default void leaveInReturnBack(IExecutionContext context) throws Throwable {
        // This runs before the base leave, which may remove the token again when there are several
        // outgoing flows.
        dealTokenInReturnBack(context);
        IUserTaskHandler.super.leaveInReturnBack(context);
    }

    /** 会签节点打回处理特殊点：会签节点不删除线程，避免被打回节点过多，多线节点一半无法处理工作项 */
    void dealTokenInReturnBack(IExecutionContext context) throws Throwable;

}
