package com.vellelia.yes.mid.session.view;

// 视图信息的持有类
public class SessionViewInfoContainerHolder {
    /**
     * Unset until setInstance is called, so getInstance returns null before then.
     */
    private static ISessionViewInfoContainer sessionViewInfoContainer;
    
    public static void setInstance(ISessionViewInfoContainer infoContainer) {
        // A later call replaces the container for all callers.
        sessionViewInfoContainer = infoContainer;
    }

    public static ISessionViewInfoContainer getInstance() {
        return sessionViewInfoContainer;
    }
}
