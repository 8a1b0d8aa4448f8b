/*
 * Builds a Workitem for the context's new workitem ID, copying instance, inline node, node and
 * count IDs from that ID's row in the instance's workitem info.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yigo.bpm.common.BPMContext;

public class AutoCommitUtil {

	public static Workitem createNewWorkitem(VirtualInstance instance, BPMContext _context) throws Throwable {
		// The row must already exist, because its fields are read without a null check.
		RWorkitemInfo newRWorkitemInfo = instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(_context.getNewWorkitemID());
		Workitem item = new Workitem();
		item.setWorkItemID(_context.getNewWorkitemID());
		item.setInstanceID(newRWorkitemInfo.getInstanceID());
		item.setInlineNodeID(newRWorkitemInfo.getInlineNodeID());
		item.setNodeID(newRWorkitemInfo.getNodeID());
		item.setCountID(newRWorkitemInfo.getCountID());
		return item;
	}
}
