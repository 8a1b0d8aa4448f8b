/*
 * A folder node in the resource metadata tree whose child list is created on the first add.
 * addFold and addFile build nested folders and file leaves during a scan, and the count and index
 * accessors read them back.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.basis.meta.ResBaseItem;

import java.util.ArrayList;

public class ResFold extends ResBaseItem {
	
	/**
	 * Stays null until the first addItem; isEmpty and getItemCount treat null as empty.
	 */
	private ArrayList<ResBaseItem> itemArray = null;
	
	public ResFold(String key) {
		this.key = key;
	}
	
    @Override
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
	 * Adds a sub-folder for the scanned folder path and returns it.
	 */
	public ResFold addFold(String path, String resource) {
		ResFold fold = new ResFold(path);
		fold.setResource(resource);
		addItem(fold);
		return fold;
	}

	/**
	 * Adds a leaf item for a scanned file.
	 */
	public void addFile(String key, String caption, String resource) {
		// The type value 3 equals ResItemType.XML, so closeFoldTab treats these leaves as tabs to
		// close.
		ResItem item = new ResItem(key, caption, 3);
		item.setResource(resource);
		addItem(item);
	}

	public boolean isEmpty() {
		return itemArray == null || itemArray.isEmpty();
	}

	public int getItemCount() {
		return itemArray == null ? 0 : itemArray.size();
	}

	public ResBaseItem getItem(int index) {
		// Throws on a fold that never had an item added, so callers check getItemCount first.
		return itemArray.get(index);
	}
	
}
