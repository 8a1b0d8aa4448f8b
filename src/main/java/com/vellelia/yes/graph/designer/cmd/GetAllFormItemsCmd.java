/*
 * Lists every form known to the meta factory as JSON picker entries, one per form, in the order of
 * the form list. No request arguments are read.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllFormItemsCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		//1.取得所有表单
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// An empty form list gives an empty array, not null.
		JSONArray arrays = new JSONArray();
		for(int i=0;i<metaFormList.size();i++){
			
			MetaFormProfile profile = metaFormList.get(i);
			
			JSONObject jsonObject = new JSONObject();
			// key and value both carry the form key, and caption joins key and caption with a
			// space, so key SO with caption Sales Order gives "SO Sales Order".
			jsonObject.put("key", profile.getKey());
			jsonObject.put("value", profile.getKey());
			jsonObject.put("caption", profile.getKey()+" "+profile.getCaption());
			
			arrays.put(jsonObject);
		}
		return arrays;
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
