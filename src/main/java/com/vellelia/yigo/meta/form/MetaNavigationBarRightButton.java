/*
 * Script element for the RightButton tag that adds an icon string, which starts out empty.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaNavigationBarRightButton extends MetaBaseScript {
	public final static String TAG_NAME = "RightButton";

	private String icon = "";

	public MetaNavigationBarRightButton() {
		super(TAG_NAME);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new MetaNavigationBarRightButton();
	}

	/**
	 * The cast requires super.clone to return a MetaNavigationBarRightButton. After the cast, the
	 * icon is copied onto the result.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaNavigationBarRightButton newObject = (MetaNavigationBarRightButton) super.clone();
		newObject.setIcon(this.getIcon());
		return newObject;
	}
}
