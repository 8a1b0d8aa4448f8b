/*
 * Wraps a MetaParameter as a linked element in a keyed collection, using the description of the
 * parameter as its key.
 */
package com.vellelia.yigo.meta.diff.collection.form;

import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

public class ParameterElement extends AbstractKeyPairElement<MetaParameter> {

	public ParameterElement(MetaParameter meta, IKeyPairElement<MetaParameter> privious,
			IKeyPairElement<MetaParameter> next) {
		super(meta, privious, next);
	}

	@Override
	public String getKey() {
		// Two parameters with the same description produce the same key.
		return getMeta().getDescription();
	}

}
