/*
 * Loads and saves session settings as attributes of a single DOM element, covering timeouts, login
 * limits, session parameter hooks, authentication providers and account lockout, with load and
 * save using the same names and defaults.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaSession;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSessionAction extends BaseDomAction<MetaSession>{
	@Override
	public void load(Document document, Element element, MetaSession meta, int runType) {
		// Timeout falls back to 3600 and MaxLoginCount to -1 when absent, while the other numeric
		// settings fall back to 0; save passes the same values as its defaults.
		meta.setTimeout(DomHelper.readAttr(element, "Timeout", 3600));
		meta.setMobileTimeout(DomHelper.readAttr(element, "MobileTimeout", 0));
		meta.setEnableLock(DomHelper.readAttr(element, "EnableLock", false));
		meta.setMaxLoginCount(DomHelper.readAttr(element, "MaxLoginCount", -1));
		meta.setSessionParaKey(DomHelper.readAttr(element, "SessionParaKey", ""));
		meta.setSessionParaTitle(DomHelper.readAttr(element, "SessionParaTitle", ""));
		meta.setSessionParaItemsProvider(DomHelper.readAttr(element, "SessionParaItemsProvider", ""));
		meta.setSessionParaProcess(DomHelper.readAttr(element, "SessionParaProcess", ""));
		meta.setSessionParaAsCluster(DomHelper.readAttr(element, "SessionParaAsCluster", false));
		meta.setAuthenticateProvider(DomHelper.readAttr(element, "AuthenticateProvider", ""));
		meta.setGuestAuthenticateProvider(DomHelper.readAttr(element, "GuestAuthenticateProvider", ""));
		meta.setAccountLockoutDuration(DomHelper.readAttr(element, "AccountLockoutDuration", 0));
		meta.setAccountLockoutThreshold(DomHelper.readAttr(element, "AccountLockoutThreshold", 0));
		// UserLockInfoIsPersist is read with readBool and written with writeAttr, both with a
		// false default.
		meta.setUserLockInfoIsPersist(DomHelper.readBool(element, "UserLockInfoIsPersist", false));
	}
	
	@Override
	public void save(Document document, Element element,
			MetaSession meta, int runType) {
		// The numeric getters return boxed values that are unboxed with intValue, so save needs
		// Timeout, MobileTimeout, MaxLoginCount, AccountLockoutDuration and
		// AccountLockoutThreshold to be non-null; load sets each of them, so a meta filled by load
		// meets this.
		DomHelper.writeAttr(element, "Timeout", meta.getTimeout().intValue(), 3600);
		DomHelper.writeAttr(element, "MobileTimeout", meta.getMobileTimeout().intValue(), 0);
		DomHelper.writeAttr(element, "EnableLock", meta.isEnableLock(), false);
		DomHelper.writeAttr(element, "MaxLoginCount", meta.getMaxLoginCount().intValue(), -1);
		DomHelper.writeAttr(element, "SessionParaKey", meta.getSessionParaKey(), "");
		DomHelper.writeAttr(element, "SessionParaTitle", meta.getSessionParaTitle(), "");
		DomHelper.writeAttr(element, "SessionParaItemsProvider", meta.getSessionParaItemsProvider(), "");
		DomHelper.writeAttr(element, "SessionParaProcess", meta.getSessionParaProcess(), "");
		DomHelper.writeAttr(element, "SessionParaAsCluster", meta.isSessionParaAsCluster(), false);
		DomHelper.writeAttr(element, "AuthenticateProvider", meta.getAuthenticateProvider(), "");
		DomHelper.writeAttr(element, "GuestAuthenticateProvider", meta.getGuestAuthenticateProvider(), "");
		DomHelper.writeAttr(element, "AccountLockoutDuration", meta.getAccountLockoutDuration().intValue(), 0);
		DomHelper.writeAttr(element, "AccountLockoutThreshold", meta.getAccountLockoutThreshold().intValue(), 0);
		DomHelper.writeAttr(element, "UserLockInfoIsPersist", meta.getUserLockInfoIsPersist(), false);
	}	
}
