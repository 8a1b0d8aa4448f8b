/*
 * Serves as a connection probe named "TestConnection": process returns Boolean.TRUE for any
 * command and arguments, so a reply shows the round trip reached this service. Each lifecycle hook
 * is empty. The context is a NullContext built around a fresh VE, and ServiceRightChecker returns
 * early for that class without consulting the whitelist or loading permissions. needServiceRight
 * also reports false.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * 连接测试服务，始终返回 true
 */
public class TestConnectionService implements IServiceProvider<NullContext> {

	public TestConnectionService() {
	}

	@Override
	public String getServiceName() {
		return "TestConnection";
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		return new NullContext(factory.createVE());
	}

	@Override
	public void dealWithEnv(NullContext context, String cmd, IServiceEnvData envData) throws Throwable {
	}

	@Override
	public void checkSecurity(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object process(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {
		// Neither the command nor the arguments are examined.
		return Boolean.TRUE;
	}

	@Override
	public void dealWithResult(NullContext context, String cmd, Object result) throws Throwable {
	}

	@Override
	public void preProcess(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public void postProcess(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public IServiceProvider<NullContext> newInstance() {
		// Each call yields a new instance; the class has no fields, so instances are
		// interchangeable.
		return new TestConnectionService();
	}

	@Override
	public String getServiceId(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {
		// An empty service id, so there is no id to check rights against.
		return "";
	}

	@Override
	public void prepare(NullContext context, String cmd, StringHashMap<Object> args) throws Throwable {
		
	}

	@Override
	public boolean needServiceRight(NullContext context, String cmd) throws Throwable {
		return false;
	}

}
