/*
 * Declares WebMetaService, which keeps a name-to-command table for the metadata requests of the
 * web client. These cover forms, data objects and their versions, entries, settings, enhancements,
 * macros, status collections, language configuration, process definitions and output pages. The
 * table is static and built once in the class initializer through GeneralService.initPrototype.
 * getPrototype answers every lookup from that table, whatever the context.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.mid.web.cmd.GetFormCmd;
import com.vellelia.yes.mid.web.cmd.GetFormByEntryCmd;
import com.vellelia.yes.mid.web.cmd.GetFormVersionCmd;
import com.vellelia.yes.mid.web.cmd.GetDataObjectCmd;
import com.vellelia.yes.mid.web.cmd.GetDataObjectVersionCmd;
import com.vellelia.yes.mid.web.cmd.GetEntryCmd;
import com.vellelia.yes.mid.web.cmd.GetEntryItemCmd;
import com.vellelia.yes.mid.web.cmd.GetSettingCmd;
import com.vellelia.yes.mid.web.cmd.GetEnhanceCmd;
import com.vellelia.yes.mid.web.cmd.GetStartItemCmd;
import com.vellelia.yes.mid.web.cmd.GetStatusCollectionCmd;
import com.vellelia.yes.mid.web.cmd.GetMacroCmd;
import com.vellelia.yes.mid.web.cmd.GetMacroCollectionCmd;
import com.vellelia.yes.mid.web.cmd.GetAliasKeyCmd;
import com.vellelia.yes.mid.web.cmd.GetRelationFormCmd;
import com.vellelia.yes.mid.web.cmd.GetCondSignItemsCmd;
import com.vellelia.yes.mid.web.cmd.GetLangConfigCmd;
import com.vellelia.yes.mid.web.cmd.GetEnvDefParasCmd;
import com.vellelia.yes.mid.web.cmd.GetPreLoadItemsCmd;
import com.vellelia.yes.mid.web.cmd.GetBPMProcessCmd;
import com.vellelia.yes.mid.web.cmd.GetOutputPageCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * The metadata the web client loads: forms (as UI JSON), data objects, entries, settings, enhancements, macros, start items and the other solution definitions.
 */
public class WebMetaService extends GeneralService<DefaultContext> {

	/**
	 * Shared by every instance; in the shown code it is written only in the static block and
	 * afterwards only read.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// The table is filled when the class is first initialized, before any instance created by
		// newInstance can handle a call.
		GeneralService.initPrototype(prototype, new WebMetaService());
	}

	public String getServiceName() {
		return "WebMetaService";
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new WebMetaService();
	}

	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// HashMap lookup is exact and case-sensitive, and an absent name returns null.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	protected Object[][] getCmdImplTable() {
		// Each row pairs the command name the client sends with its handler object. Names must
		// differ, because a map keeps one command per name.
		return new Object[][] {
				{ "GetForm", new GetFormCmd() },
				{ "GetFormByEntry", new GetFormByEntryCmd() },
				{ "GetFormVersion", new GetFormVersionCmd() },
				{ "GetDataObject", new GetDataObjectCmd() },
				{ "GetDataObjectVersion", new GetDataObjectVersionCmd() },
				{ "GetEntry", new GetEntryCmd() },
				{ "GetEntryItem", new GetEntryItemCmd() },
				{ "GetSetting", new GetSettingCmd() },
				{ "GetEnhance", new GetEnhanceCmd() },
				{ "GetStartItem", new GetStartItemCmd() },
				{ "GetStatusCollection", new GetStatusCollectionCmd() },
				{ "GetMacro", new GetMacroCmd() },
				{ "GetMacroCollection", new GetMacroCollectionCmd() },
				{ "GetAliasKey", new GetAliasKeyCmd() },
				{ "GetRelationForm", new GetRelationFormCmd() },
				{ "GetCondSignItems", new GetCondSignItemsCmd() },
				{ "GetLangConfig", new GetLangConfigCmd() },
				{ "GetEnvDefParas", new GetEnvDefParasCmd() },
				{ "GetPreLoadItems", new GetPreLoadItemsCmd() },
				{ "GetBPMProcess", new GetBPMProcessCmd() },
				{ "GetOutputPage", new GetOutputPageCmd() }
		};
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// Without a default command, a name missing from the table has no handler in this service.
		return null;
	}
}
