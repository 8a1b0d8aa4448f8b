/*
 * Script entry stored under the MoreItem tag that carries an icon string; clone starts from the
 * parent's copy and then sets the icon, and newInstance returns a fresh empty item.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaMoreItem extends MetaBaseScript {
	public static final String TAG_NAME = "MoreItem";
	private String icon = "";

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return this.icon;
	}

	public MetaMoreItem() {
		super(TAG_NAME);
	}

	@Override
	public MetaMoreItem clone() {
		MetaMoreItem newObj = (MetaMoreItem) super.clone();
		newObj.setIcon(this.icon);
		return newObj;
	}

	@Override
	public MetaMoreItem newInstance() {
		return new MetaMoreItem();
	}
}
