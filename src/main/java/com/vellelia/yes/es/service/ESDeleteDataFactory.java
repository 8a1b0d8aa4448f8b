/*
 * Returns a fresh ESDeleteDataProcess on each call, so no process instance is shared between
 * service invocations.
 */
package com.vellelia.yes.es.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IServiceProcessFactory;

public class ESDeleteDataFactory implements IServiceProcessFactory{
	@Override
	public IServiceProcess<DefaultContext> getServiceProcess(){
		return new ESDeleteDataProcess();
	}
}
