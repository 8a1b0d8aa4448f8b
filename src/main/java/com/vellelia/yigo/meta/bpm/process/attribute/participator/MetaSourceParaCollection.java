/*
 * Keeps source parameters for an external link in a collection without keys.
 * createChildMetaElement makes a new source parameter only when the tag, compared without regard
 * to case, is the source parameter tag. For any other tag it returns null.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/**
 * The parameters handed to the source of an external link, in reading order.
 */
public class MetaSourceParaCollection extends AbstractBPMNoKeyCollection<MetaSourcePara> {

	public static final String TAG_NAME = "SourceParaCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSourceParaCollection();
	}

	@Override
	protected MetaSourcePara createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaSourcePara.TAG_NAME) ? new MetaSourcePara() : null;
	}
}
