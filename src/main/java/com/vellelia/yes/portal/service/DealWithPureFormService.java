/*
 * Dispatches the DealWithPureForm service to command objects for showing, opening, creating and
 * cancelling pure forms, opening and creating their detail data, and updating the view. A static
 * map of command prototypes is handed to GeneralService.initPrototype once, when the class loads,
 * and getPrototype looks commands up in that map by name.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.portal.cmd.PureCancelFormCmd;
import com.vellelia.yes.portal.cmd.PureNewDetailCmd;
import com.vellelia.yes.portal.cmd.PureNewFormCmd;
import com.vellelia.yes.portal.cmd.PureOpenDetailCmd;
import com.vellelia.yes.portal.cmd.PureOpenFormCmd;
import com.vellelia.yes.portal.cmd.PureShowFormCmd;
import com.vellelia.yes.portal.cmd.UpdateViewCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DealWithPureFormService extends GeneralService<DefaultContext> {
	/**
	 * Shared by every instance; only the static initializer passes it on for filling, and
	 * getPrototype only reads it.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new DealWithPureFormService());
	}
	
	@Override
	public String getServiceName() {
		return "DealWithPureForm";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				//纯表单显示
				{ "PureShowForm", new PureShowFormCmd() },
				//纯表单打开
				{ "PureOpenForm", new PureOpenFormCmd() },
				//纯表单新增
				{ "PureNewForm", new PureNewFormCmd() },
				//纯表单取消
				{ "PureCancelForm", new PureCancelFormCmd() },
				//纯表单打开明细数据
				{ "PureOpenDetail", new PureOpenDetailCmd() },
				//纯表单新增明细数据
				{ "PureNewDetail", new PureNewDetailCmd() },
				//更新视图
				{ "UpdateView", new UpdateViewCmd() }  		
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Lookup is by exact, case-sensitive name, so an unknown command yields null, and
		// getDefaultImpl supplies no fallback either.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DealWithPureFormService();
	}
}
