/*
 * Wraps an embedded table as a diff element keyed by its object key. Its previous and next
 * neighbours may be any element over the same meta type.
 */
package com.vellelia.yigo.meta.diff.collection.dataobject;

import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

public class EmbedTableElement extends AbstractKeyPairElement<MetaEmbedTable> {

	public EmbedTableElement(MetaEmbedTable meta,IKeyPairElement<MetaEmbedTable> privious,IKeyPairElement<MetaEmbedTable> next){
		super(meta,privious,next);
	}

	@Override
	public String getKey() {
		return this.getMeta().getObjectKey();
	}

}
