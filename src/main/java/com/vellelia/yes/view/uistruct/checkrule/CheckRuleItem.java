/*
 * Describes one check rule bound to one component: target is the key being checked, source is the
 * key it is grouped under, and type marks head, list or global use. Rule text arrives as Item
 * parts that the tree builder lexes for identifiers, and depends holds dependency names given
 * outright. A syntax tree and a flag saying it was built are kept for callers, and toJSON exports
 * the fields, each part's content and, when set, the position.
 */
package com.vellelia.yes.view.uistruct.checkrule;

import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckRuleItem implements IExprItemObject{
	/**
	 * Values for type; the same numbers appear in toJSON as objectType markers, where Head (0)
	 * marks a single item and List (1) marks a set.
	 */
	public static final int Head = 0;
	public static final int List = 1;
	public static final int Global = 2;
	
	private int type = -1;
	private String source = "";
	private String target = "";
	private boolean required = false;
	private String errorMsg = "";
	private List<Item> items = null;
	/**
	 * Extra source names that should retrigger this rule besides those found in its rule text; the
	 * builder trims each before use.
	 */
	private List<String> depends = null; //指定依赖
	
	private ExprItemPos pos = null;
	
	/**
	 * Set through setTreeInit; it is kept apart from tree, so a tree may be stored while this flag
	 * is still false.
	 */
	private boolean treeInit = false; 
	
	public ExprItemPos getPos(){
		return this.pos;
	}
	
	public void setPos(ExprItemPos pos){
		this.pos = pos;
	}
	
	public CheckRuleItem(String target, String source, int type){
		this.target = target;
		this.source = source;
		this.type = type;
		
		this.items = new ArrayList<Item>();
		this.depends = new ArrayList<String>();
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public String getErrorMsg(){
		return this.errorMsg;
	}
	
	public void setErrorMsg(String errorMsg){
		this.errorMsg = errorMsg;
	}
	
	public boolean isRequired(){
		return this.required;
	}
	
	public void setRequired(boolean isRequired){
		this.required = isRequired;
	}
	
	public boolean isEmpty(){
		return this.items.isEmpty();
	}
	
	public int getType(){
		return this.type;
	}
	
	/**
	 * Returns 0 to tell single items apart from CheckRuleItemSet, which returns 1.
	 */
	public int getObjectType(){
		return 0;
	}
	
	public void setSource(String source){
		this.source = source;
	}
	
	public String getSource(){
		return this.source;
	}
	
	public void setTarget(String target){
		this.target = target;
	}
	
	public String getTarget(){
		return this.target;
	}
	
	@Override
	public int getOrder(){
		return 0;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
    	
    	json.put("source", this.source);
    	json.put("target", this.target);
    	json.put("errorMsg", this.errorMsg);
    	json.put("type", this.type);
    	json.put("required", this.required);
    	// Written as Head (0) whatever the item's own type, matching getObjectType; the real type
    	// goes under "type".
    	json.put("objectType", CheckRuleItem.Head);
    	
    	JSONArray jarray = new JSONArray();
    	// Only each part's content is exported.
    	for(Item item : items){
    		JSONObject jsonItem = new JSONObject();
    		jsonItem.put("content", item.getContent());
    		jarray.put(jsonItem);
    	}
    	json.put("items", jarray);
    	
    	// Items made for plain components never get a position, so their JSON has no "pos" key.
    	if(this.pos != null){
    		JSONObject jsonPos = this.pos.toJSON();
    		json.put("pos", jsonPos);
    	}   	
    	
    	return json;
	}
	
	public void addItem(Item item){
		this.items.add(item);
	}
	
	public Item getItem(int index){
		return this.items.get(index);
	}
	
	public List<Item> getItems(){
		return items;
	}
	
	/**
	 * Names are appended as given, so duplicates are kept; the affect set later ignores repeats of
	 * the same item.
	 */
	public void addDepends(List<String> depends){
		this.depends.addAll(depends);
	}
	
	public void addDepend(String depend){
		this.depends.add(depend);
	}
	
	public List<String> getDepends(){
		return this.depends;
	}

	@Override
	public void setTreeInit() {
		this.treeInit = true;		
	}

	@Override
	public boolean isTreeInit() {
		return this.treeInit;
	}

	/**
	 * Parsed form of the rule, set by callers.
	 */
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
