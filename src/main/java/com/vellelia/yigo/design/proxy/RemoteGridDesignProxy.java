/*
 * Saves and loads grid template XML by sending parameter pairs to the servlet at the configured
 * proxy URL, using the VE's environment for each request.
 */
package com.vellelia.yigo.design.proxy;

import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;

public class RemoteGridDesignProxy implements IGridDesignProxy {

	/**
	 * The URL is read once when each proxy is built, so later changes to the proxy setting don't
	 * reach existing proxies.
	 */
	private String urlString = ProxySetting.getURL() + "/servlet";
	private VE ve = null;

	public RemoteGridDesignProxy(VE ve) {
		this.ve = ve;
	}

	@Override
	public void saveGridTemplate(String key, String xml) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		request.doRequest(new Object[][] { { "service", "GridDesign" }, { "cmd", "SaveGridTemplate" }, { "key", key }, { "xml", xml } });
	}

	@Override
	public String loadGridTemplate(String key) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		Object rtn = request.doRequest(new Object[][] { { "service", "GridDesign" },{ "cmd", "LoadGridTemplate" }, { "key", key } });
		// A null result stays null, and a result that is not a String throws ClassCastException.
		return (String) rtn;
	}
}
