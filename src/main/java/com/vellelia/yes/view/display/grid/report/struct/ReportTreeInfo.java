package com.vellelia.yes.view.display.grid.report.struct;

import java.util.HashMap;

/**
 * Display order and parent links of ComboBox/ListBox items, keyed by the Long item value.
 */
public class ReportTreeInfo {
	private String itemKey = ""; // ComboBox/ListBox Key
	private HashMap<Long, Integer> orderMap = null; // 排序集合
	private HashMap<Long, Long> parentMap = null; // 父节点集合(Key-findValue,Value-parentValue)
	
	public ReportTreeInfo(String itemKey) {
		this.itemKey = itemKey;
		this.orderMap = new HashMap<Long, Integer>();
		this.parentMap = new HashMap<Long, Long>();
	}
	
	public String getItemKey() {
		return this.itemKey;
	}
	
	/**
	 * 存放ComboBox或ListBox的排序信息
	 * @param key
	 * @param order
	 */
	public void putOrder(Long key, int order) {
		this.orderMap.put(key, order);
	}
	
	/**
	 * 获取ComboBox或ListBox的排序信息
	 * @param key
	 * @return
	 */
	public Integer getOrder(Long key) {
		// Returns null for an unknown key; ReportTreeComparator turns that into order -1, so
		// unknown items sort first.
		return this.orderMap.get(key);
	}
	
	/**
	 * 存放ComboBox或ListBox的父信息
	 * @param findValue ComboBox或ListBox待查关键字
	 * @param parentValue ComboBox或ListBox父关键字
	 */
	public void putParent(Long findValue, Long parentValue) {
		this.parentMap.put(findValue, parentValue);
	}
	
	/**
	 * 获取ComboBox或ListBox所在行的父关键字
	 * @param findValue ComboBox或ListBox待查关键字
	 * @return 父关键字
	 */
	public Long getParent(Long findValue) {
		return this.parentMap.get(findValue);
	}
	
}
