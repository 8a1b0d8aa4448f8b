/*
 * Runs a timer node. addTimerTask binds the active token to the node, builds a BPMTimerTask from
 * the timer definition and node IDs, records the task's date as the node's event time and
 * registers the task with TimerMgr. When the task fires, doTimerAction runs the timer action,
 * replaces the node's token with a new active one and outputs from the node.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.timer.BPMTimerTask;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.ITimerHandler;
import com.vellelia.yes.mid.timer.TimerMgr;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaTimer;
import com.vellelia.yigo.meta.timer.action.MetaAbstractAction;
import com.vellelia.yigo.meta.timer.action.TimerMidFormula;

import java.sql.Timestamp;

public class ExecTimer extends ExecNode implements ITimerHandler {
	private MetaTimer timer;

	public ExecTimer(VirtualInstance instance, MetaNode node) {
		super(instance, node);
		timer = (MetaTimer) node;
	}

	public void doTimerAction(BPMContext context, BPMTimerTask task) throws Throwable {
		context.setActiveNode(this);
		MetaAbstractAction action = timer.getTimer().getTimerAction();
		doAction(context, action);
		// 1.删除本token
		// 2.产生新token
		VTToken token = instance.getInstanceData().getToken();
		// Dropping the old token and activating a new one lets output continue from a fresh token.
		token.deleteTokenByNodeID(this.getID(), context.getDBManager());
		int tokenID = instance.applyNewTokenID();
		token.createNewToken(tokenID, this.getID());
		context.setActiveTokenID(tokenID);
		// 3.处理输出
		this.output(context);
	}

	private void doAction(BPMContext context, MetaAbstractAction action) throws Throwable {
		// Only TimerMidFormula actions are evaluated; any other action type does nothing here.
		if (action instanceof TimerMidFormula) {
			String formula = ((TimerMidFormula) action).getFormula();
			context.getMidParser().eval(0, formula, null, null);
		}
	}

	public void addTimerTask(IExecutionContext context) throws Throwable {
		BPMContext bContext = (BPMContext) context;
		instance.getInstanceData().getToken().setTokenNodeID(context.getActiveTokenID(), this.getID(), context.getDBManager());
		BPMTimerTask task = new BPMTimerTask(bContext, timer.getTimer(), this.instance.getInstanceData().getInlineNodeID(),
				this.getID());
		instance.getInstanceData().getTimerEvent().initNodeData(this.getID(), context.getDBManager())
				.setEventTime(new Timestamp(task.getDate()));
		TimerMgr.getInstance().addTimerTask(task);
	}
}
