package com.vellelia.yigo.meta.form.component.html;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaHtml_UL extends MetaHtmlElement {
	public static final String TAG_NAME = "ul";

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaHtml_UL newObject = (MetaHtml_UL) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHtml_UL();
	}
}
