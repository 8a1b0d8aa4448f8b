/*
 * Groups rules and nested collections under an optional condition, keeping the children in
 * insertion order for index-based traversal. doCalc visits the children in that order and enters a
 * collection only when its condition is absent or true.
 */
package com.vellelia.yes.mid.batch.charging;

import com.vellelia.yes.parser.SyntaxTree;

import java.util.ArrayList;

public class ChargingRuleCollection implements IChargingRuleObject {
	private String key = null;
	private SyntaxTree condition = null;
	private ArrayList<IChargingRuleObject> children = null;

	public ChargingRuleCollection(String key, SyntaxTree condition) {
		this.key = key;
		this.condition = condition;
		this.children = new ArrayList<IChargingRuleObject>();
	}

	@Override
	public int getType() {
		return 1;
	}

	public SyntaxTree getCondition() {
		return this.condition;
	}

	public void add(IChargingRuleObject o) {
		this.children.add(o);
	}

	public int size() {
		return this.children.size();
	}

	public IChargingRuleObject get(int index) {
		return this.children.get(index);
	}
}
