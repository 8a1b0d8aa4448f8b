/*
 * Routes the PureFormData service's PureSaveData and PureLoadData commands to their command
 * classes. A static prototype map is filled once when the class loads, and getPrototype looks
 * commands up in it by exact name. A name not in the map gets null, because getDefaultImpl
 * supplies no fallback.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.portal.cmd.PureLoadFormDataCmd;
import com.vellelia.yes.portal.cmd.PureSaveFormDataCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * 专门用于纯表单的数据操作
 */
public class PureFormDataService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new PureFormDataService());
	}

	@Override
	public String getServiceName() {
		return "PureFormData";
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
				//保存纯表单数据
				{ "PureSaveData", new PureSaveFormDataCmd() }, 
				//载入纯表单数据
				{ "PureLoadData", new PureLoadFormDataCmd() }
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		// Each new provider shares the same static map.
		return new PureFormDataService();
	}
}
