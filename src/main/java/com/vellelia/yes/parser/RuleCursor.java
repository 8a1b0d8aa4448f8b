/*
 * Tracks progress through one rule's body; pos starts at -1, before the first symbol, and advance
 * moves it forward one step.
 */
package com.vellelia.yes.parser;

final class RuleCursor {
	ProductionRule rule = null;
	int pos = -1;

	public RuleCursor(ProductionRule rule) {
		this.rule = rule;
	}

	public final boolean isAtEnd() {
		boolean result = false;

		if (this.pos == this.rule.body.length - 1) {
			result = true;
		}
		return result;
	}

	public final int advance() {
		return ++this.pos;
	}

	public final Symbol peekNext() {
		Symbol result = null;

		if (this.pos < this.rule.body.length - 1) {
			result = this.rule.body[(this.pos + 1)];
		}
		return result;
	}

	/**
	 * Reads body[pos + 1] directly, so pos must be below the last index; peekNext returns null
	 * there instead.
	 */
	public final boolean nextIs(int termId) {
		boolean result = false;

		if (this.rule.body[(this.pos + 1)].id == termId) {
			result = true;
		}
		return result;
	}

	public final int headId() {
		return this.rule.head.id;
	}
}
