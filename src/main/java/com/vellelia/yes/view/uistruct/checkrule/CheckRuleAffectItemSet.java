/*
 * Holds the check rule items that must be rerun when one source value changes, keeping each item
 * once. sort() then rebuilds the list so that runs of consecutive list-type items with equal
 * source collapse into CheckRuleItemSet groups, while other items stay single. It expects every
 * element to be a CheckRuleItem, so it is meant for a list that has not been sorted yet.
 */
package com.vellelia.yes.view.uistruct.checkrule;

import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.ArrayList;
import java.util.Iterator;

public class CheckRuleAffectItemSet {
	private String source = "";
	private ArrayList<IExprItemObject> itemArray = null;
	
	public CheckRuleAffectItemSet(String source){
		this.source = source;
		this.itemArray = new ArrayList<IExprItemObject>();
	}
	
	/**
	 * contains uses equals, which CheckRuleItem as shown does not override, so this skips the same
	 * instance reached through several identifiers or dependencies.
	 */
	public void add(IExprItemObject checkRuleItem){
		if(!itemArray.contains(checkRuleItem)){
			itemArray.add(checkRuleItem);
		}
	}
	
	public int size(){
		return itemArray.size();
	}
	
	public IExprItemObject get(int index){
		return itemArray.get(index);
	}
	
	public ArrayList<IExprItemObject> getArray(){
		return itemArray;
	}
	
	public String getSource(){
		return this.source;
	}
	
	/**
	 * Example with sources and types (g,List),(g,List),(g,Head),(g,List): the first two share one
	 * set for g, the Head item stays single and resets the group, so the last one opens a second
	 * set for g.
	 */
	public void sort(){
		Iterator<IExprItemObject> itr = itemArray.iterator();
		
		ArrayList<IExprItemObject> array = new ArrayList<IExprItemObject>();
		String oldTarget = "";
		
		CheckRuleItemSet itemSet = null;
		while(itr.hasNext()){			
			CheckRuleItem checkRuleItem = (CheckRuleItem)itr.next();
			
			String target = checkRuleItem.getSource();
			// The local named target holds each item's source, so grouping is by source.
			if(oldTarget.equals(target)){
				if(checkRuleItem.getType() == CheckRuleItem.List){
					if(itemSet == null){
						itemSet = new CheckRuleItemSet(checkRuleItem.getSource());
						array.add(itemSet);
					}
					itemSet.add(checkRuleItem);	
				}else{
					array.add(checkRuleItem);
					itemSet = null;
				}
			}else{
				if(checkRuleItem.getType() == CheckRuleItem.List){
					itemSet = new CheckRuleItemSet(checkRuleItem.getSource());
					itemSet.add(checkRuleItem);
					array.add(itemSet);
				}else{
					array.add(checkRuleItem);
					itemSet = null;
				}			
			}
			oldTarget = target;
		}
		// The grouped list replaces the flat one, so later reads see sets in place of list items.
		this.itemArray = array;
	}
	
    public Iterator<IExprItemObject> iterator(){
    	return this.itemArray.iterator();
    }
}
