/*
 * Asks the server's SearchBoxProviderService for candidate values of a search box and for the
 * match of a single value. One Request is built from the VE's environment in the constructor, and
 * both calls reuse it. lookup turns the returned JSON array into a list of strings, and locate
 * returns the response cast to a string.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISearchBoxProviderProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FxSearchBoxProviderProxy implements ISearchBoxProviderProxy {
	private String urlString = ProxySetting.getURL() + "/servlet";
	
	private VE ve = null;
	/**
	 * This request is shared by every call on this proxy instance.
	 */
	private Request request = null;
	
	public FxSearchBoxProviderProxy(VE ve) {
		this.ve = ve;
		this.request = new Request(urlString, ve.getEnv());
	}

	@Override
	public List<String> lookup(String formKey, String providerKey, String value, int startRow, int maxRows) throws Throwable {
		// startRow and maxRows are passed through unchanged; no paging or trimming happens on this
		// side.
		JSONArray jsonArray = (JSONArray) request.doRequest(new Object [][]{
				{"service", "SearchBoxProviderService"},
				{"cmd", "Lookup"},
				{"formKey", formKey}, {"value", value}, {"providerKey", providerKey},
				{"startRow", startRow}, {"maxRows", maxRows}
		});

		List<String> list = new ArrayList<String>();
		// The server's order is kept, and an empty array gives an empty list.
		for(int i=0;i<jsonArray.length();i++){
			list.add(jsonArray.getString(i));
		}
		return list;
	}
	
	@Override
	public String locate(String formKey, String providerKey, String value) throws Throwable {
		String ret = (String) request.doRequest(new Object [][]{
				{"service", "SearchBoxProviderService"},
				{"cmd", "Locate"},
				{"formKey", formKey}, {"value", value}, {"providerKey", providerKey}
		});
		return ret;
	}
}
