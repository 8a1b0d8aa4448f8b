/*
 * Holds a charging rule as a key plus a parsed condition tree and expression tree, all set once by
 * the constructor; getType reports the RULE code.
 */
package com.vellelia.yes.mid.batch.charging;

import com.vellelia.yes.parser.SyntaxTree;

public class ChargingRule implements IChargingRuleObject {

	private String key = null;

	private SyntaxTree condition = null;

	private SyntaxTree expression = null;

	/**
	 * Arguments are stored as given, with no null checks.
	 */
	public ChargingRule(String key, SyntaxTree condition, SyntaxTree expression) {
		this.key = key;
		this.condition = condition;
		this.expression = expression;
	}

	public String getKey() {
		return this.key;
	}

	public SyntaxTree getCondition() {
		return this.condition;
	}

	public SyntaxTree getExpression() {
		return this.expression;
	}

	@Override
	public int getType() {
		return IChargingRuleObject.RULE;
	}
}
