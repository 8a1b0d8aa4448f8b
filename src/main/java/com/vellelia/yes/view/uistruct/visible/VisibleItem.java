/*
 * Represents one visibility expression item: target and source keys, a type code, the parsed
 * content items, the keys it depends on, an optional position and a cached syntax tree. It is the
 * single-item counterpart to VisibleItemSet and reports object type 0 both from getObjectType and
 * in its JSON. toJSON writes only each content item's text, leaving out depends, the tree and the
 * tree-init flag.
 */
package com.vellelia.yes.view.uistruct.visible;

import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisibleItem implements IExprItemObject {
	/**
	 * Type codes; VisibleAffectItemSet.sort groups only Column items and treats every other code
	 * alike.
	 */
	public static final int Head = 0;
	public static final int Column = 1;
	public static final int Operation = 2;
	public static final int Row = 3;
	
	/**
	 * -1 means no type has been set; no constant uses it.
	 */
	private int type = -1;
	private String source = "";
	private String target = "";
	private List<Item> items = null;
	private List<String> depends = null;
	private ExprItemPos pos = null;
	private boolean treeInit = false;
	
	public VisibleItem(String target, String source, int type) {
		this.target = target;
		this.source = source;
		this.type = type;
		this.items = new ArrayList<Item>();
		this.depends = new ArrayList<String>();
	}

	public ExprItemPos getPos() {
		return pos;
	}

	public void setPos(ExprItemPos pos) {
		this.pos = pos;
	}

	/**
	 * This constructor leaves items and depends null, so addItem, size, addDepend, addDepends and
	 * toJSON throw NullPointerException on an item built this way.
	 */
	public VisibleItem(){
		
	}
	
	public int getObjectType(){
		return 0;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	public String getSource() {
		return source;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTarget() {
		return target;
	}

	public int getOrder() {
		return 0;
	}

	public void addItem(Item item) {
		this.items.add(item);
	}

	public Item getItem(int i) {
		return this.items.get(i);
	}

	public int size() {
		return this.items.size();
	}

	public List<Item> getItems() {
		return this.items;
	}
	
	/**
	 * Appends without removing duplicates.
	 */
	public void addDepends(List<String> depends) {
		this.depends.addAll(depends);
	}
	
	public void addDepend(String depend) {
		this.depends.add(depend);
	}
	
	public List<String> getDepends() {
		return this.depends;
	}
	
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("source", this.source);
		json.put("objectType", 0);
		json.put("target", this.target);
		json.put("type", this.type);
		JSONArray jsonList = new JSONArray();
		for (Item item : this.items) {
			JSONObject jsonItem = new JSONObject();
			jsonItem.put("content", item.getContent());
			jsonList.put(jsonItem);
		}
		json.put("items", jsonList);
		// The position is optional and is left out of the JSON when unset.
		if (this.pos != null) {
			json.put("pos", pos.toJSON());
		}
		return json;
	}

	/**
	 * The flag is one-way; nothing in this class clears it.
	 */
	public void setTreeInit() {
		this.treeInit = true;
	}

	public boolean isTreeInit() {
		return treeInit;
	}

	private SyntaxTree tree = null;

	@Override
	public SyntaxTree getTree() {
		return tree;
	}

	@Override
	public void setTree(SyntaxTree tree) {
		this.tree = tree;
	}
}
