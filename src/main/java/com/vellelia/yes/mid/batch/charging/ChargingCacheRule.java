/*
 * Holds a charging rule's metadata together with its parsed condition and expression syntax trees;
 * each is set and read through plain accessors and stays null until set.
 */
package com.vellelia.yes.mid.batch.charging;

import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.meta.charging.MetaChargingRule;

class ChargingCacheRule {
	private MetaChargingRule rule = null;
	private SyntaxTree condition = null;
	private SyntaxTree expression = null;

	public void setRule(MetaChargingRule rule) {
		this.rule = rule;
	}

	public MetaChargingRule getRule() {
		return this.rule;
	}

	public void setCondition(SyntaxTree condition) {
		this.condition = condition;
	}

	public SyntaxTree getCondition() {
		return this.condition;
	}

	public void setExpression(SyntaxTree expression) {
		this.expression = expression;
	}

	public SyntaxTree getExpression() {
		return this.expression;
	}

}
