package com.vellelia.yes.gop.bpm;

import com.vellelia.yes.gop.bpm.interpreter.IInterpreterNode;

/**
 * A process graph node; begin starts a flow, input arrives at the node, output leaves it.
 */
public interface IExecutionNode {
    /**
     * 开始执行流程的标志
     * @param context 执行流程上下文
     * @throws Throwable 抛错
     */
    void begin(IExecutionContext context) throws Throwable;

    /**
     * 流程执行到该节点的接口
     * @param context 执行流程上下文
     * @throws Throwable 抛错
     */
    void input(IExecutionContext context) throws Throwable;

    /**
     * 流程从该节点离开的接口
     * @param context 执行流程上下文
     * @throws Throwable 抛错
     */
    void output(IExecutionContext context) throws Throwable;

    /** @return the node's ID in its process */
    int getID();

    /** @return the ID of the process instance the node runs in */
    long getInstanceID();

    /** @return the node's key */
    String getKey();

    /** @return 返回节点类型 */
    int getNodeType();

    /** @return 返回节点标题 */
    String getCaption();

    /** @return 返回解析节点 */
    IInterpreterNode getInterpreterNode();
}
