package com.vellelia.yes.mid.dict;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 基础资料传输接口工厂类接口
 * 
 *
 */
public interface IDictTreeServiceProxyFactory {
	/**
	 * 创建一个基础资料传输接口
	 * 
	 * @param _context
	 * @return
	 */
	public IDictTreeServiceProxy newProxy(DefaultContext _context);
}
