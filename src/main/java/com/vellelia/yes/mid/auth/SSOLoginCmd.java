/*
 * Performs single sign-on. The loginToken argument goes to a provider class named by the login
 * setting's SSOProvider, which is created by reflection, and the provider's JSON result is
 * returned. With no provider configured, the command does nothing and returns null.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.auth.ISSOLoginProvider;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class SSOLoginCmd extends DefaultServiceCmd {

	/**
	 * Stays empty unless the request carries loginToken, and the empty value is still passed to
	 * the provider.
	 */
	private String loginToken = "";

	@Override
	public void dealArguments(DefaultContext paramT, StringHashMap<Object> argsMap) throws Throwable {
		if (argsMap.containsKey("loginToken")) {
			loginToken = (String) argsMap.get("loginToken");
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		String ssoProvider = "";
		MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
		if (metaSetting != null) {
			MetaLoginSetting mls = metaSetting.getLogin();
			if (mls != null) {
				ssoProvider = mls.getSSOProvider();
			}
		}

		ISSOLoginProvider provider = null;
		JSONObject bizData = null;
		// A null or empty provider name skips the login, so bizData stays null.
		if (ssoProvider != null && !ssoProvider.isEmpty()) {
			// A new provider instance is made per request, and its doSSOLogin alone decides the
			// returned data.
			provider = (ISSOLoginProvider) ReflectHelper.newInstance(context.getVE(), ssoProvider);
			if (ssoProvider != null) {
				bizData = provider.doSSOLogin(context, loginToken);
			}
		}
		return bizData;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SSOLoginCmd();
	}

	@Override
	public String getCmd() {
		return "SSOLogin";
	}

}
