package com.vellelia.yigo.meta.bpm.process.attribute.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Fixed parameters of a participator source.
 */
public class MetaStaticParameterCollection extends MetaBasicParameterCollection {

	public static final String TAG_NAME = "StaticParameterCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStaticParameterCollection();
	}

	@Override
	protected MetaBasicParameter createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaStaticParameter.TAG_NAME) ? new MetaStaticParameter() : null;
	}
}
