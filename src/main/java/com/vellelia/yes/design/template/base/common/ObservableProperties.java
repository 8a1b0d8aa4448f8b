/*
 * Keeps named values in insertion order and turns their changes into java.util.Observable
 * notifications. Each item created by set reports to this object through fireChanged. While
 * notifying is enabled, fireChanged sets isChanged and notifies observers with the item's KeyData.
 * setNeedNotifyChange can switch notifying off and later back on with one broadcast, and isChanged
 * stays true until initChanged resets it.
 */
package com.vellelia.yes.design.template.base.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * 功能：属性值
 * 
 */
@SuppressWarnings("deprecation")
public class ObservableProperties extends Observable implements IChangeListener {
	private LinkedHashMap<String, ObservablePropertyItem> attrs = null;

	/**
	 * 功能：构造方法
	 */
	public ObservableProperties() {
		super();
		this.attrs = new LinkedHashMap<String, ObservablePropertyItem>();
	}

	/**
	 * 设置参数值
	 * @param key key名
	 * @param v 参数值
	 */
	public void set(String key, Object v) {
		ObservablePropertyItem item = this.attrs.get(key);
		if (item == null) {
			// A new item starts at null and gets this object as its listener before the value is
			// set, so even the first value is reported.
			item = new ObservablePropertyItem(key, null);
			this.attrs.put(key, item);
			item.setChangeListener(this);
		}
		item.setValue(v);
	}

	/**
	 * 获取key对应的值
	 * @param key
	 * @return 值
	 */
	public Object get(String key) {
		if (!this.attrs.containsKey(key)) {
			return null;
		}
		return this.attrs.get(key).getValue();
	}

	/**
	 * 添加属性
	 * @param item 属性
	 */
	public void addAttrItem(ObservablePropertyItem item) {
		if (item == null) {
			return;
		}
		// Replaces any item with the same key and does not register this object as its listener.
		this.attrs.put(item.getKey(), item);
	}

	/**
	 * 获取属性
	 * @param key
	 * @return
	 */
	public ObservablePropertyItem getAttrItem(String key) {
		return this.attrs.get(key);
	}

	/**
	 * 是否包含key
	 * @param key
	 * @return true包含，false不包含
	 */
	public boolean containsKey(String key) {
		return this.attrs.containsKey(key);
	}

	/**
	 * 删除key
	 * @param key
	 */
	public void remove(String key) {
		this.attrs.remove(key);
	}

	/**
	 * 获取属性集合
	 * @return
	 */
	public Set<Map.Entry<String, ObservablePropertyItem>> entrySet() {
		return this.attrs.entrySet();
	}

	/** 标示是否需要通知变化 */
	private boolean needNotifyChange = true;
	
	/**
	 * 功能：设置变化时，是否需要通知
	 * @param isNeed true需要，false不需要
	 * @param isImmediate true立即发送，false不立即发送
	 */
	public void setNeedNotifyChange(boolean isNeed, boolean isImmediate) {
		this.needNotifyChange = isNeed;
		// 需要通知且立即发送时，则广播
		if (isNeed && isImmediate) {
			// Observers receive null here rather than a KeyData.
			fireChanged(null);
		}
	}

	private boolean isChanged = false;
	
	/** 判断是否变化 */
	public boolean isChanged() {
		return isChanged;
	}

	/** 初始化变化数据。*/
	public void initChanged() {
		isChanged = false;
	}
	
	/** 判断是否需要通知变化 */
	public boolean isNeedNotifyChange() {
		return needNotifyChange;
	}

	@Override
	public void fireChanged(Object value) {
		// Changes made while notifying is off are dropped, not queued, and do not set isChanged.
		if (this.needNotifyChange) {
			isChanged = true;
			// notifyObservers does nothing unless setChanged was called first, and it clears the
			// flag again afterwards.
			super.setChanged();
			super.notifyObservers(value);
		}
	}

}
