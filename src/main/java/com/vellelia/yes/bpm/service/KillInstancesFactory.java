/*
 * Returns a new KillInstancesProcess on each getServiceProcess call; that process keeps no fields
 * of its own.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

public class KillInstancesFactory implements IServiceProcessFactory {
	public KillInstancesFactory() {
	}

	public IServiceProcess<DefaultContext> getServiceProcess() {
		return new KillInstancesProcess();
	}
}
