/*
 * Service command "GetProcessKeyItems" that takes no arguments and lists the deployed process
 * entries from the meta factory's BPM metadata. Each deploy info becomes a JSON object whose key,
 * value and caption all hold that entry's key, in collection order.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfoCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetProcessKeyItemsCmd extends DefaultServiceCmd {

	/**
	 * Left empty because the command reads nothing from the request.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaProcessDeployInfoCollection metaProcessDeployInfoCollection = metaFactory.getMetaBPM()
				.getMetaBPMDeployInfoCollection();
		JSONArray dataArray = new JSONArray();
		for (int i = 0; i < metaProcessDeployInfoCollection.size(); i++) {
			MetaProcessDeployInfo metaProcessDeployInfo = metaProcessDeployInfoCollection.get(i);

			JSONObject processkeyObject = new JSONObject();
			processkeyObject.put("key", metaProcessDeployInfo.getKey());
			processkeyObject.put("value", metaProcessDeployInfo.getKey());
			// The caption is the key as well, since the key is the only field read from the deploy
			// info.
			processkeyObject.put("caption", metaProcessDeployInfo.getKey());
			dataArray.put(processkeyObject);
		}
		return dataArray;
	}

	@Override
	public String getCmd() {
		return "GetProcessKeyItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetProcessKeyItemsCmd();
	}
}
