/*
 * Defines the shared control flow for node handlers as default methods built on abstract hooks.
 * visit runs preVist, removes the token when repeatInput reports a repeat, updates BPM state and
 * then calls leave. leave chooses the outgoing flows and transits each one in order. The flows are
 * the interpreter node's enabled transitions when that node allows changing transitions, and the
 * default getTransitionFlows list otherwise. More than one flow counts as a fork: the incoming
 * token is removed, a fresh token is created before each branch, and a per-handler fork counter
 * starts at the flow count and drops once per branch.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.IExecutionNode;
import com.vellelia.yes.gop.bpm.flow.IExecutionFlow;
import com.vellelia.yes.gop.bpm.interpreter.IInterpreterNode;

import java.util.ArrayList;

/**
 * <p>
 * 基础 handler 类
 * 主要用于处理受到多条线划回到某一节点的逻辑处理和流程迁移的处理的基本逻辑
 *
 */
public interface IBaseHandler extends IExecutionHandler {
    /**
     * 开启流程的逻辑处理，默认不做任何处理
     */
    @Override
    default void start(IExecutionContext context) throws Throwable {

    }

    /**
     * 正常input的访问节点的逻辑处理，通过一系列的判断/入口做相应处理
     * <p>
     * <strong>注意：特殊的节点尽量重写本方法，但是一般情况下不要进行重写<strong/>
     */
    @Override
    default void visit(IExecutionContext context) throws Throwable {
        // preVist
        preVist(context);
        // 判断当前节点是否处在重复执行状态
        boolean repeat = this.repeatInput(context);
        // 对多线的重复的虚拟令牌进行移除
        if (repeat) {
            // 移除令牌
            this.removeToken(context);
        }
        // 增加流程状态
        nodeBPMStateChange(context);
        // node节点的离开
        this.leave(context);
    }

    /** 移除令牌 */
    void removeToken(IExecutionContext context) throws Throwable;

    /**
     * 通过环境判断当前节点是否处于重复执行状态
     * <p>
     * <string>注意：不同的节点部分需要改实现<string/>
     * @return ture表示流程处于重复执行状态中，false表示流程处于第一次执行状态
     */
    boolean repeatInput(IExecutionContext context) throws Throwable;

    /**
     * 增加流程状态的改变
     * <p>
     * <strong>注意：并不是所有的节点都是有这些业务状态的逻辑，不同的节点单独实现相应的逻辑<strong/>
     * <p>
     * eg.<UserTask\>
     */
    void nodeBPMStateChange(IExecutionContext context) throws Throwable;

    /**
     * 流程离开当前节点，进行控制转移的一些逻辑
     */
    @Override
    default void leave(IExecutionContext context) throws Throwable {
        //preLeave
        preLeave(context);
        // 是否需要改变转移路线
        boolean canChanageTransitions = false;
        // 实际的转移路线
        ArrayList<IExecutionFlow> flows = null;
        // 当前执行的图节点
        IInterpreterNode executeNode = null;
        // 当前执行节点
        final IExecutionNode node = this.getExecutionNode();
        // When there is no execution node or no interpreter node, transitions are never changed
        // and the default getTransitionFlows list is used.
        if (node != null) {
            executeNode = node.getInterpreterNode();
        }
        // 是否改变流程转移方向
        if (executeNode != null) {
            // The enabled transitions are evaluated against the context only when the interpreter
            // node allows it; otherwise the default list applies.
            canChanageTransitions = executeNode.changeTransitions();
        }
        // 改变转移
        if (canChanageTransitions) {
            // 获取转移流程
            flows = executeNode.getEnableTransitionFlows(context);
            // 流程为空，抛错
            if (flows.size() == 0) {
                // Changed transitions must yield at least one flow. An empty list raises BPM error
                // 20 with the node caption, so the process is not left at a node with nowhere to
                // go.
                throw BPMError.getBPMError(context.getExecutionEnv(), 20, node.getCaption());
            }
        } else {
            // 流程并不需要改变流向
            flows = this.getTransitionFlows();
        }
        // 转移的标志
        boolean forkTransit = false;
        // 多线
        if (flows.size() > 1) {
            // Example: two outgoing flows make this a fork. A single flow keeps the current token
            // and transits without creating a new one. An empty default list makes the loop below
            // do nothing.
            forkTransit = true;
        }
        // 当前节点如果是多线节点，将其从上一次的令牌中移除
        if (forkTransit) {
            // The incoming token is removed once before branching, because each branch gets its
            // own token inside the loop.
            this.removeToken(context);
        }
        // 初始化多线的状态个数
        this.initForkTransitCount(flows.size());
        // 根据判断来使用相应的逻辑将其出节点的流程
        for (IExecutionFlow flow : flows) {
            // 多线节点到达此，线路数量需要进行减一
            this.minusForkTransitCount();
            // Each branch runs in this order: decrement the fork count, install a new token only
            // for forks, prepare transit data, mark this node active, then transit. With three
            // flows, initForkTransitCount(3) is followed by three decrements, one before each
            // branch transits. The active node is set again before every branch so each transit
            // starts from this node.
            if (forkTransit) {
                // 如果是多线，需要为下一个节点与挂载相应的令牌
                this.createAndInstallToken(context);
            }
            // 处理转移路线中的一个简单的环境参数
            this.handleTransitData(context, flow);
            // 设置当前流程运行到了当前节点
            context.setActiveExecutionNode(node);
            // 当前节点进行相应的流程转移
            flow.transit(context);
        }
    }

    /** 减小针对多线节点的进线路线个数（如果是多线节点保留一条支路，且在多条支路执行，需要将其减少一） */
    void minusForkTransitCount();

    /** 初始化多线节点的线路 */
    void initForkTransitCount(int count);

    /**
     * 转移时需要对一些通常变量的初始化
     * @param context 执行环境上下文
     * @param flow 执行线路
     * <p>
     * <string>注意：不同的节点部分需要改实现<string/>
     */
    void handleTransitData(IExecutionContext context, IExecutionFlow flow);

    /** 创建令牌并且安装到上下文环境中 */
    void createAndInstallToken(IExecutionContext context);

    /** 给上下文环境安装一个令牌 */
    void installToken(IExecutionContext context);

    /** 将当前令牌从上下文环境中卸载 */
    void uninstallToken(IExecutionContext context);

    /**
     * 默认的执行转移
     * @return 返回转移路线
     */
    ArrayList<IExecutionFlow> getTransitionFlows();

    /**
     * 在visitor方法执行之前的公用逻辑
     * @param context 执行环境
     * @throws Throwable 抛错
     */
    void preVist(IExecutionContext context) throws Throwable;

    /**
     * 在leave方法执行之前的公用逻辑
     * @param context 执行环境
     * @throws Throwable 抛错
     */
    void preLeave(IExecutionContext context) throws Throwable;

}
