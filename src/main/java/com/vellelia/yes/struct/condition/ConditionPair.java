package com.vellelia.yes.struct.condition;

import com.vellelia.yigo.struct.condition.ConditionItem;

/**
 * One condition of a query: a single item, or the head and tail of a group (such as the from and
 * to components of a range).
 */
public class ConditionPair {

	private ConditionItem head = null;

	private ConditionItem tail = null;

	/**
	 * An empty pair, for a group whose head and tail are set as its items arrive.
	 */
	public ConditionPair() {
	}

	/**
	 * A single item is kept as the head, and the tail stays null.
	 */
	public ConditionPair(ConditionItem item) {
		this.head = item;
	}

	public ConditionItem getHead() {
		return head;
	}

	public void setHead(ConditionItem head) {
		this.head = head;
	}

	public ConditionItem getTail() {
		return tail;
	}

	public void setTail(ConditionItem tail) {
		this.tail = tail;
	}

	/**
	 * The item that stands for the pair: its head, or its tail when it has no head.
	 */
	public ConditionItem getItem() {
		return head != null ? head : tail;
	}
}
