package com.vellelia.yes.view.uistruct;

import java.util.List;

import org.json.JSONObject;

public interface IExprItemObject {

	/**
	 * Values returned by getObjectType to tell a single item from a set of items.
	 */
	public static final int Item = 0;
	public static final int Set = 1;
	
	public int getObjectType();

	public String getSource();
	
	public int getOrder();

	public JSONObject toJSON();
	
	public void setTreeInit();
	
	public boolean isTreeInit();
	
	public List<Item> getItems();
	
}
