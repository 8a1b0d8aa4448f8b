/*
 * Describes an HTML h2 heading element with tag name "h2" and control type 1003. It adds no fields
 * of its own and returns no properties object.
 */
package com.vellelia.yigo.meta.form.component.html;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaHtml_H2 extends MetaHtmlElement {

	public static final String TAG_NAME = "h2";

	@Override
	public int getControlType() {
		return 1003;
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
		return new MetaHtml_H2();
	}
}
