/*
 * Holds the ordered list of items for a navigation bar plus a background colour string, as a model
 * object tagged NavigationBar. addItem appends to the list that getItems returns; setItems swaps
 * in another list, and later addItem calls then go into that list.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NavigationBar extends AbstractModelObject{
	
	private List<NavigationBarItem> items = new ArrayList<NavigationBarItem>();

	public List<NavigationBarItem> getItems() {
		return items;
	}

	public void setItems(List<NavigationBarItem> items) {
		this.items = items;
	}

	public String getBackColor() {
		return backColor;
	}
	
	public void addItem(NavigationBarItem item){
		items.add(item);
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	private String backColor = "";

	@Override
	public String getTagName() {
		return "NavigationBar";
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> objectList) {
	}

	@Override
	public void setNameInParent(String nameInParent) {
		
	}

	@Override
	public String getNameInParent() {
		return null;
	}
}
