/*
 * A VE that also carries an app key, a data source, an authenticated flag and a dictionary cache
 * proxy.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yigo.tools.ve.VE;

public class MidVE extends VE {

	private String appKey = "";
	private DSNItem dsn = null;
	private boolean authenticate = false;
	private IDictCacheProxy dictCache = null;
	
	/**
	 * Passes a null host and port to VE.
	 */
	public MidVE(IGlobalEnv globalEnv, String appKey, DSNItem dsn) {
		super(globalEnv, null, null);
		this.appKey = appKey;
		this.dsn = dsn;
	}

	public MidVE(IGlobalEnv globalEnv, String appKey, DSNItem dsn, String host, String port) {
		super(globalEnv, host, port);
		this.appKey = appKey;
		this.dsn = dsn;
	}

	public void setAuthenticate(boolean authenticate) {
		this.authenticate = authenticate;
	}

	public boolean isAuthenticate() {
		return authenticate;
	}

	public DSNItem getDSN() {
		return dsn;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setDictCache(IDictCacheProxy proxy) {
		dictCache = proxy;
	}
	public IDictCacheProxy getDictCache() {
		return this.dictCache;
	}
	
	public void destory() throws Throwable {
	}

	/**
	 * The copy shares the global env, app key and data source, copies the authenticated flag and
	 * gets a clone of env. Host and port are passed as null, and the dictionary cache is not
	 * carried over.
	 */
	public VE clone() {
		MidVE ve = new MidVE(globalEnv, appKey, dsn, null, null);
		ve.setAuthenticate(authenticate);
		ve.env = env.clone();
		return ve;
	}
}
