/*
 * Holds one enable record: the key it controls (target), the owner key it is grouped by (source),
 * its kind, its expression items and the keys it depends on. The builder reads items and depends
 * to register the record in the affect map, and list records carry a position index. toJSON writes
 * each item's content but not the depends or the syntax tree.
 */
package com.vellelia.yes.view.uistruct.enable;

import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnableItem implements IExprItemObject{
	/**
	 * Values stored in type; EnableAffectItemSet.sort groups only entries of List.
	 */
	public static final int Head = 0;
	public static final int List = 1;
	public static final int Operation = 2;
	private int type = -1; // 0-head 1-list 2-operation
	private String source = "";
	private String target = "";
	/**
	 * Each Item carries expression text in getContent, which the builder lexes for identifiers.
	 */
	private List<Item> items = null;
	private List<String> depends = null; // 依赖的项
	/**
	 * Set only for list records, where it holds the column or node index; otherwise it stays null
	 * and toJSON omits pos.
	 */
	private ExprItemPos pos = null;
	private boolean treeInit = false;
	
	public EnableItem(String target, String source, int type){
		this.target = target;
		this.source = source;
		this.type = type;
		this.items = new ArrayList<Item>();
		this.depends = new ArrayList<String>();
	}
	
	public void setType(int type){
		this.type = type;
	}

	public int getType(){
		return type;
	}
	
	public ExprItemPos getPos() {
		return pos;
	}

	public void setPos(ExprItemPos pos) {
		this.pos = pos;
	}

	public void setSource(String source){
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
	
	public void addItem(Item item){
		this.items.add(item);
	}
	
	public Item getItem(int index){
		return items.get(index);
	}

	public int size(){
		return items.size();
	}
	
	public List<Item> getItems() {
		return items;
	}
	
	/**
	 * Appends without removing duplicates or trimming; the builder trims each entry when it reads
	 * them.
	 */
	public void addDepends(List<String> depends) {
		this.depends.addAll(depends);
	}
	
	public void addDepend(String depend) {
		this.depends.add(depend);
	}
	
	public List<String> getDepends() {
		return depends;
	}

	@Override
	public int getObjectType() {
		// 0 marks a single record, against 1 for EnableItemSet, and is written as objectType in
		// JSON.
		return 0;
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
		jsonObject.put("target", target);
		jsonObject.put("type", type);
		JSONArray jsonArray = new JSONArray();
		for (Item item : items) {
			JSONObject itemObject = new JSONObject();
			itemObject.put("content", item.getContent());
			jsonArray.put(itemObject);
		}
		jsonObject.put("items", jsonArray);
		if (pos != null) {
			jsonObject.put("pos", pos.toJSON());
		}
		return jsonObject;
	}

	@Override
	public void setTreeInit() {
		this.treeInit = true;
	}

	@Override
	public boolean isTreeInit() {
		return this.treeInit;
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
