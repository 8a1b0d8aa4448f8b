/*
 * Holds the values of a composite key, one per name in an ordered key set, and defines equality
 * and hashing over those values so instances can act as map or set keys. Subclasses build their
 * own identity parts on top of this.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.model.multikey;

import com.vellelia.yes.mid.cmd.richdocument.expand.util.CompareUtils;

import java.util.LinkedHashMap;
import java.util.Set;

public abstract class AbstractMultiKeyInfo {

	private Set<String> multiKeys = null;
	private LinkedHashMap<String, Object> values = null;
	
	public AbstractMultiKeyInfo(Set<String> multiKeys) {
		this.multiKeys = multiKeys;
		this.values = new LinkedHashMap<String, Object>();
	}
	
	/**
	 * A null value removes the entry, so storing null and never storing behave the same for get,
	 * hashing and equality.
	 */
	public void put(String key, Object value) {
		if (value == null) {
			this.values.remove(key);
		} else {
			this.values.put(key, value);
		}
	}
	
	public Object get(String key) {
		return this.values.get(key);
	}
	
	public Set<String> getMultiKeys() {
		return this.multiKeys;
	}
	
	public String[] getMultiKeysArray() {
		return this.multiKeys.toArray(new String[0]);
	}
	
	/**
	 * Values come out in the key set's iteration order, and a name with no value gives null, e.g.
	 * keys {A, B} with only A=1 stored give [1, null].
	 */
	public Object[] getMultiValuesArray() {
		Object[] array = new Object[this.multiKeys.size()];
		int i = 0;
		for (String key : this.multiKeys) {
			array[i++] = this.values.get(key);
		}
		return array;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
        int result = 1;

        for (String key : this.multiKeys) {
			// Mixes values in key order, e.g. a single key with value x gives 31 + x.hashCode().
			result = prime * result + ((this.get(key) == null) ? 0 : this.get(key).hashCode());
        }

        return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		
		if (obj instanceof AbstractMultiKeyInfo) {
			AbstractMultiKeyInfo o = (AbstractMultiKeyInfo)obj;
			
			// The size check counts stored non-null entries, including any stored under names
			// outside the key set. After it, only names in this key set are compared, through
			// CompareUtils.
			if (this.values.size() != o.values.size()) {
				return false;
			}
			
	        for (String key : this.multiKeys) {
	        	if (!CompareUtils.isSameObj(this.get(key), o.get(key))) {
	        		return false;
	        	}
	        }
	        
			return true;
		}

		return false;
	}

}
