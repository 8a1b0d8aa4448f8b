/*
 * Service named "BaseMeta" that maps command names to command objects, with one static table
 * shared by all instances and looked up by name.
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
	 * Shared by all instances and built once when the class loads, before any instance method can
	 * run.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new BaseMetaService());
	}

	public String getServiceName() {
		return "BaseMeta";
	}

	@SuppressWarnings("unchecked")
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext env, String cmd){
		// An unknown command name yields null, because HashMap.get returns null for a missing key.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a command name with the command object that handles it.
		Object[][] cmdImplTable = {
			{ "AddMetaForm", 	 new AddMetaFormCmd() },
			{ "AddMetaDataObject", new AddMetaDataObjectCmd() } 
		};
		return cmdImplTable;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new BaseMetaService();
	}

}
