/*
 * Implements every IWorkflowHook callback with an empty body, so it neither throws nor changes the
 * context or workitem; a subclass can override only the callbacks it needs.
 */
package com.vellelia.yigo.bpm.dev;

import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yigo.bpm.common.BPMContext;

public class DefaultWorkflowHook implements IWorkflowHook {

	@Override
	public void startInstanceCheck(BPMContext context) throws Throwable {
		
	}

	@Override
	public void preCommitWorkitem(BPMContext context, Workitem workitem) throws Throwable {
		
	}

	@Override
	public void finishWorkitem(BPMContext context, Workitem workitem) throws Throwable {
		
	}

	@Override
	public void createWorkitem(BPMContext context, Workitem workitem) throws Throwable {
		
	}

	@Override
	public void workflowStateChanged(BPMContext context, int oldState, int newState) throws Throwable {
	
	}

}
