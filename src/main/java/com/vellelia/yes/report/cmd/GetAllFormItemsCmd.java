/*
 * Lists every form known to the context's meta factory as JSON objects for a selection list. No
 * arguments are read. doCmd walks the MetaFormList by index and returns a JSONArray in list order,
 * which is empty when there are no forms.
 */
package com.vellelia.yes.report.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllFormItemsCmd extends DefaultServiceCmd {

	public GetAllFormItemsCmd() {

	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {

	}

	public Object doCmd(DefaultContext context) throws Throwable {
		MetaFormList metaList = context.getVE().getMetaFactory().getMetaFormList();
		JSONArray list = new JSONArray();
		int cnt = metaList.size();
		for (int i = 0; i < cnt; i++) {
			MetaFormProfile oneProfile = metaList.get(i);
			JSONObject obj = new JSONObject();
			// Key and value both hold the form key, and caption joins key and caption with one
			// space: key "A" with caption "B" gives "A B", and a null caption gives "A null"
			// through string concatenation.
			obj.put("key", oneProfile.getKey());
			obj.put("value", oneProfile.getKey());
			obj.put("caption", oneProfile.getKey() + " " + oneProfile.getCaption());
			list.put(obj);
		}
		return list;
	}

	@Override
	public String getCmd() {
		return "GetAllFormItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetAllFormItemsCmd();
	}

}
