/*
 * Script element for the LeftButton tag that adds an icon string, which starts out empty.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaNavigationBarLeftButton extends MetaBaseScript {

	public final static String TAG_NAME = "LeftButton";

	private String icon = "";

	public MetaNavigationBarLeftButton() {
		super(TAG_NAME);
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationBarLeftButton();
	}

	/**
	 * super.clone must return a MetaNavigationBarLeftButton or the cast fails. The icon is then
	 * copied onto that object.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaNavigationBarLeftButton newObject = (MetaNavigationBarLeftButton) super.clone();
		newObject.setIcon(this.getIcon());
		return newObject;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}
}
