/*
 * Static registry of three session-info providers, for desktop web, mobile and temporary sessions.
 * Each provider has its own setter and getter, and getProvider also selects one by a numeric type.
 * Nothing is assigned here, so every getter returns null until its setter has run. The private
 * constructor prevents instances.
 */
package com.vellelia.yes.mid.session;

/**
 * @ClassName: SessionInfoProviderHolder 
 * @Description: 会话信息提供者实例容器
 *
 */
public class SessionInfoProviderHolder{
	private SessionInfoProviderHolder(){
		
	}
	/**
	 * 普通桌面web会话实例对象
	 */
	private static ISessionInfoProvider simpleProvider = null;
	/**
	 * 移动端会话实例对象
	 */
	private static ISessionInfoProvider mobileProvider = null;
	/**
	 * 临时会话实例对象
	 */
	private static ISessionInfoProvider tmpProvider = null;
	/**
	 * @return
	 * Cn:功能名称:获得普通桌面web会话实例对象
	 */
	public static ISessionInfoProvider getSimpleProvider(){
		return simpleProvider;
	}
	/**
	 * @return
	 * Cn:功能名称:获得移动端会话实例对象
	 */
	public static ISessionInfoProvider getMobileProvider(){
		return mobileProvider;
	}
	/**
	 * @return
	 * Cn:功能名称:获得临时会话实例对象
	 */
	public static ISessionInfoProvider getTempProvider(){
		return tmpProvider;
	}
	/**
	 * @param provider
	 * Cn:功能名称:设置临时会话实例
	 */
	public static void setTempInstance(ISessionInfoProvider provider){
		tmpProvider = provider;
	}
	/**
	 * @param provider
	 * Cn:功能名称:设置普通桌面web会话实例
	 */
	public static void setSimpleInstance(ISessionInfoProvider provider){
		simpleProvider = provider;
	}
	/**
	 * @param provider
	 * Cn:功能名称:设置移动端会话信息实例
	 */
	public static void setMobileInstance(ISessionInfoProvider provider){
		mobileProvider = provider;
	}
	
	/**
	 * @param type 0-临时，1-普通桌面web，2-移动端
	 * @return 对应的会话信息实例，未知类型返回null
	 * Cn:功能名称:获取会话信息实例
	 */
	public static ISessionInfoProvider getProvider(int type){
		ISessionInfoProvider provider = null;
		// These codes belong only to this method: 0 means temporary here, while ISessionInfo
		// defines Temp as 2. Any other value returns null.
		switch (type) {
		case 0:
			provider = tmpProvider;
			break;
		case 1:
			provider = simpleProvider;
			break;	
		case 2:
			provider = mobileProvider;
			break;
		default:
			break;
		}
		return provider;
	}
	
}
