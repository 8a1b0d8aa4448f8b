/*
 * Runs a named extension service from a request and commits the context afterwards. dealArguments
 * reads the service name, an optional document given as JSON, and a JSON array of positional
 * parameters. doCmd hands all three to InvokeExtServiceCmd and returns the service's result
 * unchanged.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.mid.InvokeExtServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台事件触发 根据Document，服务名来触发
 * 
 */
public class PureInvokeServiceCmd extends DefaultServiceCmd {
	private String serviceName = null;
	private Document document = null;
	/**
	 * Filled by appending in dealArguments, so parameters keep the order of the JSON array.
	 */
	private ArrayList<Object> paras = new ArrayList<Object>();

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.serviceName = TypeConvertor.toString(arguments.get("extSvrName"));
		String docStr = TypeConvertor.toString(arguments.get("document"));
		// An empty document string leaves document null, and null is what the service receives.
		if (!docStr.isEmpty()) {
			JSONObject docObj = new JSONObject(docStr);
			// The document starts with a null first argument and -1 as its second; fromJSON then
			// fills it from the request.
			this.document = new Document(null,-1L);
			this.document.fromJSON(docObj);
		}

		String parasStr = TypeConvertor.toString(arguments.get("paras"));
		// paras is required and must be JSON array text; an empty string makes org.json throw. For
		// example "[1,\"a\"]" adds Integer 1 and String "a".
		JSONArray parasObj = new JSONArray(parasStr);
		for (int i = 0; i < parasObj.length(); i++) {
			Object para = parasObj.get(i);
			this.paras.add(para);
		}

	}

	public Object doCmd(DefaultContext context) throws Throwable {
		InvokeExtServiceCmd cmd = new InvokeExtServiceCmd(this.serviceName, true, this.document, this.paras);
		Object result = cmd.doCmd(context);
		// Commits only after the service returns; if it throws, the commit is not reached.
		context.commit();
		return result;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PureInvokeServiceCmd();
	}

	public String getCmd() {
		return "pureInvokeService";
	}

}
