/*
 * Routes requests for the "SetRights" service to command objects chosen by string key. A static
 * initializer builds one name-to-command map from getCmdImplTable, and getPrototype answers
 * lookups from it. process passes each request to the inherited GeneralService logic, and
 * newInstance makes new service objects that all share the one map.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadChainDictRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.load.LoadCustomRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadDictRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadEntryRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadFormRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.setright.LoadSetRightsListCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveCustomRightsCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveDictRightsCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveEntryRightsCmd;
import com.vellelia.yes.mid.cmd.rights.setright.SaveFormRightsCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * A single command table is shared by every instance and filled once when the class loads.
 */
public class SetRightsService extends GeneralService<DefaultContext> {
	/**
	 * Keyed by the names in getCmdImplTable, e.g. "SaveDictRights" maps to a SaveDictRightsCmd, so
	 * every caller receives the same command objects.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	public SetRightsService() {
		
	}
	
	static {
		// The map must exist before initPrototype fills it, so this assignment comes first.
		prototype = new HashMap<String, IServiceCmd<?>>();
		// A throwaway instance is needed because getCmdImplTable is an instance method;
		// initPrototype reads the table from it.
		initPrototype(prototype, new SetRightsService());
	}
	
	@Override
	public String getServiceName() {
		return "SetRights";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a request key with the command that handles it; a new command needs a row
		// here to become reachable through getPrototype.
		return new Object[][] {
				{"LoadSetRightsList", new LoadSetRightsListCmd()},
				{"LoadEntryRightsData", new LoadEntryRightsDataCmd()}, {"LoadFormRightsData", new LoadFormRightsDataCmd()},
				{"LoadDictRightsData", new LoadDictRightsDataCmd()}, {"LoadChainDictRightsData", new LoadChainDictRightsDataCmd()},
				
				{"SaveEntryRights", new SaveEntryRightsCmd()}, {"SaveFormRights", new SaveFormRightsCmd()}, {"SaveDictRights", new SaveDictRightsCmd()},
				
				{"LoadCustomRightsData", new LoadCustomRightsDataCmd()}, {"SaveCustomRights", new SaveCustomRightsCmd()},
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command is supplied by this class.
		return null;
	}

	@Override
	public Object process(DefaultContext context, String _key, StringHashMap<Object> inObject) throws Throwable {
		// The result is returned unchanged; this override adds no handling.
		Object retObj = super.process(context, _key, inObject);
		return retObj;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String key) {
		// HashMap.get yields null for an unregistered key; the cast is unchecked because the map
		// stores wildcard command types.
		return (IServiceCmd<DefaultContext>)prototype.get(key);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		// The new instance reuses the static map rather than rebuilding it.
		return new SetRightsService();
	}
}
