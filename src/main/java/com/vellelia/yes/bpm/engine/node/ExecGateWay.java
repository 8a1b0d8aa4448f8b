/*
 * Gateway join node. Its checkCondition assigns the active token to this node and then evaluates
 * the gateway's condition expression to decide whether the join passes.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IJoinHandler;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaGateWay;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecGateWay extends ExecNode implements IJoinHandler {

	public ExecGateWay(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);
	}

	private Boolean checkJoinCondition(final BPMContext context) throws Throwable {
		// 设置Token属于哪个节点
		final VTToken vTToken = this.instance.getInstanceData().getToken();
		// The token is reassigned before the condition is checked, so it belongs to this node even
		// when the condition fails.
		vTToken.setTokenNodeID(context.getActiveTokenID(), this.getID());
		
		final MetaGateWay gateWayNode = (MetaGateWay) this.node;
		final String condition = gateWayNode.getCondition();
		// A null or empty condition returns false, so the gateway never passes without an
		// expression. Otherwise the parser result is converted with TypeConvertor.toBoolean.
		if ((null != condition) && (condition.length() > 0)) {
			final Object expRst = context.getMidParser().eval(0, condition, null, null);
			return TypeConvertor.toBoolean(expRst);	
		}
		return Boolean.FALSE;
	}

	@Override
	public boolean checkCondition(final IExecutionContext context) throws Throwable {
		// The context must be a BPMContext; any other type fails the cast.
		return this.checkJoinCondition((BPMContext) context);
	}
}
