/*
 * Forwards DEE import and describe calls to the remote servlet. Each method builds a fresh Request
 * with the environment of the VE given at construction, then sends "service" = "DEE", a command
 * and its arguments. The servlet URL is fixed when the instance is created.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IDEEServiceProxy;

import org.json.JSONArray;

public class RemoteDEEServiceProxy implements IDEEServiceProxy {
	private String urlString = ProxySetting.getURL() + "/servlet";
	private VE ve = null;

	public RemoteDEEServiceProxy(VE ve) {
		this.ve = ve;
	}

	/**
	 * The reply is cast to JSONArray, so a reply of another type throws ClassCastException, while
	 * a null reply is returned as null.
	 */
	@Override
	public JSONArray importDEEData(int transactionType, String formKey, String jsonString, String providerKey)
			throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		Object result = request.doRequest(new Object[][] { { "service", "DEE" }, { "cmd", "Import" },
			{ "transactionType" , transactionType}, { "FormKey" , formKey},
			{"JsonString" , jsonString }, { "providerKey" , providerKey}});
		JSONArray jsonArray = (JSONArray)result;
		return jsonArray;
	}
	
	/**
	 * Returns the reply as it arrives, with no conversion.
	 */
	@Override
	public Object getDescribe(String formKey) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		Object result = request.doRequest(new Object[][] { { "service", "DEE" }, { "cmd", "Describe" },
						  { "FormKey" , formKey } });
		return result;
	}

	
}
