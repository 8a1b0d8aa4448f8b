package com.vellelia.yigo.mid.rights;

import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

/**
 * 字典权限动态SQL
 * */
public interface IDictRightsSQL {
	
	/**
	 * 设置VE
	 * */
	void setVE(VE ve);
	
	/**
	 * 设置字典主键
	 */
	void setItemKey(String itemKey);
	
	/**
	 * 获取SQL
	 * @param itemKey 字典主键
	 */
	String getSQL(String itemKey) throws Throwable;
	
	/**
	 * 获取SQL
	 */
	String getSQL() throws Throwable;
	
	/**
	 * 获取参数表
	 */
	List<Object> getParas();
	
	/**
	 * 创建新的动态sql对象
	 * */
	IDictRightsSQL newInstance() throws Throwable;
	
}
