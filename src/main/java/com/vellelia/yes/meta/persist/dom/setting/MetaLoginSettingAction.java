/*
 * Maps login settings between a login element's attributes and a MetaLoginSetting. Process names
 * and providers are strings with empty fallbacks, and SessionPara and MultiLang are booleans that
 * default to false. The encryption type is stored as text and converted through EncryptType. Load
 * and save must keep the same names and fallbacks.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.EncryptType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaLoginSettingAction extends BaseDomAction<MetaLoginSetting> {

	public MetaLoginSettingAction() {
	}

	@Override
	public void load(Document doc, Element node, MetaLoginSetting obj, int runStyle) {
		obj.setNormalAppLogin(DomHelper.readAttr(node, "NormalAppLogin", ""));
		obj.setLoginProcess(DomHelper.readAttr(node, "LoginProcess", ""));
		obj.setLogoutProcess(DomHelper.readAttr(node, "LogoutProcess", ""));
		// The XML attribute is spelled ChangePWDProcess while the accessors use ChangePwdProcess.
		// Save writes the same ChangePWDProcess name, and that spelling is what the stored element
		// carries.
		obj.setChangePwdProcess(DomHelper.readAttr(node, "ChangePWDProcess", ""));
		obj.setOvertimeProcess(DomHelper.readAttr(node, "OvertimeProcess", ""));
		obj.setSessionPara(DomHelper.readAttr(node, "SessionPara", false));
		obj.setMultiLang(DomHelper.readAttr(node, "MultiLang", false));
		obj.setSSOProvider(DomHelper.readAttr(node, "SSOProvider", ""));
		// The attribute is read as text with "RSA" as its fallback and then converted by
		// EncryptType.parse. An element without EncryptType therefore gets whatever parse returns
		// for "RSA".
		obj.setEncryptType(EncryptType.parse(DomHelper.readAttr(node, "EncryptType", "RSA")));
	}

	@Override
	public void save(Document doc, Element node, MetaLoginSetting obj, int runStyle) {
		DomHelper.writeAttr(node, "NormalAppLogin", obj.getNormalAppLogin(),"");
		DomHelper.writeAttr(node, "LoginProcess", obj.getLoginProcess(),"");
		DomHelper.writeAttr(node, "LogoutProcess", obj.getLogoutProcess(),"");
		DomHelper.writeAttr(node, "ChangePWDProcess", obj.getChangePwdProcess(),"");
		DomHelper.writeAttr(node, "OvertimeProcess", obj.getOvertimeProcess(),"");
		DomHelper.writeAttr(node, "SessionPara", obj.isSessionPara(), false);
		DomHelper.writeAttr(node, "MultiLang", obj.isMultiLang(), false);
		DomHelper.writeAttr(node, "SSOProvider", obj.getSSOProvider(), "");
		// The reverse conversion runs through EncryptType.toString and is compared against the
		// same "RSA" fallback used in load.
		DomHelper.writeAttr(node, "EncryptType", EncryptType.toString(obj.getEncryptType()), "RSA");
	}

}
