package com.vellelia.yes.tools.migration.proxy;

import java.util.Map;

/**
 * 该接口用于与业务上的服务进行集成
 */
public interface IMigrationServiceProxy {
	/**
	 * 根据业务迁移过来的数据进行回写服务
	 * 
	 * @param billKey
	 *            ： 最新单据key
	 * @param resultObj
	 *            ： 执行迁移后返回的结果
	 * @param params
	 *            ： 业务传递过来的参数
	 */
	void rollData(String billKey, Object resultObj, Map<String, Object> params) throws Throwable;

}
