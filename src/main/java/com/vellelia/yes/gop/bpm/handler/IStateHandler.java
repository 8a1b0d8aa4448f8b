package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

/**
 * 状态节点的统一处理类
 */
public interface IStateHandler extends IBaseHandler {

    /**
     * 状态节点的visitor方法，状态节点肯定是既有input，也有output
     */
    @Override
    default void visit(IExecutionContext context) throws Throwable {
        // preVist
        preVist(context);
        // 执行状态更改
        this.stateChange(context);
        // 如果当前状态节点并不需要停留一段时间，继续执行
        this.outIfNecessary(context);
    }

    /**
     * 退出状态节点的判断
     * <p>
     * 状态节点变更完不需要等待则离开，否则就在当前节点再上一段时间.
     */
    void outIfNecessary(IExecutionContext context) throws Throwable;

    /**
     * 进行条件的改变
     */
    void stateChange(IExecutionContext context) throws Throwable;

}
