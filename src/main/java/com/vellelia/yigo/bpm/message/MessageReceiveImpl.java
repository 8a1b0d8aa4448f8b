/*
 * Delivers a message to a node of a running instance in its own transaction. It builds a fresh
 * context and loads the instance by ID. It then lets the ExecMessageReceive node handle the
 * message, saves instance data and commits. An Exception triggers rollback and is rethrown, and
 * the context is always closed; an unknown instance ID does nothing.
 */
package com.vellelia.yigo.bpm.message;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecMessageReceive;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;

/**
 * 消息处理
 *
 */
public class MessageReceiveImpl {

	/** 实例ID */
	private long instanceID = -1;
	/** 源节点ID */
	private int inlineNodeID = -1;
	/** 目标节点ID */
	private int targetNodeID = -1;

	/**
	 * 构造函数
	 * @param instanceID 实例ID
	 * @param inlineNodeID 源节点ID
	 * @param targetNodeID 目标节点ID
	 */
	public MessageReceiveImpl(long instanceID, int inlineNodeID, int targetNodeID) {
		this.instanceID = instanceID;
		this.inlineNodeID = inlineNodeID;
		this.targetNodeID = targetNodeID;
	}

	/**
	 * 接收消息
	 * @param userMsg 消息内容
	 * @throws Throwable
	 */
	public void receiveMessage(String userMsg) throws Throwable {
		// A new context per call, wrapped in a BPMContext, so this method owns the commit,
		// rollback and close.
		DefaultContext defaultContext = ContextBuilder.create();
		BPMContext ctx = null;
		try {
			ctx = new BPMContext(defaultContext);

			BPMInstance instance = BPMInstanceFactory.getBPMInstance(ctx, instanceID);

			if (instance != null) {
				// 实例必须处于运行状态(1)
				if (instance.getInstanceData().getInstance().getData().getInstanceState() != 1) {
					throw new Exception("Illegal instance state!");
				}

				// Non-positive inline IDs are normalised, for example 0 becomes -1, before the
				// node lookup.
				inlineNodeID = (inlineNodeID <= 0) ? -1 : inlineNodeID;
				// 处理消息
				((ExecMessageReceive) instance.getNodeByID(inlineNodeID, targetNodeID)).handleMsg(ctx, userMsg);
				// Saving before commit puts the instance data changes into the committed
				// transaction.
				ctx.getInstanceDataContainer().save();

				ctx.commit();
			}
		}
		catch (Exception e) {
			// Only Exception triggers rollback; other Throwables skip it, but the finally block
			// still closes the context.
			if (ctx != null) {
				ctx.rollback();
			}
			throw e;
		}
		finally {
			if (ctx != null) {
				ctx.close();
			}
		}
	}
}
