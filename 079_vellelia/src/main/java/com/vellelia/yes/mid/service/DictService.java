/*
 * Exposes dictionary commands as a named service by looking each command name up in a static map
 * filled once when the class loads. getCmdImplTable pairs the ten command names with their command
 * objects, and getPrototype answers lookups from the static map.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.dict.BatchLoadItemsCmd;
import com.vellelia.yes.mid.cmd.dict.EnabledDictCmd;
import com.vellelia.yes.mid.cmd.dict.GetAllItemsCmd;
import com.vellelia.yes.mid.cmd.dict.GetChildrenIDCmd;
import com.vellelia.yes.mid.cmd.dict.GetParentPathCmd;
import com.vellelia.yes.mid.cmd.dict.GetQueryDataCmd;
import com.vellelia.yes.mid.cmd.dict.LoadItemsCmd;
import com.vellelia.yes.mid.cmd.dict.LocateCmd;
import com.vellelia.yes.mid.cmd.dict.LookupCmd;
import com.vellelia.yes.mid.cmd.dict.RebuildDictTreeCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DictService extends GeneralService<DefaultContext> {

	/**
	 * Shared by all instances, and filled in the static block below before any instance method can
	 * run.
	 */
	public static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>> ();
		// An empty map and a fresh DictService are handed to initPrototype; this runs once, at
		// class initialisation.
		GeneralService.initPrototype(prototype, new DictService());
	}

	@Override
	public String getServiceName() {
		return "DictService";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a command name with a new command object.
		return new Object[][] {
				{ "GetChildrenID", new GetChildrenIDCmd() },
				{ "Lookup", new LookupCmd() },
				{ "Locate", new LocateCmd() },
				{ "EnabledDict", new EnabledDictCmd() },
				{ "GetQueryData", new GetQueryDataCmd() },
				{ "LoadItems", new LoadItemsCmd() },
				{ "BatchLoadItems", new BatchLoadItemsCmd() },
				{ "GetAllItems", new GetAllItemsCmd() },
				{ "RebuildDictTree", new RebuildDictTreeCmd() },
				{ "GetParentPath", new GetParentPathCmd() }
				};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// There is no fallback command, so this returns null.
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// A name not in the map gives null. The cast is unchecked because the map holds
		// IServiceCmd<?>.
		return (IServiceCmd<DefaultContext>)prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DictService();
	}

}
