/*
 * Wraps a MetaStateItem as a linked element in a keyed collection, using the value of the state
 * item as its key.
 */
package com.vellelia.yigo.meta.diff.collection.form;

import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItem;

public class StateItemElement extends AbstractKeyPairElement<MetaStateItem>{

	public StateItemElement(MetaStateItem meta, IKeyPairElement<MetaStateItem> privious,
			IKeyPairElement<MetaStateItem> next) {
		super(meta, privious, next);
	}

	@Override
	public String getKey() {
		return getMeta().getValue();
	}

}
