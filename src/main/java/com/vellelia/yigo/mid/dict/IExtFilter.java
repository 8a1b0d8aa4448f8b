/*
 * Extra dictionary filter: an SQL condition built from context and parameters, plus its bind
 * values.
 */
package com.vellelia.yigo.mid.dict;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

public interface IExtFilter {
	/*
	 * 获取过滤条件SQL
	 * */
	public String getFilterSQL(DefaultContext context, Object[] paras) throws Throwable;
	
	/*
	 * 获取绑定参数（SQL绑定变量对应的变量值）
	 * */
	public List<Object> getFilterValue();
}
