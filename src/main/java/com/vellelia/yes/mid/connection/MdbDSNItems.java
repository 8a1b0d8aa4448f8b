/*
 * Single shared registry of multi-database data-source items keyed by name, along with a default
 * item and a default archive item. clear removes all of these. It first asks the affected groups
 * to drop their data sources.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;

import java.util.Iterator;

/**
 * 集合，多个多数据源设置项的集合
 */
public class MdbDSNItems implements Iterable<MultiDBDSNItem> {
	public static final MdbDSNItems instance = new MdbDSNItems();

	private StringHashMap<MultiDBDSNItem> items = null;
	private MultiDBDSNItem defaultDsnItem = null;
	private MultiDBDSNItem defaultArchiveDsnItem;

//	加载配置项集合
	private MdbDSNItems() {
		super();
		this.items = new StringHashMap<MultiDBDSNItem>();
	}
	
	/**
	 * 加载配置项s
	 */
	public void addDSNItem(MultiDBDSNItem dsnItem) {
		// An item with an existing name replaces the earlier one.
		this.items.put(dsnItem.getName(), dsnItem);
	}
	
	/**
	 * 获取配置项
	 */
	public MultiDBDSNItem getDSNItem(String key) {
		return this.items.get(key);
	}
	
	/**
	 * 加载默认配置项
	 */
	public void setDefaultDSN(MultiDBDSNItem dsnItem) {
		this.defaultDsnItem = dsnItem;
	}
	
	/**
	 * 获取默认配置项
	 */
	public MultiDBDSNItem getDefaultDSN() {
		return this.defaultDsnItem;
	}
	/**
	 * 默认库档配置项
	 */
	public void setDefaultArchiveDSN(MultiDBDSNItem dsnItem) {
		this.defaultArchiveDsnItem = dsnItem;
	}
	
	/**
	 * 获取默认库档配置项
	 */
	public MultiDBDSNItem getDefaultArchiveDSN() {
		return this.defaultArchiveDsnItem;
	}

	
	
	/**
	 * 返回配置项的迭代器
	 */
	@Override
	public Iterator<MultiDBDSNItem> iterator() {
		return this.items.values().iterator();
	}
	
	/**
	 * 集合是否为空集合
	 */
	public boolean isEmpty() {
		return this.items.isEmpty();
	}
	
	/**
	 * 多数据源配置项集合长度
	 */
	public int getDSNItemSize() {
		return this.items.size();
	}
	
	/**
	 * 清空配置项，并清除各分组中的数据源。
	 */
	public void clear() {
		if (items != null) {
			// Every configured group drops its sources first. Groups referenced by the non-default
			// items are cleared again before the items are removed, since the loop needs them.
			for (Group group : GroupConfig.instance.getGroups()) {
				group.clearDsn();
			} 
			MultiDBDSNItem defaultDsn = getDefaultDSN();
			for (MultiDBDSNItem dsn : this) {
				if (dsn == defaultDsn) {
					continue;
				}
				for (MdbDSNGroupValues groups : dsn.getGroupValuesList()) {
					groups.group.clearDsn();
				}
			}	
		}
		// The map and both defaults are reset only after the groups have been detached.
		this.items.clear();
		this.defaultDsnItem = null;
		this.defaultArchiveDsnItem = null;
	}
}
