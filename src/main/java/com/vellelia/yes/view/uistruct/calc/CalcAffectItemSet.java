package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.ArrayList;
import java.util.List;

public class CalcAffectItemSet {
	
	private String source = "";
	
	private List<IExprItemObject> itemArray = null;
	
	public CalcAffectItemSet(String source) {
		this.source = source;
		this.itemArray = new ArrayList<IExprItemObject>();
	}
	
	public void add(IExprItemObject item) {
		if (!this.itemArray.contains(item)) {
			this.itemArray.add(item);
		}
	}
	
	public String getSource() {
		return this.source;
	}
	
	public int size() {
		return this.itemArray.size();
	}
	
	public IExprItemObject get(int index) {
		return this.itemArray.get(index);
	}
	
	public List<IExprItemObject> getArray() {
		return this.itemArray;
	}
	
	/**
	 * Sorts with AffectItemOrderComparator, then groups consecutive List-type items that share a source
	 * into one CalcItemSet, while Head-type items stay single. For example, items with sources
	 * A(List), A(List), A(Head), A(List) become Set[A,A], A(Head), Set[A]. Every element must be a
	 * CalcItem, or the cast fails.
	 */
	public void sort() {
		List<IExprItemObject> newSets = new ArrayList<IExprItemObject>();
		CalcItemSet itemSet = null;
		String lastSource = "";
		this.itemArray.sort(new AffectItemOrderComparator(this));
		for (IExprItemObject set : this.itemArray) {
			CalcItem item = (CalcItem) set;
			String source = item.getSource();
			if (!lastSource.equals(source)) {
				// A new source starts a fresh group; a Head item closes any open set so later List
				// items open a new one.
				if (item.getType() == CalcItem.List) {
					itemSet = new CalcItemSet();
					itemSet.setSource(item.getSource());
					itemSet.setOrder(item.getOrder());
					itemSet.add(item);
					newSets.add(itemSet);
				} else {
					newSets.add(item);
					itemSet = null;
				}
			} else {
				if (item.getType() == CalcItem.List) {
					if (itemSet == null) {
						itemSet = new CalcItemSet();
						itemSet.setSource(item.getSource());
						itemSet.setOrder(item.getOrder());
						newSets.add(itemSet);
					}
					itemSet.add(item);
				} else {
					newSets.add(item);
					itemSet = null;
				}
			}
			lastSource = source;
		}
		// After this the list may hold CalcItemSet entries, so calling sort a second time would
		// fail the CalcItem cast.
		this.itemArray = newSets;
	}
	
}
