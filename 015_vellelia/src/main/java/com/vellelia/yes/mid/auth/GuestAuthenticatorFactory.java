/*
 * Produces guest authenticators. On the first call it reads the guest authenticate provider class
 * name from the session settings. Each call then either instantiates that class by reflection or,
 * with no provider configured, falls back to GuestAuthenticate.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.auth.IGuestAuthenticate;
import com.vellelia.yigo.mid.base.IServiceContext;

public class GuestAuthenticatorFactory {

	/**
	 * Set after the first lookup, so the settings are read only once even when no provider is
	 * configured.
	 */
	private boolean inited = false;
	/**
	 * Stays null when the setting, the session or the provider name is missing or empty.
	 */
	private String path = null;

	public IGuestAuthenticate newAuthenticator(IServiceContext context) throws Throwable {
		if (!this.inited) {
			MetaSetting setting = context.getVE().getMetaFactory().getSetting();
			if (setting != null) {
				MetaSession session = setting.getSession();
				if (session != null) {
					String guestProvider = session.getGuestAuthenticateProvider();
					if (guestProvider != null && guestProvider.length() > 0) {
						this.path = guestProvider;
					}
				}
			}
			this.inited = true;
		}
		
		if (this.path == null) {
			return new GuestAuthenticate();
		}
		else {
			// Builds a new instance per call; the named class must implement IGuestAuthenticate or
			// the cast fails.
			return (IGuestAuthenticate)ReflectUtil.newInstance(this.path);
		}
	}

	private static GuestAuthenticatorFactory instance = null;

	public static GuestAuthenticatorFactory getInstance() {
		if (instance == null) {
			instance = new GuestAuthenticatorFactory();
		}
		return instance;
	}
}
