/*
 * Workitem service whose constructor only stores the workitem and whose action does nothing.
 */
package com.vellelia.yes.bpm.workitem.service;

import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yigo.bpm.common.BPMContext;

public class CreateWorkitemService extends WorkitemService {
	public CreateWorkitemService(Workitem wi) {
		super(wi);
	}

	@Override
	public void action(BPMContext context) throws Throwable {
	}
}
