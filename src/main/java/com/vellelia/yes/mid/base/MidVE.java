/*
 * Extends VE with an application key, a default data source, an authentication flag and a
 * dictionary cache proxy. clone copies the key, the data source, the flag and a clone of env into
 * a new MidVE.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 单数据量和单数据源模式的VE
 */
public class MidVE extends VE{
	
	private String appKey = "";//默认的AppKey
	
	private DSNItem dsn = null;//默认的接入点
	
	/**
	 * Starts false; only setAuthenticate changes it, and clone copies it across.
	 */
	private boolean authenticate = false;//完成认证
	
	private IDictCacheProxy dictCache = null;
	
	public MidVE(IGlobalEnv globalEnv, String appKey, DSNItem dsn){
		// Passes null host and port to VE; the second constructor passes them through.
		super(globalEnv, null, null);
		this.appKey = appKey;
		this.dsn = dsn;
	}
    public MidVE(IGlobalEnv globalEnv, String appKey, DSNItem dsn, String host, String port) {
        super(globalEnv, host, port);
        this.appKey = appKey;
        this.dsn = dsn;
    }
	/**
	 * 设置服务器的验证开关
	 * @param value 标识
	 */
	public void setAuthenticate(boolean value){
		this.authenticate = value;
	}
	
	/**
	 * 获取服务器的验证开关
	 * @return 返回设置
	 */
	public boolean isAuthenticate(){
		return this.authenticate;
	}
	
	/**
	 * 获取数据源接入点
	 * @return 返回接入点
	 */
	public DSNItem getDSN(){
		return this.dsn;
	}

	public String getAppKey() {
		return appKey;
	}
	
	public void setDictCache(IDictCacheProxy dictCache){
		this.dictCache = dictCache;
	}
	
	public IDictCacheProxy getDictCache(){
	    return this.dictCache;
	}
        
    public void destory() throws Throwable {
       
    }
	
    @Override
    public VE clone(){
		// Builds the copy with the three-argument constructor, so its host and port are null
		// whatever this VE had. The dictionary cache is not copied and starts null in the copy.
		MidVE ve = new MidVE(this.globalEnv, this.appKey, this.dsn);
		ve.setAuthenticate(this.authenticate);
        // Gives the copy its own env from env.clone() rather than sharing this VE's env reference.
        ve.env = this.env.clone();
		return ve;
	}
}
