/*
 * Applies one BPM state action to a batch of documents. dealArguments reads the process key,
 * action node key, user info, result code and an OID JSON array. doCmd hands all of them to
 * BatchStateActionCmd under a BPMContext that wraps the request context, then commits.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.service.cmd.BatchStateActionCmd;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * BPM Web端批量状态动作操作
 */
public class WebBatchStateActionCmd extends DefaultServiceCmd {

	private String processKey = null;
	private String actionNodeKey = null;
	private String userInfo = null;
	/**
	 * Filled by dealArguments; the list is created once per instance, so each further call to
	 * dealArguments on the same instance appends its OIDs after the earlier ones.
	 */
	ArrayList<Long> OIDList = new ArrayList<Long>();
	private int result;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> tempMap) throws Throwable {
		processKey = TypeConvertor.toString(tempMap.get("processKey"));
		actionNodeKey = TypeConvertor.toString(tempMap.get("actionNodeKey"));
		userInfo = TypeConvertor.toString(tempMap.get("userInfo"));
		result = TypeConvertor.toInteger(tempMap.get("result"));
		String oidsJson = TypeConvertor.toString(tempMap.get("OIDList"));
		JSONArray oids = new JSONArray(oidsJson);
		int len = oids.length();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				long oid = oids.getLong(i);
				OIDList.add(oid);
			}
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		BatchStateActionCmd cmd = new BatchStateActionCmd();
		cmd.setActionNodeKey(actionNodeKey);
		cmd.setOIDTreeSet(OIDList);
		cmd.setUserInfo(userInfo);
		cmd.setBinaryResult(result);
		cmd.setProcessKey(processKey);
		cmd.doCmd(new BPMContext(context));
		// Commits the original request context, not the BPMContext built for the call above.
		context.commit();
		return null;
	}

	public IServiceCmd<DefaultContext> newInstance() {

		return new WebBatchStateActionCmd();
	}

	public String getCmd() {
		return "PureBatchStateAction";
	}

}
