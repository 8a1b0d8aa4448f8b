/*
 * Wraps a table source as a diff element keyed by its own key. Its previous and next neighbours
 * may be any element over the same meta type.
 */
package com.vellelia.yigo.meta.diff.collection.dataobject;

import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

public class TableSourceElement extends AbstractKeyPairElement<MetaTableSource> {

	public TableSourceElement(MetaTableSource meta,IKeyPairElement<MetaTableSource> privious,IKeyPairElement<MetaTableSource> next){
		super(meta,privious,next);
	}

	@Override
	public String getKey() {
		return this.getMeta().getKey();
	}

}
