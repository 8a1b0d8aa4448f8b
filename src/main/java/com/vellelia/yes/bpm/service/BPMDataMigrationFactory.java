/*
 * Returns a new BPMDataMigrationProcess on each getServiceProcess call, so the instance ID,
 * definition and OID it records are not carried between calls.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

public class BPMDataMigrationFactory implements IServiceProcessFactory {

	public BPMDataMigrationFactory() {}

	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return new BPMDataMigrationProcess();
	}

}
