/*
 * Exposes the single SaveServiceRights command under the name SetServiceRights. A shared prototype
 * map is built once in the static block, commands are resolved from it by name, and process simply
 * delegates to the inherited implementation.
 */
package com.vellelia.yes.mid.service.serviceright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.service.serviceright.cmd.SaveServiceRightsCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * 服务权限设置
 */
public class SetServiceRightsService extends GeneralService<DefaultContext>{

	public SetServiceRightsService() {
		super();
	}

	/**
	 * Filled once at class load and shared by every instance that newInstance creates.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new SetServiceRightsService());
	}
	
	@Override
	public String getServiceName() {
		return "SetServiceRights";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command is supplied, unlike InvokeService, so only names found in the
		// prototype map resolve.
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
			{"SaveServiceRights", new SaveServiceRightsCmd()}
		};
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new SetServiceRightsService();
	}

	@Override
	public Object process(DefaultContext context, String cmd,
			StringHashMap<Object> paras) throws Throwable {
		return super.process(context, cmd, paras);
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context,
			String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

}
