/*
 * Builds the application list: it reads server entries from ServerList.xml, merges in the
 * solution's apps with localized captions, and adds the default app key. process ignores cmd and
 * arguments and always returns that JSON object, since there is no command table or default
 * command.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.app.MetaApps;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.tools.ve.VE;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class GetAppListService extends GeneralService<DefaultContext> 
{
	public GetAppListService() {
		super();
	}

	@Override
	public String getServiceName() {
		return "GetAppList";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new GetAppListService();
	}

	@Override
	public Object process(DefaultContext context, String cmd,
			StringHashMap<Object> arguments) throws Throwable {
		return getServerList(context.getVE());
	}

	/**
	 * Example: servers A and B in the file, with apps A and C, give A with a caption, B without
	 * one, and C appended with url "null".
	 */
	private JSONObject getServerList(VE ve) throws Throwable {
		IMetaFactory metaFactory = ve.getMetaFactory();
		JSONObject returnResult = new JSONObject();
		
		// Without the file, "servers" is never set, so the merge below is skipped and only
		// defaltKey can appear.
		InputStream inputStream = PropertyUtil.readProperties("ServerList.xml");
		if (inputStream != null) {
			Element root = DomHelper.createDocument(inputStream).getDocumentElement();
			JSONArray servers = new JSONArray();
			JSONObject server = null;
			List<Element> children = (List<Element>) (List) com.vellelia.yigo.common.dom.DomHelper.getChildList(root);
			for (Element child : children) {
				// A missing Key or URL attribute becomes an empty string.
				String appKey = com.vellelia.yigo.common.dom.DomHelper.readAttr(child, "Key", "");
				String URL = com.vellelia.yigo.common.dom.DomHelper.readAttr(child, "URL", "");
				server = new JSONObject();
				server.put("key", appKey);
				server.put("url", URL);
				servers.put(server);
			}
			returnResult.put("servers", servers);
			
			inputStream.close();
		} 
	
		MetaApps metaApps = metaFactory.getSolution().getApps(); 
		
		// The object is non-empty at this point only when "servers" was put above, because
		// defaltKey is added later.
		if (returnResult.length() != 0) {
			JSONArray servers = (JSONArray) returnResult.get("servers");	
			
			if (metaApps != null) {
				MetaStringTable metaStringTable = metaFactory.getStrings();
				for (int i = 0, size = metaApps.size(); i < size; i++) {
					boolean notFound = true;
					String metaAppKey = metaApps.get(i).getKey();
					for(int j = 0; j < servers.length(); j++) {
						JSONObject oneServer = (JSONObject) servers.get(j);
						String sappKey = oneServer.getString("key");
						if (metaAppKey.equals(sappKey)) {
							// The caption comes from the "Apps" string group for the current
							// locale and falls back to the app's own caption when none is found.
							// Every server entry with the matching key gets it.
							String metaCaption = metaStringTable.getString(ve.getEnv().getLocale(), "Apps", sappKey);
							oneServer.put("caption", metaCaption == null ? metaApps.get(i).getCaption() : metaCaption);
							notFound = false;
						}
					}
					if (notFound) {
						JSONObject oneServer = new JSONObject();
						oneServer.put("key", metaAppKey);
						oneServer.put("caption", metaApps.get(i).getCaption());
						// Apps absent from the file are listed with the literal string "null", not
						// a JSON null.
						oneServer.put("url", "null");
						servers.put(oneServer);
					}
				}
			}
		}
		if (metaApps != null) {
			returnResult.put("defaltKey", metaApps.getDefaultApp());
		}
		
		return returnResult;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
	
}
