/*
 * A resource leaf whose type code is set once by the constructor; ResFold.addFile uses 3, which is
 * ResItemType.XML.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.design.basis.meta.ResBaseItem;

public class ResItem extends ResBaseItem {
	private int itemType = -1;

	public ResItem(String key, String caption, int itemType) {
		this.key = key;
		this.caption = caption;
		this.itemType = itemType;
	}
	
	public int getItemType() {
		return this.itemType;
	}
}
