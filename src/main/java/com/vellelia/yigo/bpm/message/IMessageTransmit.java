package com.vellelia.yigo.bpm.message;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * 消息发送接口
 *
 */
public interface IMessageTransmit {
	/**
	 * 发送消息
	 * @param ctx 环境
	 * @param instance 虚拟实例
	 * @param node 目标节点
	 * @param msg 消息内容
	 * @throws Throwable 
	 */
	public void sendMessage(BPMContext ctx, VirtualInstance instance, MetaNode node, String msg) throws Throwable;
}
