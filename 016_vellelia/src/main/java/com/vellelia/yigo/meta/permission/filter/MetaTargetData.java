package com.vellelia.yigo.meta.permission.filter;

/**
 * Carries the same content as MetaSourceData, under the TargetData tag.
 */
public class MetaTargetData extends MetaSourceData {
	
	public static final String TAG_NAME = "TargetData";

	public String getTagName() {
		return TAG_NAME;
	}
}
