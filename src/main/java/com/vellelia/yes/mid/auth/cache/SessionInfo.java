/*
 * Keeps the state of one user session: client, application and IP identifiers, operator, guest and
 * role IDs, login and activity times, a data source name, a cluster ID, a parameter map, a
 * validation code, a failed-login counter, a ticket, a user code and name, and an authenticated
 * flag. Most members are plain accessors. setClientID also stamps the application ID and creation
 * time, getSessionParas builds its map on first use, and clone gives the copy its own role list
 * and parameter map. The class is serializable and answers getType with 1.
 */
package com.vellelia.yes.mid.auth.cache;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.session.ISessionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SessionInfo implements ISessionInfo, com.vellelia.yigo.mid.session.ISessionInfo, Serializable, Cloneable {
   private static final long serialVersionUID = 7151467265671477841L;
   
   private String clientID = "";
   private String appID = "";
   private String ip = "";
   private int mode = -1;
   private long operatorID = -1;
   /**
    * The -1 default means no guest, because isGuestLogin reports a guest only for values above
    * zero.
    */
   private long guestUserID = -1;
   private ArrayList<Long> roleIDList = new ArrayList<Long>();
   private Date loginTime = null;
   private Date lastActiveTime = null;
   private String dsn = "";
   private long clusterID = -1;
   /**
    * Stays null until setSessionParas supplies a map or getSessionParas creates one.
    */
   private Map<String, Object> sessionParas = null;
   private String validateCode = null;
   /**
    * Has no initializer, so it starts at 0, unlike operatorID, which starts at -1.
    */
   private long userOperatorID;
   private int login_failed_count = 0;
   
   /**
    * Null until setClientID is first called; no other method sets it.
    */
   private Date createDate = null;
   
   private int ticketID = 0;
   
   private String userCode = "";
   private String userName = "";
   private boolean authenticated = false;
   
   /**
    * Besides storing the ID, this reads the current application ID from CoreSetting and resets the
    * creation time to now. Every call, even with the same ID, moves getCreateTime forward and
    * rereads the app ID.
    */
   public void setClientID(String ClientID) {
       this.clientID = ClientID;
       this.appID = CoreSetting.getInstance().getAppID();
       updateCreateTime();
   }
   
   public String getClientID() {
      return this.clientID;
   }

   @Override
	public long getGuestUserID() {
		return guestUserID;
	}

	public void setGuestUserID(long guestUserID) {
		this.guestUserID = guestUserID;
	}

   public void setIP(String ip) {
      this.ip = ip;
   }

   public String getIP() {
      return this.ip;
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public int getMode() {
      return this.mode;
   }

   public void setOperatorID(long OperatorID) {
      this.operatorID = OperatorID;
   }

   public long getOperatorID() {
      return this.operatorID;
   }

   public void setUserOperatorID(long userOperatorID) {
       this.userOperatorID = userOperatorID;
   }
   
   public long getUserOperatorID() {
       return this.userOperatorID;
   }
   
   /**
    * Returns the stored list itself, so a caller that adds or removes roles changes this session;
    * after setRoleIDList(null) it returns null.
    */
   public ArrayList<Long> getRoleIDList() {
      return this.roleIDList;
   }

   public void setRoleIDList(ArrayList<Long> rIDList) {
      this.roleIDList = rIDList;
   }

   public void setLoginTime(Date start) {
      this.loginTime = start;
   }

   public Date getLoginTime() {
      return this.loginTime;
   }

   public void setLastActiveTime(Date last) {
      this.lastActiveTime = last;
   }

   public Date getLastActiveTime() {
      return this.lastActiveTime;
   }

   public void setDSN(String dsn) {
      this.dsn = dsn;
   }

   public String getDSN() {
      return this.dsn;
   }

   public void setClusterID(long clusterID) {
      this.clusterID = clusterID;
   }

   public long getClusterID() {
      return this.clusterID;
   }

   public void setSessionParas(Map<String, Object> sessionParas) {
      this.sessionParas = sessionParas;
   }

   @Override
   public Map<String, Object> getSessionParas() {
      // Builds and keeps an empty map on the first call, so callers never get null here, even
      // after setSessionParas(null), and entries put into the returned map stay with the session.
      if (this.sessionParas == null) {
         this.sessionParas = new HashMap<String, Object>();
      }
      return this.sessionParas;
   }

   @Override
   public void setValidateCode(String validateCode) {
      this.validateCode = validateCode;
   }

   @Override
   public String getValidateCode() {
      return this.validateCode;
   }
   
   @Override
   public void recordLoginFailed() {
       // Grows by one per call with no cap; nothing in this class resets it.
       this.login_failed_count += 1;
   }
   
   public int getLoginFailedCount() {
       return this.login_failed_count;
   }

   @Override
   public String getAppID() {
      return this.appID;
   }
   //会话类型：用户会话
   public int getType() {
	   return 1;
   }

   public Date getCreateTime() {
	   return this.createDate;
   }
   
   private void updateCreateTime() {
	   this.createDate = new Date();
   }

	public void setTicketID(int ticketID) {
		this.ticketID = ticketID;
	}
	
	public int getTicketID() {
		return this.ticketID;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserCode() {
		return this.userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return this.userName;
	}

	/**
	 * A session is a guest session when a guest user ID has been set on it.
	 */
	@Override
	public boolean isGuestLogin() {
		// A set ID of 0 or below still counts as non-guest, since only positive values pass this
		// test.
		return this.guestUserID > 0;
	}

	@Override
	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	@Override
	public boolean isAuthenticated() {
		return this.authenticated;
	}

	@Override
	public SessionInfo clone() {
		try {
			// The inherited clone copies every field by reference, so the Date fields and strings
			// are shared with the original.
			SessionInfo info = (SessionInfo) super.clone();
			if (this.roleIDList != null) {
				// A fresh list lets roles be added to or removed from the copy without touching
				// the original; the Long elements are immutable.
				info.roleIDList = new ArrayList<Long>(this.roleIDList);
			}
			if (this.sessionParas != null) {
				// Only the map is copied; the value objects inside it are shared, so a change to
				// one of them is seen through both sessions.
				info.sessionParas = new HashMap<String, Object>(this.sessionParas);
			}
			return info;
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable; it is rethrown unchecked so
			// clone needs no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
