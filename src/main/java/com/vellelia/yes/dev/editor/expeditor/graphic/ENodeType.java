package com.vellelia.yes.dev.editor.expeditor.graphic;

/**
 * Kind of a piece of formula text: a name (a cell such as A1, a function or a variable), a
 * number, a quoted string, an operator or punctuation character, or blank space.
 */
public enum ENodeType {
	Symbol,
	Number,
	String,
	Operator,
	Blank
}
