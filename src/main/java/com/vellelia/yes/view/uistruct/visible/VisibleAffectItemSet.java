/*
 * Collects the visibility items affected by one source key, skipping repeats, and can regroup them
 * so that consecutive column items sharing a source are wrapped in one VisibleItemSet. The owning
 * VisibleTree calls sort() on each set through sortAffect after items are added. sort replaces the
 * backing list, so a list obtained from getArray before sorting no longer reflects the set.
 */
package com.vellelia.yes.view.uistruct.visible;

import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.ArrayList;
import java.util.Iterator;

public class VisibleAffectItemSet {
	private String source = "";
	private ArrayList<IExprItemObject> itemArray = null;
	
	public VisibleAffectItemSet(String source) {
		this.source = source;
		this.itemArray = new ArrayList<IExprItemObject>();
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}
	
	/**
	 * The repeat check relies on equals through contains, a linear scan per add.
	 */
	public void addItem(IExprItemObject item) {
		if (itemArray.contains(item)) {
			return;
		}
		this.itemArray.add(item);
	}
	
	public int size() {
		return this.itemArray.size();
	}
	
	public IExprItemObject get(int i) {
		return this.itemArray.get(i);
	}
	
	public Iterator<IExprItemObject> iterator() {
		return this.itemArray.iterator();
	}
	public ArrayList<IExprItemObject> getArray(){
		return itemArray;
	}
	
	/**
	 * Example: items with (source, type) g/Column, g/Column, g/Head, g/Column, h/Column become
	 * [set g{1,2}, Head, set g{4}, set h{5}]; a non-column item ends the current group, so a later
	 * column with the same source starts a new set. Every element must be a VisibleItem, so sort
	 * can run only once, since afterwards the list also holds VisibleItemSet elements that the
	 * cast rejects.
	 */
	public void sort() {
		ArrayList<IExprItemObject> sortedItemArray = new ArrayList<IExprItemObject>();
		String sourceKey;
		String itemSource;
		String preSourceKey = "";
		VisibleItemSet rowSet = null;
		for (IExprItemObject object : itemArray) {
			VisibleItem item = (VisibleItem) object;
			sourceKey = item.getSource();
			itemSource = item.getSource();
			if (preSourceKey.equals(itemSource)) {
				if (item.getType() == VisibleItem.Column) {
                    if (rowSet == null) {
                        rowSet= new VisibleItemSet(itemSource);
                        sortedItemArray.add(rowSet);
                    }
                    rowSet.add(item);
                } else {
                	sortedItemArray.add(item);
                    rowSet= null;
                }
			} else {
				if (item.getType() == VisibleItem.Column) {
                    rowSet= new VisibleItemSet(itemSource);
                    rowSet.add(item);
                    sortedItemArray.add(rowSet);
                } else {
                	sortedItemArray.add(item);
                    rowSet= null;
                }
			}
			preSourceKey = sourceKey;
		}
		itemArray = sortedItemArray;
	}
}
