/*
 * Wraps a source field as a diff element with no container, keyed by its definition and target
 * field key joined with "|", such as "def|tgt"; a null part appears as the text "null".
 */
package com.vellelia.yigo.meta.diff.collection.datamap;

import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;

public class SourceFieldElement extends AbstractKeyPairElement<MetaSourceField> {

	public SourceFieldElement(MetaSourceField meta,SourceFieldElement previous,SourceFieldElement next) {
		super(meta,previous,next);
	}

	@Override
	public String getKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getMeta().getDefinition()).append("|").append(this.getMeta().getTargetFieldKey());
		return sb.toString();
	}

	@Override
	public String getContainerKey() {
		return "";
	}

}
