package com.vellelia.yes.mid.dict.filter;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

/**
 * 基础资料功能过滤接口类
 * 
 *
 */
public interface IDictFilterSQL {
	/**
	 * 获取SQL语句
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String getSQL() throws Throwable;

	/**
	 * 获取参数
	 * 
	 * @return
	 */
	public List<Object> getParas();
	
	/**
	 * 实例化一个IDictFilterSQL类
	 * @return
	 * @throws Throwable
	 */
	public IDictFilterSQL newInstance()throws Throwable;
	
	/**
	 * 设置DefaultContext
	 * 
	 * @param _context
	 */
	public void setContext(DefaultContext _context);
	
	/**
	 * 设置基础资料过滤条件接口类
	 * 
	 * @param _filter
	 */
	public void setItemFilter(IItemFilter _filter);
}
