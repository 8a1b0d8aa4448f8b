/*
 * Answers the GetPreLoadItems command with the preload entries declared in the solution of the
 * global meta factory, as a JSON array of objects holding a key and a path. No request arguments
 * are read, and the result does not depend on the caller's context.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;
import com.vellelia.yigo.meta.solution.MetaPreLoadItemCollection;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class GetPreLoadItemsImpl extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaSolution metaSolution = metaFactory.getSolution();
		MetaPreLoadItemCollection preLoadItemCollection = metaSolution.getPreLoadItemCollection();
		JSONArray items = new JSONArray();
		JSONObject item = null;
		// A solution without a preload collection gives an empty array rather than null.
		if(preLoadItemCollection != null) {
			Iterator<MetaPreLoadItem> it = preLoadItemCollection.iterator();
			while(it.hasNext()) {
				MetaPreLoadItem preLoadItem = it.next();
				// A new object is made per entry; reusing one would put the same object into the
				// array repeatedly.
				item = new JSONObject();
				item.put("key", preLoadItem.getKey());
				item.put("path", preLoadItem.getEntryPath());
				items.put(item);
			}
		}
		return items;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetPreLoadItemsImpl();
	}

	@Override
	public String getCmd() {
		return "GetPreLoadItems";
	}
}
