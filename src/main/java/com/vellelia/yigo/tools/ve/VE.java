package com.vellelia.yigo.tools.ve;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.env.Env;

/**
 * 虚拟环境：一次会话（客户端或服务端上下文）所处的环境。<br>
 * 持有进程级的全局环境（元数据工厂、插件）与会话自己的环境（用户、语言、客户端标识等），
 * 字典缓存由具体的VE（服务端MidVE、客户端FxVE）提供。
 */
public abstract class VE {

	/** 进程级的全局环境 */
	protected IGlobalEnv globalEnv = null;

	/** 会话环境 */
	protected Env env = null;

	/**
	 * @param globalEnv 全局环境
	 * @param host 服务器地址，可为null
	 * @param port 服务器端口，可为null
	 */
	public VE(IGlobalEnv globalEnv, String host, String port) {
		// globalEnv may be null; getMetaFactory then gives null.
		this.globalEnv = globalEnv;
		// Each VE gets its own Env, so user, locale and client ids are not shared between
		// sessions.
		this.env = new Env(host, port);
	}

	/**
	 * 获取全局环境
	 * @return 全局环境
	 */
	public IGlobalEnv getGlobalEnv() {
		return this.globalEnv;
	}

	/**
	 * 获取会话环境
	 * @return 会话环境
	 */
	public Env getEnv() {
		return this.env;
	}

	/**
	 * 获取元数据工厂，取自全局环境
	 * @return 元数据工厂，没有全局环境时为null
	 */
	public IMetaFactory getMetaFactory() {
		return this.globalEnv == null ? null : this.globalEnv.getMetaFactory();
	}

	/**
	 * 获取客户端标识
	 * @return 会话环境中的客户端标识
	 */
	public String getClientID() {
		return this.env.getClientID();
	}

	/**
	 * 获取临时客户端标识（登录前使用）
	 * @return 会话环境中的临时客户端标识
	 */
	public String getTempClientID() {
		return this.env.getTempClientID();
	}

	/**
	 * 设置临时客户端标识
	 * @param tempClientID 临时客户端标识
	 */
	public void setTempClientID(String tempClientID) {
		this.env.setTempClientID(tempClientID);
	}

	/**
	 * 获取字典缓存
	 * @return 字典缓存
	 */
	public abstract IDictCacheProxy getDictCache();

	/**
	 * 设置字典缓存
	 * @param dictCache 字典缓存，null表示丢弃当前缓存
	 */
	public abstract void setDictCache(IDictCacheProxy dictCache);

	/**
	 * 释放VE持有的资源
	 */
	public abstract void destory() throws Throwable;

	/**
	 * 复制一个VE，会话环境各自独立
	 */
	@Override
	public abstract VE clone();
}
