/*
 * Gates a service call on the caller's service rights. It reads the caller's session from the
 * Env's client id and gets the service id from the provider. It then lets the call through when
 * the context is exactly a NullContext or the id is whitelisted. Otherwise it loads the session's
 * Permission and throws a RuntimeException when that Permission lacks the id. Passing means
 * returning normally.
 */
package com.vellelia.yes.mid.servicerights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.sys.NullContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.IServiceRightChecker;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceRightChecker implements IServiceRightChecker {

	private static final Logger logger = LoggerFactory.getLogger(ServiceRightChecker.class);

	@Override
	public void serviceRightCheck(IServiceContext isc, IServiceProvider<IServiceContext> provider, String cmd, Map<String, Object> args) throws Throwable {
		logger.debug("---serviceRightCheck!!!!!! cmd:" + cmd);
		
		Env env = isc.getVE().getEnv();
		
		// The session map comes from the provider for the Env's mode and is keyed by client id.
		ISessionInfo sessionInfo = SessionInfoProviderHolder.getProvider(env.getMode()).getSessionInfoMap()
				.get(env.getClientID());

		MidLoadServiceRightsIOImpl imp = new MidLoadServiceRightsIOImpl();

		// Casting args requires the caller to pass a StringHashMap; any other Map type throws
		// ClassCastException here.
		String serviceID = provider.getServiceId(isc, cmd, (StringHashMap<Object>) args);
		logger.debug("---serviceRightCheck!!!!!! serviceID:" + serviceID);

		// NullContext 的服务不做服务权限检查
		if (NullContext.class.getName().equals(isc.getClass().getName())) {
			return;
		}

		// 在服务白名单中 直接退出（放行）
		if (imp.inServiceWhiteList((DefaultContext)isc, serviceID)) {
			return;
		}

		Permission permission = imp.LoadServiceRights((DefaultContext)isc, sessionInfo, serviceID);

		boolean hasRight = imp.hasServiceRight(permission, serviceID);

		if (hasRight == false) {
			// Denial surfaces as an unchecked exception naming the service id.
			throw new RuntimeException("Don't have the service right! ServiceID:" + serviceID);
		}
	}

	/**
	 * test
	 */
	public static void main(String[] args) {
		System.out.println("NullContext.class:" + NullContext.class);
		System.out.println("NullContext.class.getName():" + NullContext.class.getName());

		// Prints java.lang.Class, since getClass on a class literal returns the Class of Class.
		System.out.println("NullContext.class.getClass():" + NullContext.class.getClass());

	}
}
