/*
 * A toolbar button with style SplitButton that owns a list of menu entries. Its key, caption,
 * icon, script and visible expression come from a MetaOperationCollection, without an enable
 * expression, and entries are added with addMenuItem or addAllMenuItem. ToolBar registers every
 * entry for click lookup, and toJson adds the entries' JSON as an array under items.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar;

import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolBarSplitButton extends ToolBarButton {

	public ToolBarSplitButton(boolean visible, boolean enable) {
		super(visible, enable);
		// This runs after super() and after the null field initializer, so the list is kept and
		// getItems never returns null.
		this.items = new ArrayList<ToolBarButton>();
		this.style = "SplitButton";
	}

	private List<ToolBarButton> items = null;

	@Override
	public void setMetaOperationCollection(MetaOperationCollection meta) {
		this.setKey(meta.getKey());
		this.setCaption(meta.getCaption());
		this.setIcon(meta.getIcon());
		
		if (meta.getAction() != null) {
			this.setType(meta.getAction().getType());
			this.setAction(meta.getAction().getContent());
		}
		
		this.setVisibleContent(meta.getVisible());
	}
	
	@Override
	public List<ToolBarButton> getItems() {
		return items;
	}
	
	public void addMenuItem(ToolBarButton item) {
		this.getItems().add(item);
	}

	public void addAllMenuItem(List<ToolBarButton> item) {
		this.getItems().addAll(item);
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject jsonObj = super.toJson();
		ToolBarButton tbcmp = null;
		JSONArray items = new JSONArray();
		for(int i = 0; i < this.items.size(); i++){
			tbcmp = this.items.get(i);
			items.put(tbcmp.toJson());
		}
		jsonObj.put("items", items);
		// Writes style again, with the same value the base toJson already put.
		jsonObj.put("style", style);
		return jsonObj;
	}

}
