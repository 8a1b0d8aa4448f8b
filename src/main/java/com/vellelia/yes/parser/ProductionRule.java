/*
 * Holds one grammar production: a head symbol, its body symbols, a level, and flags for left
 * recursion and whether the rule is enabled.
 */
package com.vellelia.yes.parser;

final class ProductionRule {
	int index = -1;

	private int level = 0;

	Symbol head = null;

	Symbol[] body = null;

	private int flags = 0;

	private String description = null;

	boolean leftRecursive = false;
	
	boolean enabled=true;

	public ProductionRule(int index, int level, Symbol head, Symbol[] body, boolean leftRecursive) {
		this.index = index;
		this.level = level;
		this.head = head;
		this.body = body;
		this.leftRecursive = leftRecursive;
		this.description = describe();
	}

	/**
	 * Joins the head and body names into text such as "E -> E + E" for rule 2.
	 */
	private String describe() {
		String result = null;
		String expr = null;

		result = this.head.name;

		int i = 0;
		int len = this.body.length;
		for (i = 0; i < len; i++) {
			if (expr == null) {
				expr = this.body[i].name;
			} else {
				expr = expr + " " + this.body[i].name;
			}
		}
		expr = result + " -> " + expr;

		return expr;
	}
}
