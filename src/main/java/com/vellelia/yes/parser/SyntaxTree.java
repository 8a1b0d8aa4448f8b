package com.vellelia.yes.parser;

/**
 * A parsed formula: the root item of its parse tree (a statement list), null for an empty formula.
 */
public class SyntaxTree {
	private Item root = null;

	public Item getRoot() {
		return this.root;
	}

	/**
	 * Accepts null, which marks an empty formula.
	 */
	public void setRoot(Item root) {
		this.root = root;
	}
}
