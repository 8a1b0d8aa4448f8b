/*
 * Handles a receive-message node that waits in the way a join does. visit removes the token on a
 * repeat arrival and installs one otherwise, then updates BPM state without leaving. The node
 * moves on only when leave is called, which deals with the token first and then runs the base
 * leave.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 接收信号的统一处理类
 * <p>
 * 接收信号节点在第一次进口时候的逻辑处理接受信号完全等同于汇聚，因此新添加相应逻辑
 */
public interface IMessageReceiveHandler extends IBaseHandler {
    /** 接收信号节点的访问逻辑，节点在此等待 */
    @Override
    default void visit(IExecutionContext context) throws Throwable {
        // 是否在一开始进行预处理
        this.preVist(context);
        // 重复到达时移除令牌，否则安装令牌
        if (this.repeatInput(context)) {
            this.removeToken(context);
        } else {
            this.installToken(context);
        }
        // bpm相关状态的变更
        this.nodeBPMStateChange(context);
    }

    /** 先处理令牌，再与基础流程相同 */
    @Override
    default void leave(IExecutionContext context) throws Throwable {
        // 进行相应的令牌操作
        dealWithTokenInLeave(context);
        IBaseHandler.super.leave(context);
    }

    /** 针对令牌进行相应的处理 */
    void dealWithTokenInLeave(IExecutionContext context) throws Throwable;
}
