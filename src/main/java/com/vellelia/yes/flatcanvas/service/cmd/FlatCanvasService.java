/*
 * Exposes the flat-canvas commands as a service named "FlatCanvas". Each instance lists its
 * commands as name-and-object rows for getCmdImplTable, while a class-wide map, filled once from a
 * throwaway instance, answers getPrototype by command name. Contexts are built around a fresh VE
 * from the factory, and the environment and result hooks leave both untouched.
 */
package com.vellelia.yes.flatcanvas.service.cmd;

import com.vellelia.yes.flatcanvas.service.common.FlatCanvasContext;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlatCanvasService extends GeneralService<FlatCanvasContext> {

	/**
	 * Rows of {command name, command object} built by the constructor, for example
	 * {"GetFlatCanvasMeta", a GetFlatCanvasMetaCmd}.
	 */
	Object[][] ret = null;

	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// Runs once at class load, so every instance shares this one map, which getPrototype reads
		// by command name.
		initPrototype(prototype, new FlatCanvasService());
	}

	public FlatCanvasService() {
		List<IServiceCmd<?>> list = new ArrayList<IServiceCmd<?>>();
		list.add(new GetFlatCanvasMetaCmd());
		list.add(new GetUserSVGFileCmd());
		
		int _size = list.size();
		ret = new Object[_size][];
		for (int i = 0; i < _size; i++) {
			IServiceCmd<?> cmd = list.get(i);
			ret[i] = new Object[] { cmd.getCmd(), cmd };
		}
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return ret;
	}

	@Override
	protected IServiceCmd<FlatCanvasContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		return new FlatCanvasContext(factory.createVE());
	}

	@Override
	public void dealWithEnv(FlatCanvasContext context, String cmd, IServiceEnvData env) throws Throwable {
	}

	@Override
	public void dealWithResult(FlatCanvasContext context, String cmd, Object object) throws Throwable {
	}

	@Override
	public IServiceCmd<FlatCanvasContext> getPrototype(FlatCanvasContext context, String cmd) {
		// An unknown command name gets null from the map; the cast is unchecked.
		return (IServiceCmd<FlatCanvasContext>) prototype.get(cmd);
	}

	@Override
	public String getServiceName() {
		return "FlatCanvas";
	}

	@Override
	public IServiceProvider<FlatCanvasContext> newInstance() {
		return new FlatCanvasService();
	}
}
