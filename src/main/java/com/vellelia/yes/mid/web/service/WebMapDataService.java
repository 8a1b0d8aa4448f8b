/*
 * Service "WebMapData", whose only command, "Map", is handled by MapCmd. The static block fills
 * one shared prototype table when the class loads, through initPrototype. getPrototype answers
 * from that table and gives null for any other command name, and getDefaultImpl also returns null.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.MapCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * <p>Description: 单据映射服务</p>
 */
public class WebMapDataService extends GeneralService<DefaultContext> {

	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static{
		prototype = new HashMap<String, IServiceCmd<?>>();
		WebMapDataService.initPrototype(prototype, new WebMapDataService());
	}

	public String getServiceName() {
		return "WebMapData";
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext _Context, String _Cmd) {
		// Unchecked cast, because the table stores wildcard-typed commands.
		return (IServiceCmd<DefaultContext>)prototype.get(_Cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][]{
			{"Map", new MapCmd()}
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new WebMapDataService();
	}

}
