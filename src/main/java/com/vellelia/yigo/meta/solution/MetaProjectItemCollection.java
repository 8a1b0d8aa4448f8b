/*
 * Reuses MetaProjectFold's behaviour but reports the tag name "ItemCollection".
 */
package com.vellelia.yigo.meta.solution;

public class MetaProjectItemCollection extends MetaProjectFold {
	public static final String TAG_NAME = "ItemCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
