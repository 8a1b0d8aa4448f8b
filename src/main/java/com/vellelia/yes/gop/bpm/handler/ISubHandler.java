/*
 * Handles a sub-process node as a specialised user task. A repeat arrival ends the visit at once.
 * An auto-start trigger starts the sub-process instance in place of the user-task steps; otherwise
 * the user-task visit runs. Leaving first runs subLeave and then the user-task leave, with its
 * token and workitem handling.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 子流程节点的统一处理类
 */
public interface ISubHandler extends IUserTaskHandler {
    /** 会到达子流程节点的input节点，判断 */
    @Override
    default void visit(IExecutionContext context) throws Throwable {
        preVist(context);
        // 是否进行令牌安装
        if (repeatInput(context)) {
            return;
        }
        // 判断是否自动启动子流程，如果自动启动，直接就自动启动新的子流程Instance
        if (hasAutoStartTrigger(context)) {
            autoStart(context);
            // Auto-start skips every user-task step. On the fallthrough path, the user-task visit
            // runs preVist and repeatInput a second time.
            return;
        }
        // 子流程的UserTask的visitor方法逻辑
        IUserTaskHandler.super.visit(context);
    }

    /** 直接进行子流程的离开 */
    @Override
    default void leave(IExecutionContext context) throws Throwable {
        // 子流程的结束
        subLeave(context);
        // 子流程线路的推动
        IUserTaskHandler.super.leave(context);
    }

    /** 子流程的离开 */
    void subLeave(IExecutionContext context) throws Throwable;

    /** 是否进行相应自动启动子流程触发处理(如定时器在子流程开始之前就开始执行) */
    boolean hasAutoStartTrigger(IExecutionContext context);

    /** 如果进行自动启动处理，此时就不会执行对应的操作 */
    void autoStart(IExecutionContext context) throws Throwable;

}
