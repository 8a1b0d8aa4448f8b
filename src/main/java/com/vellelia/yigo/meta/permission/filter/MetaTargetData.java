/*
 * Reuses everything from MetaSourceData but reports the tag name "TargetData" and creates
 * MetaTargetData from newInstance.
 */
package com.vellelia.yigo.meta.permission.filter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaTargetData extends MetaSourceData {
	
	public static final String TAG_NAME = "TargetData";

	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTargetData();
	}
}
