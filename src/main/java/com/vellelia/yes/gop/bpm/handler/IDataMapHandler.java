/*
 * Visits a data-map node. After preVist, a repeat arrival stops the visit at once. Otherwise a
 * token is installed, and then either the mapping runs directly through dataMidMap or the full
 * user-task visit runs.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * Serial实体映射节点的统一处理类
 */
public interface IDataMapHandler extends IUserTaskHandler {

    /**
     * Serial实体映射节点的visitor方法，实体映射节点肯定是既有input，也有output
     */
    @Override
    default void visit(IExecutionContext context) throws Throwable {
        // preVist
        preVist(context);
        // 是否进行令牌安装的逻辑
        if (repeatInput(context)) {
            return;
        }
        // 给实体映射安装一个令牌
        installToken(context);
        // 是否进行直接处理数据映射的逻辑
        if (isMidDataMap(context)) {
            // Direct mapping ends the visit here, so no user-task steps such as workitem creation
            // run. On the fallthrough path, the user-task visit calls preVist and repeatInput a
            // second time, after the token is installed.
            dataMidMap(context);
            return;
        }
        // 进行UserTask节点相同逻辑的处理
        IUserTaskHandler.super.visit(context);
    }

    /** 数据映射的逻辑 */
    void dataMidMap(IExecutionContext context) throws Throwable;

    /** 是否直接进行数据映射的判断 */
    boolean isMidDataMap(IExecutionContext context) throws Throwable;

}
