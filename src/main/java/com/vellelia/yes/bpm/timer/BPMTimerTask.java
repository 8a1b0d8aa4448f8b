/*
 * Runs a process timer: when the task fires, it builds a fresh BPMContext, loads the instance by
 * ID, runs the timer action of the node found by inline node ID and node ID, and saves the
 * instance data.
 */
package com.vellelia.yes.bpm.timer;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecTimer;
import com.vellelia.yes.mid.timer.AbstractTimerTask;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.timer.MetaTimerTask;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.util.ContextBuilder;

public class BPMTimerTask extends AbstractTimerTask {
	public static final String TIMER_KEY = "BPM_Timer";
	private long instanceID = -1;

	private int inlineNodeID;
	private int nodeID;

	public BPMTimerTask(BPMContext bpmContext, MetaTimerTask metaTimerTask, int inlineNodeID, int nodeID) throws Throwable {
		super(bpmContext, metaTimerTask);
		this.inlineNodeID = inlineNodeID;
		this.nodeID = nodeID;
	}

	@Override
	public IServiceContext createContext() {
		try {
			return new BPMContext(ContextBuilder.create());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Object doAction(IServiceContext context) throws Throwable {
		BPMContext bpmContext = (BPMContext) context;
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmContext, instanceID);
		if (instance != null) {
			ExecTimer node = (ExecTimer) instance.getNodeByID(inlineNodeID, nodeID);
			node.doTimerAction(bpmContext, this);
			bpmContext.getInstanceDataContainer().save();
			return true;
		}
		return "";
	}
}
