package com.vellelia.yes.view.uistruct;

/**
 * One expression of an expression item (an enable, visible, check rule or calc item): its text.
 */
public class Item {

	private final String content;

	public Item(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return content;
	}
}
