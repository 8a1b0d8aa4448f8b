package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * <p>
 * 结束网关节点的统一处理类
 * </p>
 * 结束网关节点input就相当于被执行
 */
public interface IBrandEndHandler extends IBaseHandler {

    /** 不做任何处理 */
    @Override
    default void visit(IExecutionContext context) throws Throwable {

    }

}
