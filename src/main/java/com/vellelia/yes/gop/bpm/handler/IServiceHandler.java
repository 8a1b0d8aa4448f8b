/*
 * Handles a service node. visit runs preVist, executes the service and then asks leaveIfNecessary
 * whether to leave now or keep the process at this node, for example while polling for a timeout.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 服务节点的统一处理类
 */
public interface IServiceHandler extends IBaseHandler {
    @Override
    default void visit(IExecutionContext context) throws Throwable {
        // 是否进行预处理
        this.preVist(context);
        // 执行当前节点的服务
        this.doService(context);
        // 是否离开当前节点
        this.leaveIfNecessary(context);
    }

    /**
     * 服务执行结束后是否进行节点的离开
     * <p>
     * 不离开时<br/>
     * 流程可以在当前节点再上一段时间<br/>
     * eg:服务执行结束后是轮询查看是否超时<br/>
     * 正常执行完查看点击事件，当前流程停止再上<br/>
     * 离开时<br/>
     * 流程执行服务后就离开当前节点<br/>
     * 例如简单的日志服务<br/>
     */
    void leaveIfNecessary(IExecutionContext context) throws Throwable;

    /**
     * 执行当前节点的服务
     */
    void doService(IExecutionContext context) throws Throwable;

}
