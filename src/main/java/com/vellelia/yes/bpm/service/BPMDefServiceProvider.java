/*
 * Serves the BPMDef command set by mapping command names to command objects and returning the one
 * requested by name. The static block fills one shared prototype map when the class loads, by
 * passing a new provider to the inherited initPrototype. Every provider made by newInstance reads
 * that same map.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yes.bpm.service.cmd.DownloadProcessDefinitionCmd;
import com.vellelia.yes.bpm.service.cmd.DownloadProcessGraphCmd;
import com.vellelia.yes.bpm.service.cmd.LoadProcessGraphCmd;
import com.vellelia.yes.bpm.service.cmd.LoadProcessPathCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class BPMDefServiceProvider extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new BPMDefServiceProvider());
	}

	@Override
	public String getServiceName() {
		return "BPMDef";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "DownloadProcessDefinition", new DownloadProcessDefinitionCmd() },
				{ "DownloadProcessGraph", new DownloadProcessGraphCmd() },
				{ "LoadProcessPath", new LoadProcessPathCmd() },
				{ "LoadProcessGraph", new LoadProcessGraphCmd() } };
	}

	/**
	 * No fallback command is supplied, and getPrototype returns null for any name absent from the
	 * map.
	 */
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	/**
	 * Matches only the name BPMDefService, ignoring case, not the BPMDef returned by
	 * getServiceName.
	 */
	public static final boolean containService(String serviceName) {
		if ("BPMDefService".equalsIgnoreCase(serviceName)) {
			return true;
		}
		return false;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext ctx, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new BPMDefServiceProvider();
	}
}
