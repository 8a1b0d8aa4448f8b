/*
 * Builds the same key/value/caption JSON list as the form list command, but over the meta
 * factory's data object profiles, and keeps only some of them. dealArguments reads nothing. doCmd
 * scans by index, filters on secondary type and keeps list order. It returns an empty array when
 * nothing matches.
 */
package com.vellelia.yes.report.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDictItemsCmd extends DefaultServiceCmd {

	public GetDictItemsCmd() {

	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {

	}

	public Object doCmd(DefaultContext context) throws Throwable {
		MetaDataObjectList metaList = context.getVE().getMetaFactory().getDataObjectList();
		JSONArray list = new JSONArray();
		int cnt = metaList.size();
		for (int i = 0; i < cnt; i++) {
			MetaDataObjectProfile oneProfile = metaList.get(i);
			// 仅取二级类型为 3 或 5 的数据对象
			if (oneProfile.getSecondaryType() == 3
					|| oneProfile.getSecondaryType() == 5) {
				// Each kept entry uses the data object key as both key and value, and "key
				// caption" joined by one space as display text.
				JSONObject obj = new JSONObject();
				obj.put("key", oneProfile.getKey());
				obj.put("value", oneProfile.getKey());
				obj.put("caption", oneProfile.getKey() + " " + oneProfile.getCaption());
				list.put(obj);
			}
		}
		return list;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDictItemsCmd();
	}

	public String getCmd() {
		return "GetDictItems";
	}

}
