/*
 * Lists the entry paths of preload items that the current user may open. doCmd takes no arguments;
 * it walks the solution's preload items and keeps each path that passes the entry-rights check
 * and, if the item has a condition, whose condition evaluates true. It returns the paths as a JSON
 * array in collection order, or null when the solution defines no preload collection.
 */
package com.vellelia.yes.mid.cmd.login;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;
import com.vellelia.yigo.meta.solution.MetaPreLoadItemCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;

public class GetPreLoadFormCmd extends DefaultServiceCmd {
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MidVE _VE = context.getVE();
		MetaPreLoadItemCollection items = context.getVE().getMetaFactory().getSolution().getPreLoadItemCollection();
		if (items == null) {
			return null;
		}
	
		JSONArray result = new JSONArray();
		// A new rights provider is created for each call, so the check reflects the current
		// environment.
		EntryRights entryRights = RightsProviderFactory.getInstance().newRightsProvider(_VE).getEntryRights();
		for (Iterator<?> iterator = items.iterator(); iterator.hasNext();) {
			MetaPreLoadItem item = (MetaPreLoadItem) iterator.next();
			String entryPath = item.getEntryPath();
			if (entryRights.hasEntryRights(entryPath)) {
				String condition = item.getCondition();
				// A null or empty condition makes the item unconditional once rights are granted.
				if (condition == null || condition.isEmpty()) {
					result.put(entryPath);
				} else {
					// The condition is evaluated by the mid parser, and its result is converted to
					// a boolean.
					if(TypeConvertor.toBoolean(context.getMidParser().eval(0, condition))) {
						result.put(entryPath);
					}
				}
			}
		}
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetPreLoadFormCmd();
	}

	@Override
	public String getCmd() {
		return "GetPreLoadForm";
	}
}
