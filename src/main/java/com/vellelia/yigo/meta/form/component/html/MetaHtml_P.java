/*
 * Describes an HTML p paragraph element with tag name "p" and control type 1011. It adds no fields
 * of its own and returns no properties object.
 */
package com.vellelia.yigo.meta.form.component.html;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaHtml_P extends MetaHtmlElement {

	public static final String TAG_NAME = "p";

	@Override
	public int getControlType() {
		return 1011;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHtml_P();
	}
}
