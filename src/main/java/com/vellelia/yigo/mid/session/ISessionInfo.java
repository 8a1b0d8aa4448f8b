/*
 * Declares the state held for one login session: client and operator identity, login and activity
 * times, role IDs, a parameter map, cluster placement, a validation code with a failed-login
 * counter, and guest or authenticated status. Only some values have setters, so the rest are fixed
 * by whatever implementation creates the session.
 */
package com.vellelia.yigo.mid.session;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Data kept for one login session.
 */
public abstract interface ISessionInfo {
  /**
   * Normal and Temp are the values for getType.
   */
  public static final int Normal = 1;
  
  /**
   * These codes differ from the ones SessionInfoProviderHolder.getProvider takes, where 0 selects
   * temp and 1 normal sessions.
   */
  public static final int Temp = 2;
  
  public abstract void setClientID(String clientID);
  
  public abstract String getClientID();
  
  public abstract String getIP();
  
  public abstract int getMode();
  
  public abstract long getOperatorID();
  
  public abstract long getUserOperatorID();
  
  public abstract void setOperatorID(long operatorID);
  
  public abstract void setUserOperatorID(long userOperatorID);
  
  public abstract Date getLoginTime();
  
  public abstract Date getLastActiveTime();
  
  public abstract void setLastActiveTime(Date lastActiveTime);
  
  public abstract ArrayList<Long> getRoleIDList();
  
  public abstract Map<String, Object> getSessionParas();
  
  public abstract void setSessionParas(Map<String, Object> sessionParas);
  
  public abstract long getClusterID();
  
  public abstract int getType();
  
  public abstract void setValidateCode(String validateCode);
  
  public abstract String getValidateCode();
  
  /**
   * Adds one to the count returned by getLoginFailedCount.
   */
  public abstract void recordLoginFailed();
  
  /**
   * Only recordLoginFailed raises this count, and no reset is declared here.
   */
  public abstract int getLoginFailedCount();
  
  public abstract Date getCreateTime();
  
  public abstract void setTicketID(int ticketID);
  
  public abstract int getTicketID();
  
  public abstract long getGuestUserID();
  
  public abstract String getAppID();
  
  public abstract void setClusterID(long clusterID);
  
  public abstract boolean isGuestLogin();
  /**
   * The authenticated flag can change after creation, while isGuestLogin has no setter.
   */
  public abstract void setAuthenticated(boolean authenticated);
  public abstract boolean isAuthenticated();
  
  /**
   * Returns a session of the same interface type.
   */
  public abstract ISessionInfo clone();
}
