/*
 * Is a layout item tagged LayoutRowIndex, with no fields beyond those of MetaLayoutItem;
 * newInstance makes an empty one.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaLayoutRowIndex extends MetaLayoutItem {
	
	public static final String TAG_NAME = "LayoutRowIndex";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayoutRowIndex();
	}
}
