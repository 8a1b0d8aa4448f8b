/*
 * Value holder for one login attempt: user, password, role, mode, temporary client ID, validation
 * code and extra parameters, each readable and replaceable through accessors.
 */
package com.vellelia.yigo.mid.base;

import java.util.Map;

public class LoginInfo {
	private String user = null;
	private String password = null;
	/**
	 * -1 marks mode and role as not given; only the user-only constructor leaves them at -1.
	 */
	private int mode = -1;
	private long role = -1;
	private Map<String, Object> paras = null;
	private String tmpClientID = null;
	private String validateCode = null;
	
	public LoginInfo(String user, String password, long role, int mode, String tmpClientID, Map<String, Object> paras) {
		// The shorter constructors delegate here, passing null for the values they omit.
		this(user, password, role, mode, tmpClientID, null, paras);
	}
	
	public LoginInfo(String user, String password, long role, int mode, String tmpClientID, String validateCode, Map<String, Object> paras) {
		this.user = user;
		this.password = password;
		this.mode = mode;
		this.role = role;
		this.tmpClientID = tmpClientID;
		this.validateCode = validateCode;
		this.paras = paras;
	}
	
	public LoginInfo(String user, String password, long role, int mode) {
		this(user, password, role, mode, null, null, null);
	}

	public LoginInfo(String user) {
		// Only the user is set; every other field keeps its default of null or -1.
		this.user = user;
	}

	public long getRole() {
		return this.role;
	}

	public void setRole(long role) {
		this.role = role;
	}

	public void setUser(String user) {
		this.user = user;
	}
	
	public String getUser() {
		return this.user;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPassword() {
		return this.password;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return this.mode;
	}
	
	public void setParas(Map<String, Object> options) {
		// The map is stored as given, not copied.
		this.paras = options;
	}

	public Map<String, Object> getParas() {
		return this.paras;
	}

	public void setTempClientID(String tmpClientID) {
		this.tmpClientID = tmpClientID;
	}

	public String getTempClientID() {
		return this.tmpClientID;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}
