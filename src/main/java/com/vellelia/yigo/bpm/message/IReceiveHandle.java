package com.vellelia.yigo.bpm.message;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * 接收消息接口
 *
 */
public interface IReceiveHandle {
	/**
	 * 处理接收到的消息 （返回处理的类型：1 继续执行节点完成事件；其它 忽略节点完成事件）
	 * @param ctx 环境
	 * @param instance 虚拟实例
	 * @param node 目标节点
	 * @param msg 消息内容
	 * @throws Throwable
	 */
	public int handleMsg(BPMContext ctx, VirtualInstance instance, MetaNode node, String msg) throws Throwable;
}
