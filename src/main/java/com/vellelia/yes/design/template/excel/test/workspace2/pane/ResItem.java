/*
 * A resource tree leaf whose item type is fixed at construction instead of being derived from its
 * class.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.basis.meta.ResBaseItem;

public class ResItem extends ResBaseItem {

	/**
	 * Replaced by the constructor argument, so -1 is never observed through getItemType.
	 */
	private int itemType = -1;
	
	public ResItem(String key, String caption, int itemType) {
		this.key = key;
		this.caption = caption;
		this.itemType = itemType;
	}
	
    @Override
    public int getItemType() {
        return itemType;
    }
	
}
