/*
 * Answers the TestConnection service with a constant true, which lets a caller confirm that the
 * service pipeline runs end to end. Each request gets a NullContext around a fresh VE.
 * dealWithEnv, checkSecurity, preProcess, postProcess and dealWithResult are empty, and the
 * arguments are ignored.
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
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		// A new VE is created for each context, so requests share no VE state.
		return new NullContext(factory.createVE());
	}

	@Override
	public void dealWithEnv(NullContext context, String cmd, IServiceEnvData envData) throws Throwable {
	}

	@Override
	public void checkSecurity(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
	}

	@Override
	public Object process(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		// Always true: reaching this line already shows that the request was dispatched and a
		// context was built.
		return true;
	}

	@Override
	public void dealWithResult(NullContext context, String cmd, Object result) throws Throwable {
	}
	
	@Override
	public void preProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public void postProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public IServiceProvider<NullContext> newInstance() {
		return new TestConnectionService();
	}

	@Override
	public String getServiceId(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		return "";
	}

}
