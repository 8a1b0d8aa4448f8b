/*
 * Serves the GetServerList service: process reads ServerList.xml and turns each child element of
 * its root into a JSON object holding that element's Key and URL, collected under a servers array.
 * The context carries only the VE made by the factory. The hooks for environment, security,
 * results and processing stages are left empty, and no service right is required.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class GetServerListService implements IServiceProvider<NullContext> {

	@Override
	public String getServiceName() {
		return "GetServerList";
	}

	@Override
	public IServiceProvider<NullContext> newInstance() {
		return new GetServerListService();
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory p) throws Throwable {
		return new NullContext(p.createVE());
	}

	@Override
	public void dealWithEnv(NullContext context, String key, IServiceEnvData envData) throws Throwable {
	}

	@Override
	public void checkSecurity(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
	}

	@Override
	public Object process(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
		JSONObject returnJson = new JSONObject();
		InputStream in = null;
		// When readProperties returns null, the result is an empty JSON object with no servers
		// entry at all, not an empty array, so callers must allow for a missing key.
		if ((in = PropertyUtil.readProperties("ServerList.xml")) != null) {
			JSONArray serverArray = new JSONArray();
			// The cast through a raw List views the untyped child list as elements; each child of
			// the root is read as a server entry, whatever its tag name.
			List<Element> children = (List<Element>) (List) DomHelper.getChildList(DomHelper.createDocument(in).getDocumentElement());
			for (Element child : children) {
				// A missing Key or URL attribute becomes an empty string rather than skipping the
				// child, so a child with neither attribute still adds an entry with two empty
				// strings.
				String k = DomHelper.readAttr(child, "Key", "");
				String url = DomHelper.readAttr(child, "URL", "");
				JSONObject server = new JSONObject();
				server.put("key", k);
				server.put("url", url);
				serverArray.put(server);
			}
			returnJson.put("servers", serverArray);
			in.close();
		}
		return returnJson;
	}

	@Override
	public void dealWithResult(NullContext context, String key, Object result) throws Throwable {
	}

	@Override
	public void preProcess(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
	}

	@Override
	public void postProcess(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
	}

	@Override
	public String getServiceId(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
		// For key "main" this yields "GetServerList/main".
		return (this.getServiceName() + "/" + key);
	}

	@Override
	public void prepare(NullContext context, String key, StringHashMap<Object> params) throws Throwable {
	}

	@Override
	public boolean needServiceRight(NullContext context, String key) throws Throwable {
		return false;
	}

}
