/*
 * Handles the "GetLoginDef" service command, which builds a JSON object describing the login page
 * from the solution settings. Login flags and session parameter details come from the meta
 * factory's setting, and each part is added only when its section exists. A "valid" flag from the
 * server setting is added on its own, so the result can hold just that key or be empty. The
 * command reads no request parameters.
 */
package com.vellelia.yes.mid.web.cmd.init;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSessionPara;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLoginDefCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraHashMap) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		JSONObject data = new JSONObject();
		MetaSetting metaSetting = factory.getSetting();
		// With no setting, every login and session key is left out rather than written as null.
		if (metaSetting != null) {
			MetaLoginSetting loginSetting = metaSetting.getLogin();
			if (loginSetting != null) {
				data.put("sessionPara", loginSetting.isSessionPara());
				data.put("multiLang", loginSetting.isMultiLang());
			}
			MetaSession session = metaSetting.getSession();
			if (session != null) {
				String sessionParaKey = session.getSessionParaKey();
				String sessionParaTitle = session.getSessionParaTitle();
				data.put("sessionParaKey", sessionParaKey);
				data.put("sessionParaTitle", sessionParaTitle);
				data.put("provider", session.getSessionParaItemsProvider());
				// "paras" is added only when the session has at least one parameter; each entry
				// carries its key, title and provider.
				if (session.size() > 0) {
					JSONArray array = new JSONArray();
					for (int index = 0, size = session.size(); index < size; index++) {
						MetaSessionPara sessionPara = (MetaSessionPara) (Object) session.get(index);
						JSONObject para = new JSONObject();
						String paraKey = sessionPara.getParaKey();
						String paraTitle = sessionPara.getParaTitle();
						para.put("paraKey", paraKey);
						para.put("paraTitle", paraTitle);
						para.put("provider", sessionPara.getProvider());
						array.put(para);
					}
					data.put("paras", array);
				}
			}
		}
		// "valid" is added whenever a server setting exists, whether or not a meta setting was
		// found, and records whether validate level 1 is configured.
		ServerSetting serverSetting = ServerSetting.getInstance();
		if (serverSetting != null) {
			data.put("valid", serverSetting.containsValidateLevel(1));
		}
		return data;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetLoginDefCmd();
	}

	@Override
	public String getCmd() {
		return "GetLoginDef";
	}

}
