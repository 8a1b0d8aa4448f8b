/*
 * Reads and writes the top-level attributes of a mobile definition, covering CSS, navigation bar,
 * version path, language flag, password retry limits, server version, keyboard flag, icons,
 * fullscreen type and status-bar colour. save writes the same attribute names that load reads,
 * with matching defaults, so the two stay in step. Only FullscreenType and DisableKeyboard treat a
 * missing attribute differently from a default value.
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
	public void load(Document doc, Element domElement, MetaMobileDef metaObject, int serviceType) {
		metaObject.setCss(DomHelper.readAttr(domElement, "CSS", ""));
		metaObject.setHasNavigationBar(DomHelper.readAttr(domElement, "HasNavigationBar", ""));
		metaObject.setVersionPath(DomHelper.readAttr(domElement, "VersionPath", ""));
		// SysLanguage defaults to true, and save passes the same true default.
		metaObject.setSysLanguage(DomHelper.readAttr(domElement, "SysLanguage", true));
		// PassErrorCount defaults to 0 and PassEnableTime to 60, and save uses the same pair of
		// defaults.
		metaObject.setPassErrorCount(DomHelper.readAttr(domElement, "PassErrorCount", 0));
		metaObject.setPassEnableTime(DomHelper.readAttr(domElement, "PassEnableTime", 60));
		// The String cast picks the string overload, so a missing ServerVersion yields null rather
		// than an empty string.
		metaObject.setServerVersion(DomHelper.readAttr(domElement, "ServerVersion", (String)null));
		// readBool with a null default keeps three states: true, false, or null when the attribute
		// is absent.
		metaObject.setDisableKeyboard(DomHelper.readBool(domElement, "DisableKeyboard", null));
		metaObject.setRequiredIcon(DomHelper.readAttr(domElement, "RequiredIcon", ""));
		metaObject.setCheckRulePassIcon(DomHelper.readAttr(domElement, "CheckRulePassIcon", ""));
		metaObject.setCheckRuleErrorIcon(DomHelper.readAttr(domElement, "CheckRuleErrorIcon", ""));
		// FullscreenType is parsed only when the attribute exists. When it is missing, the setter
		// is never called and the object keeps whatever fullscreen type it already had.
		String fullScreenType = DomHelper.readAttr(domElement, "FullscreenType", (String)null); 
		if (fullScreenType != null) {
			metaObject.setFullscreenType(FullscreenType.parse(fullScreenType));
		}
		metaObject.setStatusBarColor(DomHelper.readAttr(domElement, "StatusBarColor", (String)null));
	}

	@Override
	public void save(Document doc, Element domElement, MetaMobileDef metaObject, int serviceType) {
		DomHelper.writeAttr(domElement, "CSS", metaObject.getCss(), "");
		DomHelper.writeAttr(domElement, "HasNavigationBar", metaObject.getHasNavigationBar(), "");
		DomHelper.writeAttr(domElement, "VersionPath", metaObject.getVersionPath(), "");
		DomHelper.writeAttr(domElement, "SysLanguage", metaObject.isSysLanguage(), true);
		// intValue unboxes the getter results, so save requires PassEnableTime and PassErrorCount
		// to be non-null.
		DomHelper.writeAttr(domElement, "PassEnableTime", metaObject.getPassEnableTime().intValue(), 60);
		DomHelper.writeAttr(domElement, "PassErrorCount", metaObject.getPassErrorCount().intValue(), 0);
		DomHelper.writeAttr(domElement, "ServerVersion", metaObject.getServerVersion(), (String)null);
		// DisableKeyboard is written only when set; a null value leaves no attribute, matching the
		// null default in load.
		if (metaObject.isDisableKeyboard() != null) {
			DomHelper.writeAttr(domElement, "DisableKeyboard", metaObject.isDisableKeyboard(), false);
		}
		DomHelper.writeAttr(domElement, "RequiredIcon", metaObject.getRequiredIcon(), "");
		DomHelper.writeAttr(domElement, "CheckRulePassIcon", metaObject.getCheckRulePassIcon(), "");
		DomHelper.writeAttr(domElement, "CheckRuleErrorIcon", metaObject.getCheckRuleErrorIcon(), "");
		// FullscreenType is written through FullscreenType.format with an empty default, so it
		// uses the same text form that parse reads in load.
		DomHelper.writeAttr(domElement, "FullscreenType", FullscreenType.format(metaObject.getFullscreenType()), "");
		DomHelper.writeAttr(domElement, "StatusBarColor", metaObject.getStatusBarColor(), (String)null);
	}

}
