/*
 * Store of variables by name, backed by a StringHashMap. clone returns a new Heap holding a clone
 * of that map, and a null map stays null.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.struct.StringHashMap;

public class Heap implements Cloneable {
    private StringHashMap<Object> variableMap = null;

    public Heap() {
        this.variableMap = new StringHashMap<Object>();
    }

    public void addVariable(final String name, final Object value) {
        this.variableMap.put(name, value);
    }

    public Object getVariable(final String name) {
        return this.variableMap.get(name);
    }

    public boolean containVariable(final String name) {
        return this.variableMap.containsKey(name);
    }

    public Heap clone() {
        final Heap newObj = new Heap();
        newObj.variableMap = ((this.variableMap == null) ? null : (StringHashMap<Object>) this.variableMap.clone());
        return newObj;
    }
}
