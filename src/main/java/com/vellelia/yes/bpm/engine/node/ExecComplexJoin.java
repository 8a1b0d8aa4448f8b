/*
 * Decides whether a complex join node may fire. The arriving token is first recorded as sitting at
 * this node. A non-empty join script on the node then decides the answer; without one, the join
 * fires only when the node's token count equals the inherited join count.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaComplexJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class ExecComplexJoin extends ExecJoin {
	
	public ExecComplexJoin(VirtualInstance instance, MetaNode metaNode) {
		super(instance, metaNode);
	}
	
	// 条件检测器
	@Override
	public boolean checkCondition(IExecutionContext ctxt) throws Throwable {
		return this.checkJoinCondition((BPMContext) ctxt);
	}
	
	private Boolean checkJoinCondition(BPMContext context) throws Throwable {
		VTToken token = this.instance.getInstanceData().getToken();
		// The token is recorded at this node before the test, so the fallback count below already
		// includes the token now arriving.
		token.setTokenNodeID(context.getActiveTokenID(), this.getID());
		
		MetaComplexJoin metaJoinNode = (MetaComplexJoin) this.node;
		MetaBaseScript joinCondition = metaJoinNode.getJoinCondition();
		String condition = null;
		if (joinCondition != null && (condition = joinCondition.getContent()) != null && condition.length() > 0) {
			// The script's result is converted to a boolean, and the token count is not consulted
			// at all on this branch.
			return TypeConvertor.toBoolean(context.getMidParser().eval(0, condition, null, null));
		}
		else {
			int currentCount = token.getNodeTockenCount(this.getID());
			// Only an exact match fires, so with a join count of 3 the third arriving token
			// returns true and the first two return false.
			return currentCount == this.joinCount;
		}
	}
	
}
