/*
 * Handles join nodes. Each arriving branch runs preVist and checkCondition, and while the
 * condition is unmet the visit stops at the join.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 汇聚节点的统一处理类<包括and汇聚和条件规则汇聚>
 */
public interface IJoinHandler extends IBaseHandler {
    /** 在visitor方法中有进口线的判断，判断是否所有线路已经转移过来 */
    @Override // visitor有所改变
    default void visit(IExecutionContext context) throws Throwable {
        this.preVist(context);
        // 还是在当前节点停留，结束
        if (!checkCondition(context)) {
            // Once the condition is met, the arriving token is uninstalled and a fresh one is
            // created before leaving, so the path after the join continues on a new token.
            return;
        }
        // 卸载当前线程的令牌
        this.uninstallToken(context);
        // 为下一节点，创建当前线程的令牌
        this.createAndInstallToken(context);
        // 进行节点的逻辑
        this.leave(context);
    }

    /** 判断当前汇聚节点条件是否满足 */
    boolean checkCondition(IExecutionContext context) throws Throwable;

}
