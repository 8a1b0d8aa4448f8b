/*
 * Wraps a target field as a diff element keyed by its definition alone, with an empty container
 * key, so two target fields with the same definition share one key.
 */
package com.vellelia.yigo.meta.diff.collection.datamap;

import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;

public class TargetFieldElement extends AbstractKeyPairElement<MetaTargetField> {

	public TargetFieldElement(MetaTargetField meta,TargetFieldElement previous,TargetFieldElement next) {
		super(meta,previous,next);
	}

	@Override
	public String getKey() {
		return this.getMeta().getDefinition();
	}

	@Override
	public String getContainerKey() {
		return "";
	}

}
