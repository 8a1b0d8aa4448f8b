/*
 * Hands the service framework a new SaveBPMDataMapProcess on every call, so no handler state is
 * shared between calls.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

public class SaveBPMDataMapFactory implements IServiceProcessFactory {
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return new SaveBPMDataMapProcess();
	}
}
