/*
 * Copies session settings between a session element's attributes and a MetaSession. Load fills
 * each field from its attribute or a fallback, and save writes each field back under the same name
 * with the identical fallback. Numeric fields use int fallbacks: 3600 for Timeout, -1 for
 * MaxLoginCount and 0 for the rest. Keep the two lists in step when adding a setting.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaSession;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSessionAction extends BaseDomAction<MetaSession> {

	public MetaSessionAction() {
	}

	@Override
	public void load(Document doc, Element node, MetaSession obj, int runStyle) {
		// The int fallback selects the int overload of readAttr. If Timeout is absent, the session
		// gets 3600, the same value save passes as its fallback.
		obj.setTimeout(DomHelper.readAttr(node, "Timeout", 3600));
		obj.setMobileTimeout(DomHelper.readAttr(node, "MobileTimeout", 0));
		obj.setEnableLock(DomHelper.readAttr(node, "EnableLock", false));
		// MaxLoginCount is the only field with a negative fallback, -1. Save uses -1 as well, so
		// the two must change together.
		obj.setMaxLoginCount(DomHelper.readAttr(node, "MaxLoginCount", -1));
		obj.setSessionParaKey(DomHelper.readAttr(node, "SessionParaKey", ""));
		obj.setSessionParaItemsProvider(DomHelper.readAttr(node, "SessionParaItemsProvider", ""));
		obj.setSessionParaProcess(DomHelper.readAttr(node, "SessionParaProcess", ""));
		obj.setSessionParaAsCluster(DomHelper.readAttr(node, "SessionParaAsCluster", false));
		obj.setAuthenticateProvider(DomHelper.readAttr(node, "AuthenticateProvider", ""));
		obj.setGuestAuthenticateProvider(DomHelper.readAttr(node, "GuestAuthenticateProvider", ""));
		obj.setAccountLockoutDuration(DomHelper.readAttr(node, "AccountLockoutDuration", 0));
		obj.setAccountLockoutThreshold(DomHelper.readAttr(node, "AccountLockoutThreshold", 0));
		
	}

	@Override
	public void save(Document doc, Element node, MetaSession obj, int runStyle) {
		// Each call passes the same fallback that load uses for that attribute.
		DomHelper.writeAttr(node, "Timeout", obj.getTimeout(), 3600);
		DomHelper.writeAttr(node, "MobileTimeout", obj.getMobileTimeout(), 0);
		DomHelper.writeAttr(node, "EnableLock", obj.isEnableLock(), false);
		DomHelper.writeAttr(node, "MaxLoginCount", obj.getMaxLoginCount(), -1);
		DomHelper.writeAttr(node, "SessionParaKey", obj.getSessionParaKey(), "");
		DomHelper.writeAttr(node, "SessionParaItemsProvider", obj.getSessionParaItemsProvider(), "");
		DomHelper.writeAttr(node, "SessionParaProcess", obj.getSessionParaProcess(), "");
		DomHelper.writeAttr(node, "SessionParaAsCluster", obj.isSessionParaAsCluster(), false);
		DomHelper.writeAttr(node, "AuthenticateProvider", obj.getAuthenticateProvider(), "");
		DomHelper.writeAttr(node, "GuestAuthenticateProvider", obj.getGuestAuthenticateProvider(), "");
		DomHelper.writeAttr(node, "AccountLockoutDuration", obj.getAccountLockoutDuration(), 0);
		DomHelper.writeAttr(node, "AccountLockoutThreshold", obj.getAccountLockoutThreshold(), 0);

	}

}
