/*
 * Holds the environment of a client request: cluster, user and guest identity, client ID and IP,
 * locale settings, cookies, role IDs, an authentication flag and header values kept in a HeadInfos
 * object. Session parameters are held twice: sessionParas has the full set, while tempSessionParas
 * collects the puts and removals made since the last clearTempSession, with a removal noted under
 * the key "RemoveItem". Header methods delegate to HeadInfos, defaulting global to false. clone
 * copies the scalar fields, shares the header, role and cookie objects and rebuilds the session
 * parameters into new maps.
 */
package com.vellelia.yigo.struct.env;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.struct.headinfo.HeadInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Env implements ILocale {

	private long clusterID = -1l;

	private String clientID = null;

	private String userCode = null;

	private String userName = null;

	private long userID = -1l;

	private long guestUserID = -1l;

	private String host = null;

	private String port = null;

	private String clientIP = "";

	private int mode = -1;

	private String locale = "";

	private String language = "";

	private String country = "";

	private String timeZone = "";

	private Map<String, Object> sessionParas = null;
	
	private Map<String, Object> tempSessionParas = null;//当前请求周期的SessionPara

	private List<String> cookies = null;

	private String tmpClientID = "";

	private int ticketID = 0;

	private boolean needCheckFingprint = false;

	private HeadInfos headInfos = null;

	private String contextName = "";

	private List<Long> roleIDList = null;

	private boolean isAuthenticated = false;

	/**
	 * Both constructors create the HeadInfos, so the header methods have a target from the start.
	 */
	public Env() {
		headInfos = new HeadInfos();
	}

	public Env(String host, String port) {
		this.host = host;
		this.port = port;
		headInfos = new HeadInfos();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	private String time = null;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getClientID() {
		return clientID;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * The Long argument is unboxed into a long field, so passing null throws NullPointerException.
	 */
	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public Long getUserID() {
		return userID;
	}

	public void setGuestUserID(long guestUserID) {
		this.guestUserID = guestUserID;
	}

	public long getGuestUserID() {
		return guestUserID;
	}

	public long getClusterid() {
		return clusterID;
	}

	public void setClusterid(long clusterid) {
		this.clusterID = clusterid;
	}

	/**
	 * Private; in this class only clone calls it, so outside code sets host only through the
	 * constructor.
	 */
	private void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	private void setPort(String port) {
		this.port = port;
	}

	public String getPort() {
		return port;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getLocale() {
		return locale;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getClientIP() {
		return clientIP;
	}

	/**
	 * Writes to both maps, creating each on first use, so the value is readable through get and
	 * also appears in getTempSessionPara as a change of the current cycle; putSeesionPara behaves
	 * the same.
	 */
	public void put(String key, Object value) {
		if (this.sessionParas == null) {
			this.sessionParas = new HashMap<String, Object>();
		}
		if (this.tempSessionParas == null) {
			this.tempSessionParas = new HashMap<String, Object>();
		}
		this.sessionParas.put(key, value);
		this.tempSessionParas.put(key, value);
	}

	public void putSeesionPara(String key, Object value) {
		if (this.sessionParas == null) {
			this.sessionParas = new HashMap<String, Object>();
		}
		if (this.tempSessionParas == null) {
			this.tempSessionParas = new HashMap<String, Object>();
		}
		this.sessionParas.put(key, value);
		this.tempSessionParas.put(key, value);
	}
	
	/**
	 * With no session map yet nothing happens. Otherwise the key leaves both maps and is stored as
	 * the value of "RemoveItem"; only the last removal stays there, so removing "a" then "b"
	 * leaves RemoveItem = "b".
	 */
	public void remove(String key, Object value){
		if(this.sessionParas == null){
			return;
		}
		if (this.tempSessionParas == null) {
			this.tempSessionParas = new HashMap<String, Object>();
		}
		this.sessionParas.remove(key);
		this.tempSessionParas.remove(key);
		this.tempSessionParas.put("RemoveItem", key);
	}
	
	public void removeSeesionPara(String key){
		if(this.sessionParas == null){
			return;
		}
		if (this.tempSessionParas == null) {
			this.tempSessionParas = new HashMap<String, Object>();
		}
		this.sessionParas.remove(key);
		this.tempSessionParas.remove(key);
		this.tempSessionParas.put("RemoveItem", key);
	}
	
	/**
	 * Only the change record is emptied; sessionParas keeps all its values.
	 */
	public void clearTempSession(){
		if(this.tempSessionParas != null){
			this.tempSessionParas.clear();
		}
	}
	
	/**
	 * Returns the live map when it exists, so writes by the caller go through; before the first
	 * put or removal a new empty map is returned each time and writes to it are lost.
	 */
	public Map<String, Object> getTempSessionPara(){
		if(this.tempSessionParas != null){
			return this.tempSessionParas;
		}
		return new HashMap<String, Object>();
	}

	public Object get(String key) {
		return (this.sessionParas != null) ? this.sessionParas.get(key) : null;
	}

	/**
	 * Replaces the full map but leaves tempSessionParas as it is, so the new values are not
	 * recorded as changes.
	 */
	public void setSessionParas(Map<String, Object> sessionParas) {
		this.sessionParas = sessionParas;
	}

	public Map<String, Object> getSessionParas() {
		return this.sessionParas;
	}

	public void setCookies(List<String> cookies) {
		this.cookies = cookies;
	}

	/**
	 * A cookie is matched by its name, the text before the first '='; any existing cookie with
	 * that name is dropped before the new one is appended. Example: existing [a=1, b=2] plus [a=3]
	 * gives [b=2, a=3]. Every string, old and new, must contain '=', since otherwise indexOf
	 * returns -1 and substring(0, -1) throws.
	 */
	public void addCookies(List<String> cookies) {
		if (this.cookies == null) {
			this.cookies = new ArrayList<String>();
		}
		int index = -1;
		for (String s : cookies) {
			index = s.indexOf('=');
			String k1 = s.substring(0, index);
			Iterator<String> it = this.cookies.iterator();
			while (it.hasNext()) {
				String s2 = it.next();
				index = s2.indexOf('=');
				String k2 = s2.substring(0, index);
				if (k1.equals(k2)) {
					it.remove();
				}
			}

			this.cookies.add(s);
		}
	}

	public List<String> getCookies() {
		return this.cookies;
	}

	public void setTempClientID(String tmpClientID) {
		this.tmpClientID = tmpClientID;
	}

	public String getTempClientID() {
		return this.tmpClientID;
	}

	public void setTicketID(int ticketid) {
		this.ticketID = ticketid;
	}

	public int getTicketID() {
		return this.ticketID;
	}

	public void setNeedCheckfingerprint(boolean b) {
		this.needCheckFingprint = b;
	}

	public boolean isNeedCheckFingerprint() {
		return this.needCheckFingprint;
	}

	public Object getHeadInfo(String key) {
		return getHeadInfo(key, false);
	}

	/**
	 * global selects which scope HeadInfos reads; the one-argument overloads here and for put and
	 * remove pass false.
	 */
	public Object getHeadInfo(String key, boolean global) {
		return this.headInfos.getHeadInfo(key, global);
	}

	public void putHeadInfo(String key, Object value) {
		putHeadInfo(key, value, false);
	}

	public void putHeadInfo(String key, Object value, boolean global) {
		this.headInfos.putHeadInfo(key, value, global);
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public String getContextName() {
		return contextName;
	}

	public Object removeHeadInfo(String key) {
		return removeHeadInfo(key, false);
	}

	public Object removeHeadInfo(String key, boolean global) {
		return this.headInfos.removeHeadInfo(key, global);
	}

	public void clearCurrentHeadInfo() {
		this.headInfos.clearCurrentHeadInfo();
	}

	public Map<String, Object> getHeadInfos() {
		return this.headInfos.getHeadInfos();
	}

	public void setHeadInfos(HeadInfos headInfos) {
		this.headInfos = headInfos;
	}

	public List<Long> getRoleIDList() {
		return roleIDList;
	}

	public void setRoleIDList(List<Long> roleIDList) {
		this.roleIDList = roleIDList;
	}

	public void setAuthenticated(boolean b) {
		this.isAuthenticated = b;
	}

	public boolean isAuthenticated() {
		return this.isAuthenticated;
	}

	/**
	 * headInfos, roleIDList and cookies are shared references, so changing their contents through
	 * one Env shows in the other. Session parameters go through put, giving the clone its own
	 * maps: original sessionParas {a=1} yields clone sessionParas {a=1} and tempSessionParas
	 * {a=1}, whatever the original's change record held.
	 */
	@Override
	public Env clone() {
		Env clone = new Env();
		clone.setClientID(this.clientID);
		clone.setClientIP(this.clientIP);
		clone.setClusterid(this.clusterID);
		clone.setCountry(this.country);
		clone.setHost(this.host);
		clone.setLanguage(this.language);
		clone.setLocale(this.locale);
		clone.setMode(this.mode);
		clone.setPort(this.port);
		clone.setTime(this.time);
		clone.setTimeZone(this.timeZone);
		clone.setUserCode(this.userCode);
		clone.setUserID(this.userID);
		clone.setGuestUserID(this.guestUserID);
		clone.setUserName(this.userName);
		clone.setTempClientID(this.tmpClientID);
		clone.setTicketID(this.ticketID);
		clone.setNeedCheckfingerprint(this.needCheckFingprint);
		// Replaces the HeadInfos made by the constructor with the original's instance.
		clone.setHeadInfos(this.headInfos);
		clone.setContextName(this.contextName);
		clone.setRoleIDList(this.roleIDList);
		clone.setCookies(this.cookies);
		clone.setAuthenticated(this.isAuthenticated);

		if (sessionParas != null) {
			Iterator<Map.Entry<String, Object>> it = sessionParas.entrySet().iterator();
			Map.Entry<String, Object> entry = null;
			while (it.hasNext()) {
				entry = it.next();
				clone.put(entry.getKey(), entry.getValue());
			}
		}

		return clone;
	}
}
