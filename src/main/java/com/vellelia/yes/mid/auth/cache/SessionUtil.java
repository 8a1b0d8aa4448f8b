/*
 * Counts the sessions in a cache whose application ID equals a given one.
 */
package com.vellelia.yes.mid.auth.cache;

import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.tools.cache.ICache;

import java.util.List;

public class SessionUtil {

    public static int getCountByAppID(ICache<String, ISessionInfo> cache, String appID) {
        // A null or empty ID skips the scan and returns the whole cache size.
        if (appID == null || appID.isEmpty()) {
            return cache.size();
        }
        
        int count = 0, size;
        List<ISessionInfo> sessions;
        
        sessions = cache.getValues();
        if (sessions == null) {
            return 0;
        }
        
        size = sessions.size();
        for (int i=0; i<size; i++) {
            ISessionInfo session = sessions.get(i);
            String sessAppID = session.getAppID();
            // Matching is exact and case-sensitive, and sessions with a null app ID never count;
            // for example, app IDs A, B, A with appID A give 2.
            if (sessAppID != null && sessAppID.equals(appID)) {
                count++;
            }
        }
        return count;
    }

}
