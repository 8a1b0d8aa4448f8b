/*
 * String-keyed map of session info with a timeout setting, lookup, removal and key listing; the
 * constants name the app, mobile and temporary session caches.
 */
package com.vellelia.yigo.mid.session;

import java.util.List;
import java.util.Set;

public abstract interface ISessionInfoMap {
  public static final String APP_SESSION_CACHE = "SessionCache";
  
  public static final String MOBILE_SESSION_CACHE = "MobileCache";
  
  public static final String TEMP_SESSION_CACHE = "TempCache";
  
  public abstract int getTimeout();
  
  public abstract void setTimeout(int timeout);
  
  public abstract void put(String key, ISessionInfo info);
  
  public abstract ISessionInfo get(String key);
  
  public abstract boolean contains(String key);
  
  public abstract void remove(String key);
  
  public abstract Set<String> getKeys();
  
  public abstract long size();
  
  /**
   * Without an override this returns -1, which no real size can equal, so callers can tell that
   * per-cache counts are unsupported.
   */
  public default long size(String cacheName) {
    return -1L;
  }
  
  public abstract boolean isEmpty();
  
  public abstract void removeAll(List<String> keys);
}
