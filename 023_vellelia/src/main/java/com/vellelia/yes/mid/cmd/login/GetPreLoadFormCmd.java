/*
 * Lists the preload entries defined by the solution that the current user may open. An entry is
 * dropped when hasEntryRights fails. When an entry has a non-empty condition, that condition is
 * evaluated by the mid parser and the entry is kept only if the result converts to true. Entries
 * without a condition are always kept. Each kept entry becomes a JSON object with path, close and
 * target. The command takes no arguments.
 */
package com.vellelia.yes.mid.cmd.login;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;
import com.vellelia.yigo.meta.solution.MetaPreLoadItemCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPreLoadFormCmd extends DefaultServiceCmd {

	@Override
	public String getCmd() {
		return "GetPreLoadForm";
	}
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaPreLoadItemCollection collection = context.getVE().getMetaFactory().getSolution().getPreLoadItemCollection();
		if(null == collection) {
			// A solution without a preload collection gives null rather than an empty array. A
			// collection in which nothing passes gives an empty array.
			return null;
		}
		JSONArray array = new JSONArray();
		Iterator<?> it = collection.iterator();
		while (it.hasNext()) {
			MetaPreLoadItem preLoadItem = (MetaPreLoadItem) it.next();
			String entryPath = preLoadItem.getEntryPath();
			if (!AuthorityCheckUtil.hasEntryRights(context, entryPath)) {
				continue;
			}
			JSONObject object = new JSONObject();
			String condition = preLoadItem.getCondition();
			if (null != condition && !condition.isEmpty()) {
				Object execResult = context.getMidParser().eval(0, condition);
				if (TypeConvertor.toBoolean(execResult)) {
					object.put("path", entryPath);
					object.put("close", preLoadItem.isClose());
					object.put("target", preLoadItem.getTarget());
					array.put(object);
				}
			} else {
				object.put("path", entryPath);
				object.put("close", preLoadItem.isClose());
				object.put("target", preLoadItem.getTarget());
				array.put(object);
			}
		}
		return array;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetPreLoadFormCmd();
	}

}
