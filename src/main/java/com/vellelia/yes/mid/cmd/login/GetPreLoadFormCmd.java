/*
 * Builds the list of forms the client should preload from the solution's preload item collection.
 * An item is kept only if the current user has entry rights on its path and its condition is
 * either empty or evaluates to true in the middle-tier parser. Each kept item becomes a JSON
 * object with path, close and target, in collection order. The command returns null when the
 * solution defines no collection, and an empty array when no item passes.
 */
package com.vellelia.yes.mid.cmd.login;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;
import com.vellelia.yigo.meta.solution.MetaPreLoadItemCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.EntryRights;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class GetPreLoadFormCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> paramMap) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaPreLoadItemCollection preLoadItemCollection = context.getVE().getMetaFactory().getSolution().getPreLoadItemCollection();
		if(preLoadItemCollection == null) return null;
		
		JSONArray preLoadData = new JSONArray();
		
		EntryRights entryRights = RightsProviderFactory.getInstance().newRightsProvider(context).getEntryRights();
		Iterator<MetaPreLoadItem> itor = preLoadItemCollection.iterator();
		while(itor.hasNext()){
			MetaPreLoadItem preLoadItem = itor.next();
			
			String formPath = preLoadItem.getEntryPath();
			
			// Rights are checked before the condition, so expressions are never evaluated for
			// entries the user cannot open.
			if(!entryRights.hasEntryRights(formPath)) continue;
			
			JSONObject jsonObject = new JSONObject();
			String condition = preLoadItem.getCondition();
			if(condition == null || condition.isEmpty()) {
				
				jsonObject.put("path", formPath);
				jsonObject.put("close", preLoadItem.isClose());
				jsonObject.put("target", preLoadItem.getTarget());
				
				preLoadData.put(jsonObject);
			}
			else {
				// The result goes through TypeConvertor.toBoolean, so any value it treats as false
				// drops the item.
				Object object = context.getMidParser().eval(0, condition);
				if(TypeConvertor.toBoolean(object)){
					jsonObject.put("path", formPath);
					jsonObject.put("close", preLoadItem.isClose());
					jsonObject.put("target", preLoadItem.getTarget());
					
					preLoadData.put(jsonObject);
				}
			}
		}
		
		return preLoadData;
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
