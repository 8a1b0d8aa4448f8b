/*
 * Handles a process's begin node. start marks the node active, creates and installs the first
 * token, logs if needed, updates BPM state and leaves along the outgoing flows. A later visit,
 * made after the process is treated as finished, runs only preVist, the state change and
 * visitAction. It installs no token and does not leave.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 开始节点的统一处理类
 */
public interface IBeginHandler extends IBaseHandler {
    @Override
    default void start(IExecutionContext context) throws Throwable {
        // 设置当前流程运行到了当前节点
        context.setActiveExecutionNode(this.getExecutionNode());
        // 创建令牌并挂载
        this.createAndInstallToken(context);
        // 添加日志
        this.addLogIfNecessary(context);
        // 设置节点bpm状态
        this.nodeBPMStateChange(context);
        // 离开
        this.leave(context);
    }

    /** 根据不同节点类型添加日志的处理 */
    void addLogIfNecessary(IExecutionContext context) throws Throwable;

    /** 流程再次到达此节点的时候的再次执行逻辑 */
    @Override
    default void visit(IExecutionContext context) throws Throwable {
        this.preVist(context);
        this.nodeBPMStateChange(context);
        this.visitAction(context);
    }

    /**
     * 流程再次到达此节点的时候的再次执行逻辑
     * <p>
     * <strong>注意：此时流程视为流程已完成（返回修复、实例取回、状态取回）<strong/>
     */
    void visitAction(IExecutionContext context) throws Throwable;
}
