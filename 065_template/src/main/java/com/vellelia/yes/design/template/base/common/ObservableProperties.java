/*
 * Keeps named values in insertion order and reports their changes to java.util.Observable
 * observers. Items made by set use this object as their listener, so a real change calls
 * fireChanged, which notifies observers with the item's KeyData. setNeedNotifyChange mutes this;
 * isChanged shows whether anything was reported since initChanged.
 */
package com.vellelia.yes.design.template.base.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class ObservableProperties extends Observable implements IChangeListener {
	private LinkedHashMap<String, ObservablePropertyItem> attrs = null;

	private boolean needNotifyChange = true; // 是否需要触发变化

	private boolean isChanged = false; // 属性值是否发生了变化

	public ObservableProperties() {
		attrs = new LinkedHashMap<String, ObservablePropertyItem>();
	}

	/**
	 * The new item starts at null and gets its listener before setValue, so even the first
	 * non-empty value notifies.
	 */
	public void set(String fieldName, Object value) {
		ObservablePropertyItem item = attrs.get(fieldName);

		if (item == null) {
			item = new ObservablePropertyItem(fieldName, null);

			attrs.put(fieldName, item);
			item.setChangeListener(this);
		}
		item.setValue(value);
	}

	public Object get(String key) {
		if (!attrs.containsKey(key)) {
			return null;
		}
		return attrs.get(key).getValue();
	}

	/**
	 * Items added here get no listener from this object and replace any item under the same key.
	 */
	public void addAttrItem(ObservablePropertyItem item) {
		if (item == null) {
			return;
		}

		attrs.put(item.getKey(), item);

	}

	public ObservablePropertyItem getAttrItem(String key) {
		return attrs.get(key);
	}

	public boolean containsKey(String key) {
		return attrs.containsKey(key);
	}

	public void remove(String key) {
		attrs.remove(key);
	}

	public Set<Map.Entry<String, ObservablePropertyItem>> entrySet() {
		return attrs.entrySet();
	}

	public void setNeedNotifyChange(boolean needNotifyChange, boolean fire) {
		this.needNotifyChange = needNotifyChange;
		// Re-enabling with fire true sends one notification whose argument is null.
		if (needNotifyChange && fire)
			this.fireChanged(null);
	}

	public boolean isChanged() {
		return this.isChanged;
	}

	public void initChanged() {
		this.isChanged = false;
	}

	public boolean isNeedNotifyChange() {
		return this.needNotifyChange;
	}

	@Override
	public void fireChanged(Object value) {
		// While muted, changes are dropped rather than queued, and isChanged is left as it was.
		if (needNotifyChange) {
			this.isChanged = true;
			setChanged();
			this.notifyObservers(value);
		}
	}
}
