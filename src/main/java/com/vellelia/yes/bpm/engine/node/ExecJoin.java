/*
 * Join node that passes only when the number of tokens on it equals the join count from its
 * metadata.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IJoinHandler;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecJoin extends ExecNode implements IJoinHandler {

	/**
	 * Starts at -1 but is replaced in the constructor by the metadata's join count.
	 */
	protected int joinCount = -1;

	public ExecJoin(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);

		MetaJoin join = (MetaJoin) node;
		this.joinCount = join.getJoinCount();
	}

	@Override
	public boolean checkCondition(final IExecutionContext context) throws Throwable {
		boolean result = false;

		// 设置Token属于哪个节点
		VTToken token = this.instance.getInstanceData().getToken();
		// The arriving token is moved onto this node first, so the count below includes it.
		token.setTokenNodeID(context.getActiveTokenID(), this.getID());

		int docFinishCount = token.getNodeTockenCount(this.getID());
		// The check is for equality. With a join count of 2, the first arriving token gives a
		// count of 1 and fails, the second gives 2 and passes, and a third would give 3 and fail.
		if (docFinishCount == this.joinCount) {
			result = true;
		}
		return result;
	}
}
