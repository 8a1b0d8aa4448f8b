/*
 * Holds the parser's named variable values in one StringHashMap keyed by name. Adding, reading and
 * checking for a variable all go through that map, and clone returns a new Heap whose map is a
 * clone of this one's.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.struct.StringHashMap;

public class Heap implements Cloneable {
	private StringHashMap<Object> variableMap = null;

	public Heap() {
		this.variableMap = new StringHashMap<Object>();
	}

	public void addVariable(String name, Object value) {
		this.variableMap.put(name, value);
	}

	public Object getVariable(String name) {
		return this.variableMap.get(name);
	}

	public boolean containVariable(String name) {
		return this.variableMap.containsKey(name);
	}
	
	public Heap clone() {
		Heap heap = new Heap();
		heap.variableMap = this.variableMap == null ? null : (StringHashMap<Object>) this.variableMap.clone();
		
		return heap;
	}
}
