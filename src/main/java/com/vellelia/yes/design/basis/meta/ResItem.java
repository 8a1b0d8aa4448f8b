/*
 * A leaf resource entry whose type code, such as a ResItemType value, is fixed at construction.
 */
package com.vellelia.yes.design.basis.meta;

/**
 * 资源项目类
 */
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
