/*
 * Exposes dictionary commands as a service named DictService, routing each method key to a command
 * object. A static map shared by all instances is filled once during class initialization through
 * GeneralService.initPrototype, and getPrototype serves every lookup from that map. Security
 * checks apply only to calls tied to a form that requires authentication.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.dict.BatchLoadItemsCmd;
import com.vellelia.yes.mid.cmd.dict.EnabledDictCmd;
import com.vellelia.yes.mid.cmd.dict.GetAllItems2Cmd;
import com.vellelia.yes.mid.cmd.dict.GetAllItemsCmd;
import com.vellelia.yes.mid.cmd.dict.GetChildrenCmd;
import com.vellelia.yes.mid.cmd.dict.GetChildrenIDCmd;
import com.vellelia.yes.mid.cmd.dict.GetItemDatasCmd;
import com.vellelia.yes.mid.cmd.dict.GetItemsCmd;
import com.vellelia.yes.mid.cmd.dict.GetLookupCountCmd;
import com.vellelia.yes.mid.cmd.dict.GetParentItemsCmd;
import com.vellelia.yes.mid.cmd.dict.GetParentPathCmd;
import com.vellelia.yes.mid.cmd.dict.GetQueryDataCmd;
import com.vellelia.yes.mid.cmd.dict.Locate2Cmd;
import com.vellelia.yes.mid.cmd.dict.LocateCmd;
import com.vellelia.yes.mid.cmd.dict.LookupCmd;
import com.vellelia.yes.mid.cmd.dict.RebuildDictTreeCmd;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * 字典对外提供Service
 *
 */
public class DictService extends GeneralService<DefaultContext> {

	/**
	 * Shared across all DictService instances; getPrototype returns null for any key that is not
	 * in it.
	 */
	public static HashMap<String, IServiceCmd<?>> prototype = null;
	
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new DictService());
	}
	
	@Override
	public String getServiceName() {
		return "DictService";
	}
	
	@Override
	protected Object[][] getCmdImplTable() {
		// LoadItems and GetItems both map to GetItemsCmd, each with its own instance.
		return new Object[][] {
				{"GetChildrenID", new GetChildrenIDCmd()},
				{"GetChildren", new GetChildrenCmd()},
				{"Lookup",      new LookupCmd()},
				{"GetLookupCount", new GetLookupCountCmd()},
				{"Locate",      new LocateCmd()},
				{"Locate2",     new Locate2Cmd()},
				{"EnabledDict", new EnabledDictCmd()},
				{"GetQueryData", new GetQueryDataCmd()},
				// items handle
				{"LoadItems",   new GetItemsCmd()},
				{"GetItems",    new GetItemsCmd()},
				{"GetItemDatas", new GetItemDatasCmd()},
				{"BatchLoadItems", new BatchLoadItemsCmd()},
				{"GetAllItems", new GetAllItemsCmd()},
				{"RebuildDictTree", new RebuildDictTreeCmd()},
				
				{"GetParentPath", new GetParentPathCmd()},
				{"GetParentItems",new GetParentItemsCmd()},
				{"GetAllItems2", new GetAllItems2Cmd()}
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String key) {
		// Ignores the context, so every caller asking for a given key receives the same command
		// object.
		return (IServiceCmd<DefaultContext>) prototype.get(key);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DictService();
	}

	
	@Override
	public void checkSecurity(DefaultContext context, String methodKey, StringHashMap<Object> parameter) throws Throwable {
		// The formKey parameter is cast to String, so a non-string value throws
		// ClassCastException.
		String formKey = (String)parameter.get("formKey");
		// A missing or empty formKey, an unknown form, or a form without authentication skips the
		// inherited check entirely. Only authenticated forms reach super.checkSecurity.
		if(formKey != null && !formKey.isEmpty()){
			MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
			if(null != form&&form.isAuthenticate()){
				super.checkSecurity(context, methodKey, parameter);
			}
		}
		
	}
}
