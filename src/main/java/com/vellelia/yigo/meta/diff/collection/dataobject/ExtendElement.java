/*
 * Wraps an extend entry as a diff element keyed by its alias. Its previous and next neighbours may
 * be any element over the same meta type.
 */
package com.vellelia.yigo.meta.diff.collection.dataobject;

import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

public class ExtendElement extends AbstractKeyPairElement<MetaExtend>{
	

	public ExtendElement(MetaExtend meta,IKeyPairElement<MetaExtend> privious,IKeyPairElement<MetaExtend> next){
		super(meta,privious,next);
	}

	@Override
	public String getKey() {
		return this.getMeta().getAlias();
	}

}
