/*
 * A toolbar button with style DropdownButton that carries a list of menu entries.
 * setMetaOperationCollection copies the key, caption, icon, script and visible expression but no
 * enable expression, and entries are added with addMenuItem or addAllMenuItem. ToolBar registers
 * each entry so a click on it can be looked up, and toJson nests the entries' JSON under items.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar;

import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolBarDropdownButton extends ToolBarButton {

	public ToolBarDropdownButton(boolean visible, boolean enable) {
		super(visible, enable);
		// This runs after super() and after the null field initializer, so the list is kept and
		// getItems never returns null.
		this.items = new ArrayList<ToolBarButton>();
		this.style = "DropdownButton";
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
