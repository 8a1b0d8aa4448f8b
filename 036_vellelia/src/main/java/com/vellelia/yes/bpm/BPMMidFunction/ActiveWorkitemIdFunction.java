/*
 * Script function that returns the ID of the workitem most recently created in the active BPM
 * instance. If there is none, it returns the ID of the context's update workitem, and if that is
 * also absent it returns -1.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yigo.bpm.common.BPMContext;

final class ActiveWorkitemIdFunction extends BaseFunction {
	private BPMMidFunction owner = null;

	ActiveWorkitemIdFunction(BPMMidFunction function) {
		super(function);

		this.owner = function;
	}

	@Override
	public final Object execute(BPMContext context, Object[] args) throws Throwable {
		RWorkitemInfo lastNew = context.getActiveBPMInstance().getInstanceData().getWorkitemInfo()
				.getLastNew(context.getDBManager());

		if (lastNew == null) {
			Workitem updateWorkitem = context.getUpdateWorkitem();
			if (updateWorkitem != null)
				return Long.valueOf(updateWorkitem.getWorkItemID());
		} else {
			return Long.valueOf(((RWorkitemInfo) lastNew).getWorkitemID());
		}

		// Reached only when neither source has a workitem; this fallback is boxed as an Integer,
		// while the other branches return Long.
		return Integer.valueOf(-1);
	}

	@Override
	public final String getFunctionName() {
		return "AcctiveWorkitemID";
	}
}
