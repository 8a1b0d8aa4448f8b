package com.vellelia.yes.dev.meta;

import com.vellelia.yes.design.basis.meta.ResBaseItem;

import java.util.ArrayList;

/**
 * A folder node whose child list is created on first add.
 */
public class ResFold extends ResBaseItem {	
	private ArrayList<ResBaseItem> itemArray = null;
	
	public ResFold(String key) {
		this.key = key;
	}
	
	public int getItemType() {
		return ResItemType.FOLD;
	}
	
	public void addItem(ResBaseItem item) {
		if (this.itemArray == null) {
			this.itemArray = new ArrayList<ResBaseItem>();
		}
		
		this.itemArray.add(item);
	}

	/**
	 * True both before any add and when the list is empty.
	 */
	public boolean isEmpty() {
		return ((this.itemArray == null) || this.itemArray.isEmpty());
	}

	/**
	 * A sub-folder found by a resource scan, added to this folder.
	 */
	public ResFold addFold(String key, String resource) {
		ResFold fold = new ResFold(key);
		fold.setResource(resource);
		this.addItem(fold);
		return fold;
	}

	/**
	 * A resource file found by a scan (a leaf of type 3), added to this folder.
	 */
	public void addFile(String key, String caption, String resource) {
		ResItem item = new ResItem(key, caption, 3);
		item.setResource(resource);
		this.addItem(item);
	}

	public int getItemCount() {
		return (this.itemArray == null ? 0 : this.itemArray.size());
	}
	
	/**
	 * Throws if nothing was added, since itemArray stays null.
	 */
	public ResBaseItem getItem(int index) {
		ResBaseItem item = itemArray.get(index);
		return item;
	}
}
