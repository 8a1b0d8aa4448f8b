package com.vellelia.yigo.meta.flatcanvas.common;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Observable;

/**
 * The attributes of a flat canvas object in the order they were first set. Observers are told of
 * every change of a value set through set.
 */
public class Attributes extends Observable implements IChangeListener {

	/**
	 * Keeps the order in which keys were first set; setting a key again keeps its place.
	 */
	private LinkedHashMap<String, AttributeItem> attrs = new LinkedHashMap<String, AttributeItem>();

	/**
	 * A new item is made for an unknown key, so set always stores the value.
	 */
	public void set(String key, Object value) {
		AttributeItem item = attrs.get(key);
		if (item == null) {
			item = new AttributeItem(key, null);
			item.setChangeListener(this);
			attrs.put(key, item);
		}
		item.setValue(value);
	}

	public Object get(String key) {
		AttributeItem item = attrs.get(key);
		return item == null ? null : item.getValue();
	}

	/**
	 * The item is stored as it is and reports its changes here.
	 */
	public void addAttrItem(AttributeItem item) {
		if (item == null) {
			return;
		}
		item.setChangeListener(this);
		// An item with an existing key replaces the stored one and takes its place in the order.
		// The old item still reports here but is no longer stored.
		attrs.put(item.getKey(), item);
	}

	public AttributeItem getAttrItem(String key) {
		return attrs.get(key);
	}

	public boolean containsKey(String key) {
		return attrs.containsKey(key);
	}

	/**
	 * A live view, so later sets show through it.
	 */
	public Collection<AttributeItem> items() {
		return attrs.values();
	}

	@Override
	public void fireChanged() {
		// Observable notifies only after setChanged, so both calls are needed.
		setChanged();
		notifyObservers();
	}
}
