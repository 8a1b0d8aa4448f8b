/*
 * Maps Mobile-prefixed service names to mobile provider instances and copies them into a caller's
 * map, in the same way as ServiceProviderForNormal. The instances are created once, at class
 * initialization, and shared by every map filled. The table has thirteen rows, each with a
 * distinct name.
 */
package com.vellelia.yes.mid.servlet.provider;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.services.CloseFormService;
import com.vellelia.yes.mid.mobile.web.services.ComboBoxService;
import com.vellelia.yes.mid.mobile.web.services.DealWithEventService;
import com.vellelia.yes.mid.mobile.web.services.DealWithTreeEventService;
import com.vellelia.yes.mid.mobile.web.services.HttpAuthenticateService;
import com.vellelia.yes.mid.mobile.web.services.LoadFormService;
import com.vellelia.yes.mid.mobile.web.services.LoadPictureService;
import com.vellelia.yes.mid.web.services.LoadTreeMenuService;
import com.vellelia.yes.mid.mobile.web.services.ProxyUIService;
import com.vellelia.yes.mid.mobile.web.services.SearchBoxProviderService;
import com.vellelia.yes.mid.mobile.web.services.SessionRightsService;
import com.vellelia.yes.mid.mobile.web.services.ValueChangedService;
import com.vellelia.yes.mid.mobile.web.services.WebDictService;
import com.vellelia.yigo.mid.service.IServiceProvider;

public final class ServiceProviderForMobile {
	// service name -> service provider
	private static final Object[][] services = {
		  {"MobileSearchBoxProviderService", new SearchBoxProviderService()}
		, {"MobileProxyUIService", new ProxyUIService()}
		, {"MobileHttpAuthenticate", new HttpAuthenticateService()}
		, {"MobileComboBoxService", new ComboBoxService()}
		, {"MobileSessionRights", new SessionRightsService()}
		, {WebServiceNameForMobile.DEALWITHEVENT, new DealWithEventService()}
		, {WebServiceNameForMobile.DEALWITHTREEEVENT, new DealWithTreeEventService()}
		, {WebServiceNameForMobile.VALUECHANGED, new ValueChangedService()}
		, {WebServiceNameForMobile.LOADTREEMENU, new LoadTreeMenuService()}
		, {WebServiceNameForMobile.WEBDICTSERVICE, new WebDictService()}
		, {WebServiceNameForMobile.LOADPICTURE, new LoadPictureService()}
		, {WebServiceNameForMobile.CLOSEFORM, new CloseFormService()}
		, {WebServiceNameForMobile.LOADFORM, new LoadFormService()}
	};

	/**
	 * Returns the table array itself, not a copy, so a caller's change to a row also changes what
	 * later loadServices calls put.
	 */
	public static Object[][] getServices() {
		return services;
	}

	/**
	 * Puts each row into destServices in order; a row of the wrong shape throws ClassCastException
	 * part way through. The tree-menu row uses the non-mobile LoadTreeMenuService class under a
	 * Mobile name.
	 */
	public static void loadServices(StringHashMap<IServiceProvider<?>> destServices)  {
		int length  = services.length;
		for (int i = 0; i < length; i++) {
			Object[] service = services[i];
			destServices.put((String)service[0], (IServiceProvider<?>) service[1]);
		}
	}

}
