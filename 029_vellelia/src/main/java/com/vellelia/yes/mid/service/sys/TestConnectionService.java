/*
 * Implements a service whose process returns Boolean.TRUE for any operation name and parameters. A
 * caller that gets a response learns only that the request reached the service and passed the
 * empty security check. The service creates a NullContext from a fresh VE, leaves every other hook
 * empty and reports an empty service id.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class TestConnectionService implements IServiceProvider<NullContext> {

	@Override
	public String getServiceName() {
		return "TestConnection";
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable {
		// A VE is still created per request even though process never uses it.
		return new NullContext(veFactory.createVE());
	}

	@Override
	public void dealWithEnv(NullContext context, String key, IServiceEnvData data) throws Throwable {

	}

	@Override
	public void checkSecurity(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {

	}

	@Override
	public Object process(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {
		// Neither the operation name nor the parameters affect the answer.
		return Boolean.TRUE;
	}

	@Override
	public void dealWithResult(NullContext context, String key, Object result) throws Throwable {

	}

	@Override
	public void preProcess(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {

	}

	@Override
	public void postProcess(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {

	}

	@Override
	public IServiceProvider<NullContext> newInstance() {
		return new TestConnectionService();
	}

	@Override
	public String getServiceId(NullContext context, String operationName, StringHashMap<Object> params) throws Throwable {
		return "";
	}
}
