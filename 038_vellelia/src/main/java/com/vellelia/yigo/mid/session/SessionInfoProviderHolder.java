/*
 * Keeps one provider each for simple, mobile and temp sessions in static fields that stay null
 * until the matching set method runs. getProvider picks one of them by mode number.
 */
package com.vellelia.yigo.mid.session;

public class SessionInfoProviderHolder {

	private static ISessionInfoProvider simpleProvider = null;
	private static ISessionInfoProvider mobileProvider = null;
	private static ISessionInfoProvider tmpProvider = null;

	private SessionInfoProviderHolder() {

	}

	public static ISessionInfoProvider getSimpleProvider() {
		return simpleProvider;
	}

	public static ISessionInfoProvider getMobileProvider() {
		return mobileProvider;
	}

	public static ISessionInfoProvider getTempProvider() {
		return tmpProvider;
	}

	public static void setTempInstance(ISessionInfoProvider provider) {
		tmpProvider = provider;

	}

	public static void setSimpleInstance(ISessionInfoProvider provider) {
		simpleProvider = provider;
	}

	public static void setMobileInstance(ISessionInfoProvider provider) {
		mobileProvider = provider;
	}

	// 模式: 0 临时, 1 普通, 2 移动
	public static ISessionInfoProvider getProvider(int mode) {
		ISessionInfoProvider provider = null;
		// Mode 1 gives the simple provider, 0 the temp provider and 2 the mobile provider. Any
		// other mode, such as 3, returns null, as does a mode whose provider was never set.
		switch (mode) {
		case ISessionInfo.Normal:
			provider = simpleProvider;
			break;
		case 0:
			provider = tmpProvider;
			break;
		case 2:
			provider = mobileProvider;
			break;
		default:
			break;
		}
		return provider;
	}
}
