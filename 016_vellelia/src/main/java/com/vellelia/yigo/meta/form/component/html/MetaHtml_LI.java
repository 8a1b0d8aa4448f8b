package com.vellelia.yigo.meta.form.component.html;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaHtml_LI extends MetaHtmlElement {
	public static final String TAG_NAME = "li";

	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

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
		MetaHtml_LI newObject = (MetaHtml_LI) super.clone();
		newObject.setText(text);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHtml_LI();
	}
}
