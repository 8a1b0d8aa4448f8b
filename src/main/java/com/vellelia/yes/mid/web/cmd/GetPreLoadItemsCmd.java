/*
 * Handles the "GetPreLoadItems" service command by returning the solution's preload items that the
 * current operator may open, as a JSON array of objects with "key" and "path". It reads no
 * arguments; metadata comes from the global meta factory and rights from a provider built from the
 * context's VE.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;
import com.vellelia.yigo.meta.solution.MetaPreLoadItemCollection;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPreLoadItemsCmd extends DefaultServiceCmd {
	/**
	 * The command takes no arguments, so there is nothing to parse here.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaSolution metaSolution = metaFactory.getSolution();
		MetaPreLoadItemCollection preLoadItemCollection = metaSolution.getPreLoadItemCollection();
		// The rights provider is created on each call, so rights reflect the context passed to
		// this execution.
		IRightsProvider operatorRights = RightsProviderFactory.getInstance().newRightsProvider(context.getVE());
		
		JSONArray items = new JSONArray();
		JSONObject item = null;
		// A solution with no preload collection yields an empty array, never null.
		if(preLoadItemCollection!=null) {
			Iterator<MetaPreLoadItem> it = preLoadItemCollection.iterator();
			String entryPath = null;
			MetaPreLoadItem preLoadItem = null;
			// Output follows the collection's iteration order, and items without rights are left
			// out rather than flagged.
			while(it.hasNext()) {
				preLoadItem = it.next();
				entryPath = preLoadItem.getEntryPath();
				// Only items whose entry the operator has rights to are returned
				if(operatorRights.getEntryRights().hasEntryRights(entryPath)) {
					item = new JSONObject();
					item.put("key", preLoadItem.getKey());
					item.put("path", preLoadItem.getEntryPath());
					items.put(item);
				}
			}
			
		}

		return items;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetPreLoadItemsCmd();
	}

	public String getCmd() {
		return "GetPreLoadItems";
	}

}
