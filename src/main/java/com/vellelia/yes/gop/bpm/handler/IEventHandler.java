/*
 * Handles an event node. visit runs preVist, executes the event through doEvent and then calls the
 * base leave, which forks into several flows when there is more than one.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 事件节点的统一处理类
 * 1. 处理事件的 直接出路
 * 2. 执行当前的事件
 * 3. 控制流程的多线转移
 */
public interface IEventHandler extends IBaseHandler {

    @Override
    default void visit(IExecutionContext context) throws Throwable {
        this.preVist(context);
        this.doEvent(context);
        this.leave(context);
    }

    /** 执行事件的类型处理 */
    void doEvent(IExecutionContext context) throws Throwable;
}
