/*
 * A linked element whose key comes from the wrapped metadata object's own key, read again on each
 * call.
 */
package com.vellelia.yigo.meta.diff.collection;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class KeyPairElement<T extends KeyPairMetaObject> extends AbstractKeyPairElement<T> {

	public KeyPairElement(T meta, KeyPairElement<T> privious, KeyPairElement<T> next) {
		super(meta, privious, next);
	}

	@Override
	public String getKey() {
		return this.getMeta().getKey();
	}
}
