/*
 * Maps service contexts by an ID, either Long or String, combined with an integer type. Both ID
 * forms become the same text key, so a Long 5 and the String "5" with the same type find the same
 * context.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.HashMap;

public class ContextContainer {
	private HashMap<Key, IServiceContext> contextMap = new HashMap<Key, IServiceContext>();

	public IServiceContext getContext(Long ID, Integer type) {
		Key key = new Key(ID, type);
		return this.contextMap.get(key);
	}

	public IServiceContext getContext(String id, Integer type) {
		Key key = new Key(id, type);
		return this.contextMap.get(key);
	}

	/**
	 * Scans every entry, so the cost grows with the map size, and compares contexts by identity
	 * rather than by equals.
	 */
	public boolean existContextByType(int type, IServiceContext context) {
		for (Key key : this.contextMap.keySet()) {
			if (this.contextMap.get(key) == context && key.getType() == type) {
				return true;
			}
		}
		return false;
	}

	public void putContext(Long ID, Integer type, IServiceContext context) {
		Key key = new Key(ID, type);
		this.contextMap.put(key, context);
	}

	public void putContext(String id, Integer type, IServiceContext context) {
		Key key = new Key(id, type);
		this.contextMap.put(key, context);
	}

	public boolean containsContext(Long ID, Integer type) {
		Key key = new Key(ID, type);
		return contextMap.containsKey(key);
	}

	public boolean containsContext(String id, Integer type) {
		Key key = new Key(id, type);
		return contextMap.containsKey(key);
	}

	public boolean containsContext(IServiceContext context) {
		return contextMap.containsValue(context);
	}

	/**
	 * The key joins the ID, "#" and the type as text, and hashing and equality use only that text.
	 * For example, ID 12 with type 3 gives "12#3", and a null ID with type 3 gives "null#3".
	 */
	private class Key {
		private static final String MARK = "#";
		private String feature;
		private int type;

		Key(Long ID, Integer type) {
			this.feature = ID + MARK + type;
			this.type = type;
		}

		Key(String id, Integer type) {
			this.feature = id + MARK + type;
			this.type = type;
		}

		public int hashCode() {
			return this.feature.hashCode();
		}

		public boolean equals(Object obj) {
			if (obj instanceof Key) {
				return this.feature.equals(((Key) obj).feature);
			}
			return false;
		}
		
		public int getType() {
			return type;
		}
	}
}
