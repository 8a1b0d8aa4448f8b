/*
 * Copies the mobile definition's root attributes between a DOM element and a MetaMobileDef. Load
 * passes each attribute to a setter, and save writes each getter back under the same name. Both
 * sides give the same third argument for every attribute except DisableKeyboard and
 * FullscreenType, which are handled separately.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.FullscreenType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMobileDefAction extends BaseDomAction<MetaMobileDef> {

	@Override
	public void load(Document document, Element element, MetaMobileDef meta, int runtimeVersion) {
		meta.setCss(DomHelper.readAttr(element, "CSS", ""));
		meta.setHasNavigationBar(DomHelper.readAttr(element, "HasNavigationBar", ""));
		meta.setVersionPath(DomHelper.readAttr(element, "VersionPath", ""));
		meta.setSysLanguage(DomHelper.readAttr(element, "SysLanguage", true));
		meta.setPassErrorCount(DomHelper.readAttr(element, "PassErrorCount", 0));
		meta.setPassEnableTime(DomHelper.readAttr(element, "PassEnableTime", 60));
		meta.setServerVersion(DomHelper.readAttr(element, "ServerVersion", null));
		// readBool is given a null default, so the setting has three states and an absent
		// attribute can be told apart from an explicit false.
		meta.setDisableKeyboard(DomHelper.readBool(element, "DisableKeyboard", null));
		meta.setRequiredIcon(DomHelper.readAttr(element, "RequiredIcon", ""));
		meta.setCheckRulePassIcon(DomHelper.readAttr(element, "CheckRulePassIcon", ""));
		meta.setCheckRuleErrorIcon(DomHelper.readAttr(element, "CheckRuleErrorIcon", ""));
		// FullscreenType is read as raw text and parsed only when present. A missing attribute
		// leaves the object's current fullscreen type as it is, instead of passing null to
		// FullscreenType.parse.
		String fullScreenType = DomHelper.readAttr(element, "FullscreenType", null);
		if (fullScreenType != null) {
			meta.setFullscreenType(FullscreenType.parse(fullScreenType));
		}		
		meta.setStatusBarColor(DomHelper.readAttr(element, "StatusBarColor", null));
	}

	@Override
	public void save(Document document, Element element, MetaMobileDef meta, int runtimeVersion) {
		DomHelper.writeAttr(element, "CSS", meta.getCss(), "");
		DomHelper.writeAttr(element, "HasNavigationBar", meta.getHasNavigationBar(), "");
		DomHelper.writeAttr(element, "VersionPath", meta.getVersionPath(), "");
		DomHelper.writeAttr(element, "SysLanguage", meta.isSysLanguage(), true);
		// PassEnableTime is written before PassErrorCount, the reverse of load. DOM attributes
		// have no order, so this does not change the saved element.
		DomHelper.writeAttr(element, "PassEnableTime", meta.getPassEnableTime(), 60);
		DomHelper.writeAttr(element, "PassErrorCount", meta.getPassErrorCount(), 0);
		DomHelper.writeAttr(element, "ServerVersion", meta.getServerVersion(), null);
		// Skipping the write when the value is null keeps the unset state from being saved as
		// false. A set true or false is written with false as the default.
		if (meta.isDisableKeyboard() != null) {
			DomHelper.writeAttr(element, "DisableKeyboard", meta.isDisableKeyboard(), false);
		}
		DomHelper.writeAttr(element, "RequiredIcon", meta.getRequiredIcon(), "");
		DomHelper.writeAttr(element, "CheckRulePassIcon", meta.getCheckRulePassIcon(), "");
		DomHelper.writeAttr(element, "CheckRuleErrorIcon", meta.getCheckRuleErrorIcon(), "");
		// Unlike load, this always formats the current type with an empty-string default, so
		// FullscreenType.format must accept whatever value the object holds.
		DomHelper.writeAttr(element, "FullscreenType", FullscreenType.format(meta.getFullscreenType()), "");
		DomHelper.writeAttr(element, "StatusBarColor", meta.getStatusBarColor(), null);
	}

}
