/*
 * Registers the BaseMeta service, which offers commands to add a form and a data object
 * definition, and looks commands up by name.
 */
package com.vellelia.yes.mid.service.form;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.form.AddMetaDataObjectCmd;
import com.vellelia.yes.mid.cmd.form.AddMetaFormCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class BaseMetaService extends GeneralService<DefaultContext> {

	/**
	 * Class-wide map, set up once in the static block through GeneralService.initPrototype.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();

		GeneralService.initPrototype(prototype, new BaseMetaService());
	}

	@Override
	public String getServiceName() {
		return "BaseMeta";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new BaseMetaService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// The unchecked cast narrows the wildcard entry; an unknown name gives null.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Two entries, each giving the name first and then the command object.
		return new Object[][] { 
				{ "AddMetaForm", new AddMetaFormCmd() }, 
				{ "AddMetaDataObject", new AddMetaDataObjectCmd() } 
				};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// Returns null, so no default command exists.
		return null;
	}
}
