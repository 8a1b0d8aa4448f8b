/*
 * Models a toolbar button that holds a list of child buttons, filled from metadata and through the
 * add methods. It serializes itself, then each child's JSON, into one object for the client.
 */
package com.vellelia.yes.mid.web.form.component.bar;

import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具条下拉菜单
 */
public class ToolBarSplitButton extends ToolBarButton {
	
	private List<ToolBarButton> items = null;

	public ToolBarSplitButton(boolean visible, boolean enable) {
		super(visible, enable);
		
		this.items = new ArrayList<ToolBarButton>();
		this.style = "SplitButton";
	}
	
	public void setMetaOperationCollection(MetaOperationCollection meta) {
		this.setKey(meta.getKey());
		this.setCaption(meta.getCaption());
		this.setIcon(meta.getIcon());
		// When the metadata has no action, type and action keep whatever values they already held.
		if (meta.getAction() != null) {
			this.setType(meta.getAction().getType());
			this.setAction(meta.getAction().getContent());
		} 
		this.setVisibleContent(meta.getVisible());
	}

	/**
	 * Returns the live list, so the add methods and callers all work on the same list.
	 */
	public List<ToolBarButton> getItems() {
		return items;
	}
	
	public void addMenuItem(ToolBarButton item){
		this.getItems().add(item);
	}
	
	public void addAllMenuItem(List<ToolBarButton> items){
		this.getItems().addAll(items);
	}
	
	public JSONObject toJson() {
		JSONObject jsonObj = super.toJson();
		ToolBarButton tbcmp = null;
		JSONArray items = new JSONArray();
		for (int i = 0; i < this.items.size(); i++) {
			tbcmp = this.items.get(i);
			// Children are written in insertion order, and each child produces its own nested JSON
			// object.
			items.put(tbcmp.toJson());
		}
		jsonObj.put("items", items);
		jsonObj.put("style", this.style);
		return jsonObj;
	}
}
