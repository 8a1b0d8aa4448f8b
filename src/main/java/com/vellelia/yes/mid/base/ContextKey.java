/*
 * Map key built from an id and a type joined as "id#type"; hashCode and equals use only that
 * string, never the container.
 */
package com.vellelia.yes.mid.base;

final class ContextKey {
	int type;
	private String key;
	private ContextContainer container;

	ContextKey(ContextContainer container, Long id, Integer type) {
		this.container = container;
		this.key = (id + "#" + type);
		this.type = type.intValue();
	}

	public final int hashCode() {
		return this.key.hashCode();
	}

	public final boolean equals(Object obj) {
		if ((obj instanceof ContextKey)) {
			return this.key.equals(((ContextKey) obj).key);
		}
		return false;
	}

}
