/*
 * Supplies the service layer with a new BPMIndependenceProcess on every getServiceProcess call;
 * that class's constructor is package-private, so it is built here.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

public class BPMIndependenceFactory implements IServiceProcessFactory {

	@Override
	public IServiceProcess<DefaultContext> getServiceProcess() {
		return new BPMIndependenceProcess();
	}
	
}
