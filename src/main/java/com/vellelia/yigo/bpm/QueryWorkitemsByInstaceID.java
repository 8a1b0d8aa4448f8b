/*
 * Lists the IDs of the workitems of one process instance whose state is 1. The instance is loaded
 * through a BPMContext that is cached per instance ID in the caller's context container.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public class QueryWorkitemsByInstaceID {

	private long instanceID;

	public QueryWorkitemsByInstaceID(long instanceID) {
		this.instanceID = instanceID;
	}

	public ArrayList<Long> query(DefaultContext _context) throws Throwable {
		ArrayList<Long> ret = new ArrayList<Long>();
		// Reuses the BPMContext already registered for this instance ID, or creates and registers
		// one, so repeated queries share one context.
		BPMContext bpmContext = BPMContext.getBPMContext(_context, instanceID);
		
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmContext,instanceID);
			
		for (RWorkitem workitem : instance.getInstanceData().getWorkitemData().getWorkitemList()) {
			// Workitems in any other state are skipped; an instance with no matching workitem
			// yields an empty list.
			if (workitem.getWorkitemState() != 1) {
				continue;
			}
			ret.add(workitem.getWorkItemID());
		}
		
		return ret;
	}

}
