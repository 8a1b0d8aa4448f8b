/*
 * Declares a string-keyed store of session records with a timeout, lookup, removal and key
 * listing, and the three constants name the app, mobile and temp session caches.
 */
package com.vellelia.yigo.mid.session;

import java.util.List;
import java.util.Set;

public interface ISessionInfoMap {
	
	  static final String APP_SESSION_CACHE = "SessionCache";
	  
	  static final String MOBILE_SESSION_CACHE = "MobileCache";
	  
	  static final String TEMP_SESSION_CACHE = "TempCache";
	  
	  int getTimeout();
	  
	  void setTimeout(int paramInt);
	  
	  void put(String paramString, ISessionInfo paramISessionInfo);
	  
	  ISessionInfo get(String paramString);
	  
	  boolean contains(String paramString);
	  
	  void remove(String paramString);
	  
	  Set<String> getKeys();
	  
	  long size();
	  
	  @Deprecated
	  default long size(String appKey) {
		  return -1L;
	  }
	  
	  boolean isEmpty();
	  
	  void removeAll(List<String> paramList);
	}
