/*
 * Picks the guest authenticator. The first call reads guestAuthenticateProvider from the session
 * setting and caches it. Each later call either creates that class by reflection or returns a new
 * GuestAuthenticate.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.auth.IGuestAuthenticate;
import com.vellelia.yigo.mid.base.IServiceContext;

public class GuestAuthenticatorFactory {

	/**
	 * Set after the first lookup even when no provider is configured, so the setting is read only
	 * once per factory and later changes to it are not picked up.
	 */
	private boolean inited = false;
	/**
	 * Stays null unless a non-empty provider class name was found, and null selects
	 * GuestAuthenticate.
	 */
	private String path = null;
	
	private static GuestAuthenticatorFactory instance = null;

	public IGuestAuthenticate newAuthenticator(IServiceContext context) throws Throwable {
		
		if(!this.inited){
			MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
			if (metaSetting != null) {
		     	MetaSession metaSession = metaSetting.getSession();
		     	if (metaSession != null) {
		     		String guestAuthenticateProvider = metaSession.getGuestAuthenticateProvider();
		     		if(guestAuthenticateProvider != null && guestAuthenticateProvider.length() > 0){
		     			this.path = guestAuthenticateProvider;
		     		}
			    }
			}
			this.inited = true;
		}
		
		if (path == null) {
			return new GuestAuthenticate();
		}
		else {
			// Only the class name is cached, so a new provider instance is created on every call.
			return (IGuestAuthenticate) ReflectHelper.newInstance(context.getVE(), path);			
		}
	}
	
	public static GuestAuthenticatorFactory getInstance() {
		
		if (instance == null) {
			instance = new GuestAuthenticatorFactory();
		}
		
		return instance;
	}
}
