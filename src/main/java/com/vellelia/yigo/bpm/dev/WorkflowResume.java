/*
 * Holds one executable node of the context's active instance and resumes it on request.
 */
package com.vellelia.yigo.bpm.dev;

import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.bpm.common.BPMContext;

// 使用该对象可以对流程进行强制推进，需要在自己控制的环境中使用，比如写一段服务，接收要强制推进的BPMContext和TokenID，构建一个对象，然后resume
public class WorkflowResume {

	private BPMContext context = null;
	private ExecNode node = null;

	public WorkflowResume(BPMContext context, int tokenID, int nodeID) {
		this.context = context;
		// Needs an active instance on the context; if no node matches the node and token IDs,
		// resume does nothing.
		this.node = context.getActiveBPMInstance().getNodeByID(nodeID, tokenID);
	}

	// 在此之前务必设置context的操作员和操作，以及workflow的更新，resume靠的就是token和当前inqueue的workItem的数据进行执行
	public void resume() throws Throwable {
		if (node != null) {
			node.resume(this.context);
		}
	}
}
