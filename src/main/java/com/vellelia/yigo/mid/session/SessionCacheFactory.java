/*
 * Holds one cache factory. setInstance only takes effect while none is set, so the first non-null
 * value wins and later calls are ignored.
 */
package com.vellelia.yigo.mid.session;

public class SessionCacheFactory {
  private static ICacheFactory INSTANCE = null;
  
  public static ICacheFactory getInstance() {
    return INSTANCE;
  }
  
  public static void setInstance(ICacheFactory instance) {
    if (INSTANCE == null)
      INSTANCE = instance; 
  }
}
