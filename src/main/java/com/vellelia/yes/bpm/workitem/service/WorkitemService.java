/*
 * Base for services acting on one workitem, whose subclasses implement action.
 * getWorkitemContainer gives them the saveable WorkitemContainer for a business ID, creating it on
 * first use.
 */
package com.vellelia.yes.bpm.workitem.service;

import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.data.WorkitemContainer;
import com.vellelia.yes.mid.saveable.ISaveable;
import com.vellelia.yes.mid.saveable.SaveableContainer;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;

public abstract class WorkitemService {
	protected Workitem wi;

	public WorkitemService(Workitem wi) {
		this.wi = wi;
	}

	protected WorkitemContainer getWorkitemContainer(DefaultContext context, long bizID) throws Throwable {
		SaveableContainer container = context.getSaveableContainer();
		ISaveable isObj;
		// Reuses the container registered for this bizID with first argument 2, so every caller in
		// one context shares a single WorkitemContainer. A new one is registered on first use.
		if ((isObj = container.getISaveableObject(2, bizID)) != null) {
			return (WorkitemContainer) isObj;
		}
		WorkitemContainer wic = new WorkitemContainer(bizID, context);
		container.addSaveableData(wic);
		return wic;
	}

	public abstract void action(BPMContext context) throws Throwable;

	public Long getWorkitemID() {
		return wi.getWorkItemID();
	}
}
