/*
 * Adds a development service "DevTest" whose only command, "ThrowException", is handled by
 * DevThrowExceptionCmd. Command objects live in one static table shared by all instances and
 * filled once when the class loads. getPrototype returns the entry for a command, and there is no
 * fallback for unknown commands.
 */
package com.vellelia.yes.mid.service.test;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * 含有抛出异常的服务
 * <p/>
 * 用法：
 * <li>?_serviceName=DevTest&_cmd=ThrowException&error=xxxx</li>
 * <li>?_serviceName=DevTest&_cmd=ThrowException</li>
 */
public class DevTestService extends GeneralService<DefaultContext> {

	// 业务构造类实例持有表，按命令名查找
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// A throwaway instance supplies getCmdImplTable to fill the shared table before any
		// request can use it.
		initPrototype(prototype, new DevTestService());
	}

	public String getServiceName() {
		return "DevTest";
	}

	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "ThrowException", new DevThrowExceptionCmd() }, };
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// An exact, case-sensitive key lookup; an unknown command returns null, and the cast is
		// unchecked.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DevTestService();
	}
}
