/*
 * Forwards search box queries to the server's SearchBoxProviderService. Each instance builds one
 * Request and reuses it for every call. lookup returns a page of matching strings for the typed
 * keywords, and locate resolves a single value for an id.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISearchBoxProviderProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FxSearchBoxProviderProxy implements ISearchBoxProviderProxy {

	private String urlString;
	private VE ve = null;
	/**
	 * Built once in the constructor and shared by both methods, so the URL and environment stay
	 * fixed for the instance's life.
	 */
	private Request request = null;

	public FxSearchBoxProviderProxy(VE ve) {
		this.urlString = ProxySetting.getURL() + "/servlet";
		this.ve = ve;
		this.request = new Request(this.urlString, ve.getEnv());
	}

	public List<String> lookup(String formKey, String key, String keyWords, int startRow, int maxRows) throws Throwable {
		JSONArray array = (JSONArray) request.doRequest(new Object[][] {
				{ "service", "SearchBoxProviderService" }, { "cmd", "Lookup" }, { "formKey", formKey },
				{ "value", keyWords }, { "providerKey", key }, { "startRow", startRow }, { "maxRows", maxRows } });
		List<String> list = new ArrayList<String>();
		// The JSON array is copied in order into a list; an empty array yields an empty list, and
		// startRow and maxRows only steer paging on the server.
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	@Override
	public String locate(String formKey, String key, String secID) throws Throwable {
		String valueField = null;
		// The response is cast to String; the provider key travels as providerKey and the id as
		// value.
		valueField = (String) request.doRequest(new Object[][] {
				{ "service", "SearchBoxProviderService" }, { "cmd", "Locate" }, { "formKey", formKey },
				{ "value", secID }, { "providerKey", key } });
		return valueField;
	}
}
