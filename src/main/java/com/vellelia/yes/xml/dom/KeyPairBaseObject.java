/*
 * Bases ordering, equality and hashing on getKey, so two objects with equal keys compare as 0, are
 * equal and share a hash code.
 */
package com.vellelia.yes.xml.dom;

import com.vellelia.yes.common.util.StringUtil;

import java.io.Externalizable;

public abstract class KeyPairBaseObject extends XMLPropertyBagObject implements IKeyPairObject, Externalizable,
		Comparable<IKeyPairObject> {
	@Override
	public int compareTo(IKeyPairObject o) {
		return this.getKey().compareTo(o.getKey());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (StringUtil.isBlankOrNull(obj)) {
			return false;
		}
		if (!(obj instanceof KeyPairBaseObject)) {
			return false;
		}
		KeyPairBaseObject keyPairBaseObject = (KeyPairBaseObject) obj;
		return this.getKey().equals(keyPairBaseObject.getKey());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null key adds 0, giving 31; a key k gives 31 + k.hashCode().
		result = prime * result + ((getKey() == null) ? 0 : getKey().hashCode());
		return result;
	}
	
}
