/*
 * Handles manual task nodes. A first visit checks and takes the lock, installs a token, updates
 * BPM state, then creates and assigns the workitem, and the process waits there. A repeated
 * arrival runs only repeatVist. A normal leave deals with the token and unbinds the workitem
 * before the base leave, while leaveInReturnBack goes straight to the base leave and leaves both
 * untouched.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 人工节点的统一接口
 */
public interface IUserTaskHandler extends IBaseHandler {

    /**
     * 当前input中进行工作项的建造/分配等操作
     */
    @Override
    default void visit(IExecutionContext context) throws Throwable {
        // 进行UserTaskPreVist
        this.preVist(context);
        // 重复到达时执行保存待办中的锁操作
        if (this.repeatInput(context)) {
            // A repeat arrival installs no second token and creates no new workitem.
            repeatVist(context);
        } else {
            // 进行锁的检查
            this.checkAndLock(context);
            // 进行令牌的安装
            this.installToken(context);
            // 进行人工节点处理类的BPM状态改变
            this.nodeBPMStateChange(context);
            // 执行操作（创建工作项+分配）
            this.createExecWorkitem(context);
        }
    }

    /**
     * leave中，进行令牌的处理，表示这条线彻底完毕了，进行在环境中的状态的删除
     * <p>
     * 同时将相应的工作项解除绑定
     */
    @Override
    default void leave(IExecutionContext context) throws Throwable {
        // 处理流程出线
        this.dealWithTokenInLeave(context);
        // 工作项解除绑定
        this.unbindWorkitem(context);
        // Token and workitem are handled before the base leave, which may then remove the token
        // and create new ones for a fork.
        IBaseHandler.super.leave(context);
    }

    /**
     * 打回时的离开，不处理令牌和工作项
     * <p>
     * 所以，此处的线路在环境中的转移还是需要的
     */
    default void leaveInReturnBack(IExecutionContext context) throws Throwable {
        IBaseHandler.super.leave(context);
    }

    /** 变更工作项的状态，变更状态的记录作用:流程预览以及其他地方的调用,不是真正删除 */
    void unbindWorkitem(IExecutionContext context) throws Throwable;

    /** 对流程出线的处理操作 */
    void dealWithTokenInLeave(IExecutionContext context) throws Throwable;

    /** 创建并分配工作项 */
    void createExecWorkitem(IExecutionContext context) throws Throwable;

    /** 人工节点检查启动或保存锁操作 */
    void checkAndLock(IExecutionContext context) throws Throwable;

    /** 执行保存待办中的锁操作，人工节点在此停止再上一段时间 */
    void repeatVist(IExecutionContext context) throws Throwable;

}
