/*
 * Declares five callbacks on a BPM context: an instance-start check, three workitem callbacks
 * (pre-commit, finish, create), and a state change that receives the old and new states as ints.
 */
package com.vellelia.yigo.bpm.dev;

import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yigo.bpm.common.BPMContext;

public interface IWorkflowHook {

	public void startInstanceCheck(BPMContext context) throws Throwable;

	public void preCommitWorkitem(BPMContext context, Workitem workitem) throws Throwable;

	public void finishWorkitem(BPMContext context, Workitem workitem) throws Throwable;

	public void createWorkitem(BPMContext context, Workitem workitem) throws Throwable;

	public void workflowStateChanged(BPMContext context, int oldState, int newState) throws Throwable;

}
