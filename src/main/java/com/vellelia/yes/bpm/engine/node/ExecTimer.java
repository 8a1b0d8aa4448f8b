/*
 * Runs a timer node of a process instance in two phases that share the node's MetaTimer and the
 * instance data. First, addTimerTask binds the active token to this node, stores the computed fire
 * time in the node's timer event data and registers a BPMTimerTask with the shared TimerMgr.
 * Later, when that task fires, doTimerAction evaluates the configured action, replaces the tokens
 * on this node with a newly issued one and continues the flow through output.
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

/**
 * 定时器事件
 */
public class ExecTimer extends ExecNode implements ITimerHandler{

	/**
	 * The node's metadata as a MetaTimer, set once in the constructor; the cast there throws
	 * ClassCastException when the node is some other type.
	 */
	private MetaTimer timer = null;

	public ExecTimer(VirtualInstance instance, MetaNode node) {
		super(instance, node);
		timer = (MetaTimer) node;
	}

	public void doTimerAction(BPMContext context,BPMTimerTask task) throws Throwable {
		// Makes this node the context's active node before the action runs and the flow moves on.
		context.setActiveNode(this);
		doAction(context, timer.getTimer().getTimerAction());
		// The token bound to this node by addTimerTask is deleted by node ID, and a freshly issued
		// token is created at the same node and made active, so output carries the new token
		// onward.
		VTToken tl = this.instance.getInstanceData().getToken();
		tl.deleteTokenByNodeID(getID());

		int token = this.instance.applyNewTokenID();
		tl.createNewToken(token, getID());

		context.setActiveTokenID(token);
		output(context);
	}
	
	private void doAction(BPMContext context, MetaAbstractAction rentry) throws Throwable {
		if (rentry instanceof TimerMidFormula) {
			String midcode = ((TimerMidFormula) rentry).getFormula();
			// Only a TimerMidFormula action has an effect: its formula text is evaluated by the
			// context's parser. Any other action type, and null (instanceof is false for null), is
			// skipped without error.
			context.getMidParser().eval(0, midcode, null, null);
		}
	}

	@Override
	public void addTimerTask(IExecutionContext context) throws Throwable{
		BPMContext bCtx = (BPMContext) context;
		// Binds the active token to this node so doTimerAction can later delete it by node ID.
		this.instance.getInstanceData().getToken().setTokenNodeID(context.getActiveTokenID(), getID());
		
		BPMTimerTask task = new BPMTimerTask(bCtx, timer.getTimer(), this.instance.getInstanceData().getInlineNodeID(), getID());

		// The fire time is the task's getDate value, wrapped in a Timestamp and recorded as this
		// node's event time before the task is handed to TimerMgr.
		this.instance.getInstanceData().getTimerEvent().initNodeData(getID()).setEventTime(new Timestamp(task.getDate()));
		TimerMgr.getInstance().addTimerTask(task);
	}
}
