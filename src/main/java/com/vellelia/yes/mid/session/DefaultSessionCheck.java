/*
 * Checks a session by choosing an auth-check provider and passing it the VE, the Env and the Env's
 * client ID.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.setting.MetaAuthService;
import com.vellelia.yigo.meta.setting.MetaAuthServices;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.session.IAuthCheckProvider;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

public class DefaultSessionCheck {
	public void check(VE ve, Env env) throws Throwable {
		IAuthCheckProvider provider = null;
		
		String clientID = env.getClientID();
		// The cast requires callers to pass a MidVE, which supplies the app key and the settings.
		MidVE midVe = (MidVE)ve;
		String appKey = midVe.getAppKey();
		MetaSetting setting = midVe.getMetaFactory().getSetting();
		
		// A provider class is created by reflection only when the app key is non-empty and the
		// settings define an auth service for it. Otherwise the default provider singleton is
		// used.
		if (appKey != null && !appKey.isEmpty() && setting != null){
			MetaAuthServices services = setting.getAuthServices();
			if (services != null) {
				MetaAuthService service = services.get(appKey);
				if (service != null){
					provider = (IAuthCheckProvider)ReflectHelper.newInstance(ve, service.getImpl());
				}
			}
		}
		
		if (provider == null){
			provider = impl_DefaultAuthCheckProvider.getInstance();
		}
		
		provider.checkSession(midVe, env, clientID);
	}
}
