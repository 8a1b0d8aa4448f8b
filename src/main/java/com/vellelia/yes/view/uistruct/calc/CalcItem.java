/*
 * Holds one calculation entry: its source, target, formula, default value, order, Head or List
 * type and an optional position. It can also keep a parsed SyntaxTree and writes all of this as
 * JSON.
 */
package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;

import java.util.List;

import org.json.JSONObject;

public class CalcItem implements IExprItemObject {
	
	/**
	 * These are the values for type and are separate from getObjectType. CalcAffectItemSet.sort
	 * groups List items that share a source into a CalcItemSet and leaves Head items single.
	 */
	public static final int Head = 0;
	public static final int List = 1;
	
	private String source = "";
	/**
	 * -1 matches neither constant, so sort handles an item with no type set as if it were Head and
	 * keeps it single.
	 */
	private int type = -1;
	private String target = "";
	private String formulaValue = "";
	private String defaultValue = "";
	private int order = -1;
	private List<String> inputKeys = null;
	private ExprItemPos pos = null;
	
	private SyntaxTree tree = null;
	
	private boolean treeSum = false;
	
	private boolean treeInit = false;

	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	}
	
	public void setTree(SyntaxTree tree) {
		this.tree = tree;
	}
	
	public SyntaxTree getTree() {
		return this.tree;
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
		return this.target;
	}

	public void setFormulaValue(String formulaValue) {
		this.formulaValue = formulaValue;
	}
	
	/**
	 * Returns the formula directly and overrides the interface default, which would join getItems
	 * and so return null here.
	 */
	public String getContent() {
		return this.formulaValue;
	}
	
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	public String getDefaultValue() {
		return this.defaultValue;
	}
	
	public boolean isTreeSum() {
		return treeSum;
	}

	public void setTreeSum(boolean treeSum) {
		this.treeSum = treeSum;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public int getOrder() {
		return this.order;
	}
	
	/**
	 * Null and "" count the same. For example, formula "" with default "0" is not empty, but both
	 * null or both "" is empty.
	 */
	public boolean isEmpty() {
		if ((this.defaultValue == null || this.defaultValue.isEmpty())
				&& (this.formulaValue == null || this.formulaValue.isEmpty())) {
			return true;
		}
		return false;
	}
	
	public void setPos(ExprItemPos pos) {
		this.pos = pos;
	}
	
	public ExprItemPos getPos() {
		return this.pos;
	}

	@Override
	public int getObjectType() {
		// Always 0, the same value as IExprItemObject.Item, whatever type holds.
		return Head;
	}

	public List<String> getInputKeys() {
		return inputKeys;
	}

	public void setInputKeys(List<String> inputKeys) {
		this.inputKeys = inputKeys;
	}
	
	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("source", this.source);
		json.put("target", this.target);
		json.put("formula", formulaValue);
		json.put("defaultValue", defaultValue);
		// "type" carries the Head or List role, while "objectType" is always 0 for this class.
		json.put("type", type);
		json.put("objectType", Head);
		json.put("order", order);
		json.put("treeSum", treeSum);
		json.put("empty", isEmpty());
		json.put("inputKeys", inputKeys);
		if (pos != null) {
			json.put("pos", pos.toJSON());
		}
		return json;
	}

	@Override
	public void setTreeInit() {
		// A one-way flag: nothing in this class clears it.
		treeInit = true;
	}

	@Override
	public boolean isTreeInit() {
		return treeInit;
	}

	@Override
	public List<Item> getItems() {
		return null;
	}
}
