package com.vellelia.yes.gop.bpm;

import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Runtime state shared by the handlers while a token moves through the process graph.
 */
public interface IExecutionContext {
    /**
     * @return 返回虚拟机
     */
    VE getVE();

    /**
     * @return 返回执行环境
     */
    Env getExecutionEnv();

    /**
     * 设置当前流程运行到的节点
     * @param activeExecNode 当前流程运行到的节点
     */
    void setActiveExecutionNode(IExecutionNode activeExecNode);

    /**
     * 设置当前运行流程的标志
     * @param tokenID 当前运行流程的标志
     */
    void setActiveTokenID(int tokenID);

    /**
     * @return 返回当前运行流程的标志
     */
    int getActiveTokenID();

}
