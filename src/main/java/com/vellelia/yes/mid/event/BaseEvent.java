/*
 * Keeps attributes in a LinkedHashMap, so getAttributeNames lists names in first-insertion order;
 * setting an existing name again replaces its value but keeps its place.
 */
package com.vellelia.yes.mid.event;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event with named attributes, in the order they were set.
 */
public class BaseEvent implements Event {

	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	public BaseEvent() {
	}

	@Override
	public void setAttribute(String name, Object o) {
		this.attributes.put(name, o);
	}

	@Override
	public void removeAttribute(String name) {
		this.attributes.remove(name);
	}

	@Override
	public Object getAttribute(String name) {
		return this.attributes.get(name);
	}

	@Override
	public Enumeration<String> getAttributeNames() {
		// Enumerates the live key set, so adding or removing attributes during the enumeration can
		// throw ConcurrentModificationException.
		return Collections.enumeration(this.attributes.keySet());
	}
}
