/*
 * Static holder for two session view containers, one for web and one for mobile, each set and read
 * independently.
 */
package com.vellelia.yes.mid.session.view;

// 视图信息的持有类
public class SessionViewInfoContainerHolder {
    /**
     * Stays null until setInstance runs, so callers of getInstance must allow for null; a later
     * setInstance replaces the container.
     */
    private static ISessionViewInfoContainer sessionViewInfoContainer;

    /** The mobile tree's container, beside the web one. */
    private static ISessionViewInfoContainer mobileSessionViewInfoContainer;
    
    public static void setInstance(ISessionViewInfoContainer infoContainer) {
        sessionViewInfoContainer = infoContainer;
    }

    public static ISessionViewInfoContainer getInstance() {
        return sessionViewInfoContainer;
    }

    public static void setMobileInstance(ISessionViewInfoContainer infoContainer) {
        mobileSessionViewInfoContainer = infoContainer;
    }

    public static ISessionViewInfoContainer getMobileInstance() {
        return mobileSessionViewInfoContainer;
    }
}
