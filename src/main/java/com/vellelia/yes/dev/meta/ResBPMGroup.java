/*
 * A node in a tree of BPM resources: each group holds a key, caption and resource path, plus child
 * groups and leaf items kept in insertion order. Both lists are created only on first add, so the
 * count methods report 0 until then.
 */
package com.vellelia.yes.dev.meta;

import java.util.ArrayList;
import java.util.Iterator;

public class ResBPMGroup extends ResBPMItemBase {
	private String key = null;
	private String caption = null;
	private String resource = null;
	private ArrayList<ResBPMGroup> groupArray = null;
	private ArrayList<ResBPMItem> itemArray = null;
		
	public int getType() {
		return ResBPMItemBase.Group;
	}
		
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getCaption() {
		return this.caption;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
	
	public String getResource() {
		return this.resource;
	}

	public void addGroup(ResBPMGroup group) {
		if (this.groupArray == null) {
			this.groupArray = new ArrayList<ResBPMGroup>();
		}
		this.groupArray.add(group);
	}

	public int getGroupCount() {
		return (this.groupArray == null ? 0 : this.groupArray.size());
	}

	/**
	 * Valid only for an index below getGroupCount(); with no groups added the list is still null.
	 */
	public ResBPMGroup getGroup(int index) {
		return this.groupArray.get(index);
	}
	
	public void addItem(ResBPMItem item) {
		if (this.itemArray == null) {
			this.itemArray = new ArrayList<ResBPMItem>();
		}
		this.itemArray.add(item);
	}

	public int getItemCount() {
		return (this.itemArray == null ? 0 : this.itemArray.size());
	}

	public ResBPMItem getItem(int index) {
		return this.itemArray.get(index);
	}
	
	/**
	 * Compares keys ignoring case and keeps scanning after a hit, so with keys "Order" and "ORDER"
	 * the later one is returned; null means no match or no items.
	 */
	public ResBPMItem findItem(String key) {
		ResBPMItem resultItem = null;
		if (this.itemArray != null) {
			ResBPMItem item = null;
			Iterator<ResBPMItem> it = this.itemArray.iterator();
			while (it.hasNext()) {
				item = it.next();
				if (item.getKey().equalsIgnoreCase(key)) {
					resultItem = item;
				}
			}
		}
		return resultItem;
	}
}
