/*
 * Groups list-type enable items sharing one source, such as the columns of a list view, grid
 * detail row or table detail row, so they serialize as one JSON object with objectType 1 and a
 * nested items array. Unlike EnableAffectItemSet it keeps duplicates and insertion order.
 */
package com.vellelia.yes.view.uistruct.enable;

import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnableItemSet implements IExprItemObject, Iterable<EnableItem> {
	private String source = "";
	private ArrayList<IExprItemObject> itemArray = null;
	
	public EnableItemSet(String source){
		this.source = source;
		itemArray = new ArrayList<IExprItemObject>();
	}
	
	public void add(IExprItemObject obj){
		itemArray.add(obj);
	}
	
	public int size(){
		return itemArray.size();
	}
	
	public IExprItemObject get(int index){
		return itemArray.get(index);
	}

	@Override
	public int getObjectType() {
		return 1;
	}
	
	public void setSource(String source){
		this.source = source;
	}
	
	public String getSource() {
		return source;
	}
	
	@Override
	public List<Item> getItems() {
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public Iterator<EnableItem> iterator() {
		// a set holds only items of its own kind
		return (Iterator<EnableItem>) (Iterator<?>) itemArray.iterator();
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("source", source);
		jsonObject.put("objectType", getObjectType());
		JSONArray jsonArray = new JSONArray();
		for (IExprItemObject item : itemArray) {
			jsonArray.put(item.toJSON());
		}
		jsonObject.put("items", jsonArray);
		return jsonObject;
	}

	@Override
	public void setTreeInit() {
	}

	@Override
	public boolean isTreeInit() {
		return false;
	}
}
