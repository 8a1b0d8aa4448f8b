package com.vellelia.yigo.bpm.common;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * 消息注册接口
 *
 */
public interface IMessageGenerator {
	/**
	 * BPM消息生成器
	 * @param ctx 环境
	 * @param metaMsg 消息对象
	 * @param instance 虚拟实例
	 * @param node 节点
	 * @return 返回消息标识
	 * @throws Throwable
	 */
	public String generate(BPMContext ctx, MetaMessage metaMsg, VirtualInstance instance, MetaNode node) throws Throwable;
}
