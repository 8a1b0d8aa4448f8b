package com.vellelia.yes.gop.bpm.flow;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * An outgoing line from a node; transit moves the flow on to the next node.
 */
public interface IExecutionFlow {

    /**
     * 流程出节点后的迁移逻辑
     * @param context 执行环境
     * @throws Throwable 抛错
     */
    void transit(IExecutionContext context) throws Throwable;
}
