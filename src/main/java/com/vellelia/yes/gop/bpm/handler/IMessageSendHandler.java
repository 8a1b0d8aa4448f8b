/*
 * Handles a send-message node. visit installs the current token, sends the message and updates BPM
 * state, but does not leave. When leave is called, it first lets the implementation deal with the
 * token and then runs the base leave, which creates a token per flow when there are several.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 发送信号的统一处理类
 * <p>
 * 发送信号节点在处理flow的流程转移时，需要将一条进线转移多条出线
 */
public interface IMessageSendHandler extends IBaseHandler {

    // 常规处理，稍有不同

    @Override
    default void visit(IExecutionContext context) throws Throwable {
        // 在visit前进行必要处理
        this.preVist(context);
        // 插入当前线程的令牌
        this.installToken(context);
        // 发送信号
        this.sendMessage(context);
        // bpm相关状态执行
        this.nodeBPMStateChange(context);
    }

    @Override
    default void leave(IExecutionContext context) throws Throwable {
        // 令牌相关处理
        dealWithTokenInLeave(context);
        IBaseHandler.super.leave(context);
    }

    /** 发送信号 */
    void sendMessage(IExecutionContext context) throws Throwable;

    /** 针对令牌进行相应的处理 */
    void dealWithTokenInLeave(IExecutionContext context) throws Throwable;

}
