/*
 * Stores expand sources under string keys and hands them back by the same string. getExpandSource
 * reads the map that addExpandSource fills, so its expression argument must equal the column key
 * that was used when the source was added.
 */
package com.vellelia.yes.view.display.grid.normal.expand;

import com.vellelia.yes.common.struct.StringHashMap;

/**
 * 动态展开源集合，统一管理各个展开源
 */
public class ExpandSourceList {
	
	/**
	 * 初始化
	 */
	public ExpandSourceList(){
		this.expandSourceArray = new StringHashMap<IExpandSource>();
	}
	
	/** 将展开源添加至集合中 */
	public void addExpandSource(String columnKey, IExpandSource source){
		this.expandSourceArray.put(columnKey, source);
	}
	
	/**
	 * 根据列表达式获取展开源
	 * @param expression
	 * @return source
	 */
	public IExpandSource getExpandSource(String expression){
		IExpandSource source = this.expandSourceArray.get(expression);
		return source;
	}
	
	/** 展开对应字典串 */
	private StringHashMap<IExpandSource> expandSourceArray = null;
}
