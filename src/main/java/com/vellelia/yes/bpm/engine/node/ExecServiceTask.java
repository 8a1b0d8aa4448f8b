/*
 * Runs a service node's configured action and then moves on. doService evaluates the script when
 * its type is 0, or looks up and calls a node action class when its type is 2. leaveIfNecessary
 * then resumes the node, which outputs it, unless the task is marked sync.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IServiceHandler;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.IBPMNodeAction;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class ExecServiceTask extends ExecNode implements IServiceHandler{

	
	/**
	 * Script taken from the metadata; when it is null, doService does nothing.
	 */
	private MetaBaseScript action;
	private MetaServiceTask serviceTask = null;

	public ExecServiceTask(VirtualInstance instance,MetaNode node) {
		super(instance, node);
		this.action = ((MetaServiceTask)node).getAction();
		this.serviceTask = (MetaServiceTask)node;
	}
	
	@Override
	public void resume(BPMContext context) throws Throwable {
		super.resume(context);
		
		output(context);
	}

	@Override
	public void leaveIfNecessary(IExecutionContext context) throws Throwable {
		// A sync service task returns here without leaving the node.
		if(serviceTask.isSync())
		{
			return;
		}
		resume((BPMContext) context);
	}

	@Override
	public void doService(IExecutionContext context) throws Throwable {
		BPMContext bpmContext = (BPMContext)context;
		if(this.action != null)
		{
			// script type 0: expression, 2: BPM node action class
			if(action.getType() == 0)
			{
				bpmContext.getMidParser().eval(0, action.getContent(),null,null);
			}
			else if(action.getType() == 2)
			{
				// The content names the action class; a null lookup result skips the call without
				// an error.
				IBPMNodeAction action = BPMUtil.getBPMNodeAction(bpmContext.getVE(), this.action.getContent());
				if(action != null)
				{
					Spoon spoon = new Spoon();
					RInstance rInstance = bpmContext.getActiveBPMInstance().getInstanceData().getInstance().getData();
					// The process definition is looked up by the active instance's process key and
					// version, and a new Spoon is passed with each call.
					action.doAction(bpmContext, BPMUtil.getProcessDefinationBy(bpmContext.getVE(), rInstance.getProcessKey(), rInstance.getVerID()), (MetaServiceTask)this.node, spoon);
				}
			}
		}
	}
}
