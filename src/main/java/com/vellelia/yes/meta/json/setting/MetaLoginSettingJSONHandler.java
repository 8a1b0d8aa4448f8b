/*
 * Round-trips login settings between MetaLoginSetting and JSON: the processes named for login,
 * logout, password change and timeout, the SSO provider, the normal-app login value, the
 * session-parameter and multi-language flags and an integer encryption type. Both methods use the
 * same nine keys, and newInstance provides the empty setting that fromJSONImpl fills.
 */
package com.vellelia.yes.meta.json.setting;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;

import org.json.JSONObject;

public class MetaLoginSettingJSONHandler extends AbstractJSONHandler<MetaLoginSetting, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaLoginSetting meta, SolutionSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "normalAppLogin", meta.getNormalAppLogin());
		JSONHelper.writeToJSON(json, "loginProcess", meta.getLoginProcess());
		JSONHelper.writeToJSON(json, "logoutProcess", meta.getLogoutProcess());
		// "SSOProvider" begins with capitals, unlike the other keys; fromJSONImpl reads the
		// identical spelling, and JSON keys are case-sensitive.
		JSONHelper.writeToJSON(json, "SSOProvider", meta.getSSOProvider());
		JSONHelper.writeToJSON(json, "sessionPara", meta.isSessionPara());
		JSONHelper.writeToJSON(json, "multiLang", meta.isMultiLang());
		JSONHelper.writeToJSON(json, "encryptType", meta.getEncryptType());
		JSONHelper.writeToJSON(json, "changePwdProcess", meta.getChangePwdProcess());
		JSONHelper.writeToJSON(json, "overtimeProcess", meta.getOvertimeProcess());
	}

	@Override
	public MetaLoginSetting newInstance() {
		return new MetaLoginSetting();
	}

	@Override
	public void fromJSONImpl(MetaLoginSetting meta, JSONObject json) throws Throwable {
		meta.setNormalAppLogin(json.optString("normalAppLogin"));
		meta.setLoginProcess(json.optString("loginProcess"));
		meta.setLogoutProcess(json.optString("logoutProcess"));
		meta.setSSOProvider(json.optString("SSOProvider"));
		// Absent flags read as false and an absent encryptType as 0 through org.json's opt
		// defaults, so a missing key overwrites any value the setting already held.
		meta.setSessionPara(json.optBoolean("sessionPara"));
		meta.setMultiLang(json.optBoolean("multiLang"));
		meta.setEncryptType(json.optInt("encryptType"));
		meta.setChangePwdProcess(json.optString("changePwdProcess"));
		meta.setOvertimeProcess(json.optString("overtimeProcess"));
	}

}
