package com.vellelia.yes.dev.editor.expeditor.graphic;

/**
 * One piece of formula text as the user typed it, with its kind. The pieces of a formula, put back
 * together in order, give the formula again.
 */
public abstract class AbstractNode {

	private final ENodeType nodeType;

	private final String inputText;

	protected AbstractNode(ENodeType nodeType, String inputText) {
		this.nodeType = nodeType;
		this.inputText = inputText;
	}

	public ENodeType getNodeType() {
		return nodeType;
	}

	public String getInputText() {
		return inputText;
	}

	@Override
	public String toString() {
		return inputText;
	}
}
