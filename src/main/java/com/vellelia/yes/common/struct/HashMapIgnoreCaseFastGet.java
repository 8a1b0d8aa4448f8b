package com.vellelia.yes.common.struct;

/**
 * A HashMapIgnoreCase whose get first tries the key as given, so a key of the stored case is found
 * without folding its case.
 */
public class HashMapIgnoreCaseFastGet<V> extends HashMapIgnoreCase<V> {

	private static final long serialVersionUID = 1L;

	public HashMapIgnoreCaseFastGet() {
		super();
	}

	@Override
	public V get(Object key) {
		// An exact-case hit skips case folding. A null value falls through to the folded lookup.
		V value = getStored(key);
		if (value != null) {
			return value;
		}
		return super.get(key);
	}
}
