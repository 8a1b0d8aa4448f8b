/*
 * Static holder for four session info providers: temp, normal, mobile and overtime. Each setter
 * overwrites its slot with no checks, and each getter returns null until its setter has run.
 * getProvider chooses among the first three by type code; the overtime provider is reachable only
 * through its own getter.
 */
package com.vellelia.yigo.mid.session;

public class SessionInfoProviderHolder {
    private static ISessionInfoProvider simpleProvider = null;

    private static ISessionInfoProvider mobileProvider = null;

    private static ISessionInfoProvider tmpProvider = null;

    /** The sessions ended by a timeout (LogOvertime moves them here; EvictExpiredSessionJob clears them). */
    private static ISessionInfoProvider overtimeProvider = null;


    /**
     * Private so the holder is used only through its static methods.
     */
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

	public static void setTempInstance(ISessionInfoProvider instance) {
		tmpProvider = instance;
	}

    public static void setSimpleInstance(ISessionInfoProvider instance) {
        simpleProvider = instance;
    }

    public static void setMobileInstance(ISessionInfoProvider instance) {
        mobileProvider = instance;
    }

    public static ISessionInfoProvider getOvertimeProvider() {
        return overtimeProvider;
    }

    public static void setOvertimeInstance(ISessionInfoProvider instance) {
        overtimeProvider = instance;
    }

    // 0: temp session, 1: normal session, 2: mobile session
    public static ISessionInfoProvider getProvider(int sessionInfoType) {
        ISessionInfoProvider isessionInfoprovider = null;
        // Example: 2 returns the mobile provider, while 3 or -1 falls to default and returns null,
        // as does any code whose slot is still unset.
        switch (sessionInfoType) {
			case 0:
				isessionInfoprovider = tmpProvider;
				break;
			case 1:
	            isessionInfoprovider = simpleProvider;
	            break;
	        case 2:
	            isessionInfoprovider = mobileProvider;
	            break;
	        default:
	            break;
        }
        return isessionInfoprovider;
    }
}
