/*
 * Pairs a group name with a list of duplicate items; the constructor stores the list reference
 * itself, and the getter returns that same list.
 */
package com.vellelia.yes.design.basis.meta;

import java.util.ArrayList;

public class ResRepeateGroup {
	private String groupName = "";
	private ArrayList<ResRepeateItem> repeateItems = new ArrayList<ResRepeateItem>();
	
	public ResRepeateGroup(String groupName,ArrayList<ResRepeateItem> repeateItems){
		this.groupName = groupName;
		this.repeateItems = repeateItems;
	}
	
	public String getGroupName(){
		return groupName;
	}
	
	public ArrayList<ResRepeateItem> getRepeateItems(){
		return repeateItems;
	}
}
