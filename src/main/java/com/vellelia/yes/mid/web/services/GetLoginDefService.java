/*
 * Builds a JSON description of the login screen's options for a client from the solution settings
 * and the server setting. The result holds whether session parameters and multi-language login are
 * on, the session parameter key and its provider, a localized title, one entry per session
 * parameter, and whether validate level 1 is configured. Each key is added only when its setting
 * exists, so a client must expect keys to be missing. Titles come from the "Login" string group by
 * parameter key, falling back to the "ParaTitle" string.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSessionPara;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLoginDefService extends GeneralService<DefaultContext> {

	/**
	 * Left empty, so no check runs before process for this service.
	 */
	@Override
	public void checkSecurity(DefaultContext ctx, String cmd, StringHashMap<Object> sender) throws Throwable {
	}

	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> sender) throws Throwable {

		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaStringTable mst = factory.getSolution().getStrings();
		JSONObject result = new JSONObject();

		MetaSetting setting = factory.getSetting();
		if (setting != null) {
			MetaLoginSetting loginSetting = setting.getLogin();
			if (loginSetting != null) {
				result.put("sessionPara", loginSetting.isSessionPara());
				result.put("multiLang", loginSetting.isMultiLang());
			}
			MetaSession session = setting.getSession();
			if (session != null) {
				String paraKey = session.getSessionParaKey();
				result.put("sessionParaKey", paraKey);
				result.put("provider", session.getSessionParaItemsProvider());

				Env currEnv = context.getEnv();
				// A key with no text, for example one with no entry in the "Login" group, gets the
				// shared "ParaTitle" text instead.
				String paraTitle = mst.getString(currEnv, "Login", paraKey);			// 多语登录注释
				if (paraTitle == null || paraTitle.isEmpty()) {
					paraTitle = mst.getString(currEnv, "Login", "ParaTitle");			// 默认属性注释:多语登录
				}
				
				result.put("paraTitle", paraTitle);

				// With zero parameters no "paras" key is written at all, rather than an empty
				// array.
				if (session.size() > 0) {
					JSONArray paras = new JSONArray();
					for (int i = 0, size = session.size(); i < size; i++) {
						MetaSessionPara metaPara = session.get(i);
						JSONObject paraItem = new JSONObject();

						// Reuses the outer paraKey and paraTitle variables; their session-level
						// values are already stored in result, so overwriting them here changes
						// nothing already written.
						paraKey = metaPara.getParaKey();
						paraItem.put("paraKey", paraKey);
						paraTitle = mst.getString(currEnv, "Login", paraKey);
						if (paraTitle == null || paraTitle.isEmpty()) {
							paraTitle = mst.getString(currEnv, "Login", "ParaTitle");
						}
						paraItem.put("paraTitle", paraTitle);
						paraItem.put("provider", metaPara.getProvider());

						paras.put(paraItem);
					}

					result.put("paras", paras);
				}
			}
		}

		ServerSetting serverSetting = ServerSetting.getInstance();
		if (serverSetting != null) {
			// Left out entirely when no ServerSetting instance exists.
			result.put("valid", serverSetting.containsValidateLevel(1));
		}

		return result;
	}

	@Override
	public String getServiceName() {
		return "GetLoginDef";
	}

	/**
	 * process ignores cmd and builds the result itself, so no command implementation, table or
	 * prototype is supplied.
	 */
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext ctx, String cmd) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		// Each call returns a fresh instance.
		return new GetLoginDefService();
	}

}
