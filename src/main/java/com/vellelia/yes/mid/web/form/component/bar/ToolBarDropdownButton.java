/*
 * Toolbar button with a list of menu items, styled "DropdownButton". It is filled from a
 * MetaOperationCollection and serialized with its items nested under "items".
 */
package com.vellelia.yes.mid.web.form.component.bar;

import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolBarDropdownButton extends ToolBarButton {

	private List<ToolBarButton> items = null;

	public ToolBarDropdownButton(boolean aVisible, boolean aEnabled) {
		super(aVisible, aEnabled);
		items = new ArrayList<ToolBarButton>();
		style = "DropdownButton";
	}

	@Override
	public void setMetaOperationCollection(MetaOperationCollection meta) {
		// Copies only key, caption, icon, action and visible script, and sets no meta object, so
		// ToolBar runs this button's own type and action on a click.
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
		return this.items;
	}

	public void addMenuItem(ToolBarButton item) {
		getItems().add(item);
	}

	public void addAllMenuItem(List<ToolBarButton> items) {
		getItems().addAll(items);
	}

	@Override
	public JSONObject toJson() {
		JSONObject jsonObj = super.toJson();
		ToolBarButton tbcmp = null;
		JSONArray items = new JSONArray();
		for (int i = 0; i < this.items.size(); i++) {
			tbcmp = this.items.get(i);
			// Each item serializes itself, so nested dropdowns nest their own item arrays.
			items.put(tbcmp.toJson());
		}
		jsonObj.put("items", items);
		jsonObj.put("style", this.style);
		return jsonObj;
	}

}
