package com.vellelia.yes.dev.upload;

/**
 * One server that designer files (e.g. workflows) are uploaded to: its name, address, login and
 * whether uploads go to it.
 */
public class UploadServerInfo {

	private String name = null;

	private String url = null;

	private String user = null;

	private String password = null;

	/**
	 * A new server is inactive until setActive(true) is called, and url, user and password start
	 * null.
	 */
	private boolean active = false;

	/**
	 * The name is the only value the constructor takes; setName can still change it later.
	 */
	public UploadServerInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
