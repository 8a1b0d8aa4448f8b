/*
 * Wraps a MetaFilterValue as a linked, keyed element whose key is the field key of the filter
 * value rather than any other identifier.
 */
package com.vellelia.yigo.meta.diff.collection.form;

import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;

public class FilterValueElement extends AbstractKeyPairElement<MetaFilterValue> {

	public FilterValueElement(MetaFilterValue meta, IKeyPairElement<MetaFilterValue> privious,
			IKeyPairElement<MetaFilterValue> next) {
		super(meta, privious, next);
	}

	@Override
	public String getKey() {
		// Filter values that name the same field get the same key.
		return getMeta().getFieldKey();
	}

}
