/*
 * A node of a parse tree: each Item records the grammar symbol it stands for, the rule chosen for
 * it, its ordered children, a parent link, lexical text, a computed value and several status
 * flags. Every method that attaches children (addChild, setAllChild, setFactor, replaceChild,
 * mergeFactor) also points each new child's parent at this node, which keeps upward navigation
 * consistent. Child indexes and the four position fields are not maintained automatically: prepare
 * numbers the children once, and reset clears only the start positions.
 */
package com.vellelia.yes.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Item {
	private Symbol ruleFactor = null;
	private Rule rule = null;
	/**
	 * Null until a child is added or a list is installed. getFactor, setFactor, the setChild
	 * methods, getChildValue, replaceChild and prepare all need it to be non-null, while
	 * getChildCount reports 0.
	 */
	private ArrayList<Item> childList = null;
	private String obj = null;
	private String lexValue = null;
	private String fullLexValue = null;
	private Object value = null;
	private boolean ctrl = false;
	/**
	 * Starts true, while the other three flags start false; only their setters and prepare change
	 * them.
	 */
	private boolean untouched = true;
	private boolean dispatched = false;
	private boolean prepared = false;
	/**
	 * aEnd, bEnd, aStart and bStart default to 0, and only reset puts the two starts at -1.
	 */
	private int aEnd;
	private int bEnd;
	private int aStart;
	private int bStart;
	private int indexInParent;
	private Item parent;

	public Item(Symbol ruleFactor, Rule rule) {
		this.ruleFactor = ruleFactor;
		this.rule = rule;
	}

	public Item(Symbol ruleFactor) {
		this.ruleFactor = ruleFactor;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	public Rule getRule() {
		return rule;
	}

	public Symbol getRuleFactor() {
		return ruleFactor;
	}

	public void addChild(Item factorInstance) {
		if (childList == null) {
			childList = new ArrayList<Item>();
		}
		factorInstance.setParent(this);
		this.childList.add(factorInstance);
	}

	/**
	 * The given list becomes the child list itself, not a copy, so later changes the caller makes
	 * to that list show up here.
	 */
	public void setAllChild(ArrayList<Item> factorInstanceList) {
		this.childList = factorInstanceList;
		int size = factorInstanceList.size();
		for (int i = 0; i < size; i++) {
			Item factorInstance = factorInstanceList.get(i);
			factorInstance.setParent(this);
		}
	}

	public ArrayList<Item> getAllChild() {
		return this.childList;
	}

	public int getChildCount() {
		if (childList == null) {
			return 0;
		} else {
			return this.childList.size();
		}
	}

	public Item getFactor(int factorIndex) {
		return this.childList.get(factorIndex);
	}

	public void setFactor(int factorIndex, Item factorInstance) {
		factorInstance.setParent(this);
		this.childList.set(factorIndex, factorInstance);
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return this.value;
	}

	/**
	 * The pattern argument goes into lexValue and the value argument into fullLexValue.
	 */
	public void setLexValue(String pattern, String value) {
		this.lexValue = pattern;
		this.fullLexValue = value;
	}

	public String getLexValue() {
		return this.lexValue;
	}

	public String getFullLexValue() {
		return this.fullLexValue;
	}

	public void setCtrl(boolean status) {
		this.ctrl = status;
	}

	public boolean isCtrl() {
		return this.ctrl;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public String getObj() {
		return this.obj;
	}

	public void setChildValue(int factorIndex, Object value) {
		this.childList.get(factorIndex).setValue(value);
	}

	public void setChildLexValue(int factorIndex, String obj, String pattern, String value) {
		Item childFactor = this.childList.get(factorIndex);
		childFactor.setObj(obj);
		childFactor.setLexValue(pattern, value);
	}

	public void setChildCtrl(int factorIndex, boolean status) {
		this.childList.get(factorIndex).setCtrl(status);
	}

	public Object getChildValue(int factorIndex) {
		return this.childList.get(factorIndex).getValue();
	}

	/**
	 * Adopts the child's rule and its child list object, so this node and childFactor share one
	 * list. The children are re-parented to this node, while ruleFactor, value and the flags stay
	 * as they were.
	 */
	public void mergeFactor(Item childFactor) {
		this.rule = childFactor.getRule();
		this.childList = childFactor.getAllChild();

		int size = this.childList.size();
		for (int i = 0; i < size; i++) {
			Item factorInstance = this.childList.get(i);
			factorInstance.setParent(this);
		}
	}

	/**
	 * Splices the new list in place of one child: children [A, B, C] with replaceChild(1, [X, Y])
	 * become [A, X, Y, C]. The removed child keeps its old parent link.
	 */
	public void replaceChild(int factorIndex, List<Item> newChildList) {
		this.childList.remove(factorIndex);
		this.childList.addAll(factorIndex, newChildList);
		Iterator<Item> it = newChildList.iterator();
		while (it.hasNext()) {
			Item factorInstance = it.next();
			factorInstance.setParent(this);
		}
	}

	public void setUntouched(boolean status) {
		this.untouched = status;
	}

	public boolean isUntouched() {
		return this.untouched;
	}

	public void setDispatched(boolean status) {
		this.dispatched = status;
	}

	public boolean isDispatched() {
		return this.dispatched;
	}

	public void setPrepared(boolean status) {
		this.prepared = status;
	}

	public boolean isPrepared() {
		return this.prepared;
	}

	public void setAh(int end) {
		this.aEnd = end;
	}

	public int getAh() {
		return this.aEnd;
	}

	public void setBh(int end) {
		this.bEnd = end;
	}

	public int getBh() {
		return this.bEnd;
	}

	public void setAs(int start) {
		this.aStart = start;
	}

	public int getAs() {
		return this.aStart;
	}

	public void setBs(int start) {
		this.bStart = start;
	}

	public int getBs() {
		return this.bStart;
	}

	public void setIndexInParent(int index) {
		this.indexInParent = index;
	}

	public int getIndexInParent() {
		return this.indexInParent;
	}

	public void setParent(Item parent) {
		this.parent = parent;
	}

	public Item getParent() {
		return this.parent;
	}

	/**
	 * Numbers the children by position only once: because prepared then stays true, a later
	 * replaceChild or addChild does not renumber unless setPrepared(false) is called first.
	 */
	public void prepare() {
		if (!this.prepared) {
			int size = this.childList.size();
			for (int i = 0; i < size; i++) {
				Item factorInstance = this.childList.get(i);
				factorInstance.setIndexInParent(i);
			}
			this.prepared = true;
		}
	}

	public void reset() {
		this.aStart = -1;
		this.bStart = -1;
	}
}
