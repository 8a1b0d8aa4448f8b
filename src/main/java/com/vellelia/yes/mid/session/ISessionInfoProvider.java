package com.vellelia.yes.mid.session;

/**
 * @ClassName: ISessionInfoProvider 
 * @Description: 会话信息地图提供者
 *
 */
public interface ISessionInfoProvider {
	
	/**
	 * Cn:功能名称:获取会话信息地图
	 */
	ISessionInfoMap getSessionInfoMap();
	
}
