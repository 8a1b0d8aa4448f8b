package com.vellelia.yes.mid.cmd.deploy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The deploy service's connection test: once the service's user check has passed, answers true so
 * the designer knows the server is reachable before it sends CreateFile and Deploy.
 */
public class TestConnectionCmd extends DefaultServiceCmd {

	/**
	 * Takes no arguments; anything the caller sends is ignored.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	/**
	 * Any reply that is not an exception means the server is reachable; the value carries nothing
	 * more.
	 */
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return Boolean.TRUE;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new TestConnectionCmd();
	}

	@Override
	public String getCmd() {
		return "TestConnection";
	}
}
