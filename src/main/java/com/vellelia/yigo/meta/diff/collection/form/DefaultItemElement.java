/*
 * Wraps a MetaDefaultItem as a linked element in a keyed collection, identifying each default item
 * by the item's own key.
 */
package com.vellelia.yigo.meta.diff.collection.form;

import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

public class DefaultItemElement extends AbstractKeyPairElement<MetaDefaultItem>{

	public DefaultItemElement(MetaDefaultItem meta, IKeyPairElement<MetaDefaultItem> privious,
			IKeyPairElement<MetaDefaultItem> next) {
		super(meta, privious, next);
	}

	@Override
	public String getKey() {
		
		return getMeta().getKey();
	}

}
