/*
 * Returns a new LoadBPMProcess on each getServiceProcess call, giving every request its own
 * process object.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

public class LoadBPMFactory implements IServiceProcessFactory {

	public LoadBPMFactory() {
	}

	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return new LoadBPMProcess();
	}
}
