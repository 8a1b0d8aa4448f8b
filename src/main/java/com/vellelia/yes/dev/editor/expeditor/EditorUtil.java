package com.vellelia.yes.dev.editor.expeditor;

import com.vellelia.yes.dev.editor.expeditor.graphic.AbstractNode;
import com.vellelia.yes.dev.editor.expeditor.graphic.ENodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the expression editor.
 */
public class EditorUtil {

	/**
	 * A plain node with only a kind and a text. AbstractNode is abstract, so the splitter needs a
	 * concrete kind of its own.
	 */
	private static class TextNode extends AbstractNode {
		TextNode(ENodeType type, String text) {
			super(type, text);
		}
	}

	/**
	 * Splits formula text into its pieces: names (letters, digits and '_', starting with a letter or
	 * '_'), numbers, strings in double or single quotes (an unclosed one runs to the end), runs of
	 * blank space, and each other character on its own as an operator. Joined in order the pieces
	 * give the text back unchanged.
	 */
	public static List<AbstractNode> async(String text) {
		List<AbstractNode> nodes = new ArrayList<AbstractNode>();
		int length = text.length();
		int pos = 0;
		while (pos < length) {
			char c = text.charAt(pos);
			int end = pos + 1;
			ENodeType type;
			if (Character.isLetter(c) || c == '_') {
				while (end < length && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_')) {
					end++;
				}
				type = ENodeType.Symbol;
			} else if (Character.isDigit(c)) {
				// Any run of digits and dots makes one number, so "1.2.3" stays a single piece.
				while (end < length && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.')) {
					end++;
				}
				type = ENodeType.Number;
			} else if (c == '"' || c == '\'') {
				while (end < length && text.charAt(end) != c) {
					end++;
				}
				// Steps past the closing quote. When no closing quote is found, end is already the
				// length and min keeps it there, so "'ab" gives one piece.
				end = Math.min(end + 1, length);
				type = ENodeType.String;
			} else if (Character.isWhitespace(c)) {
				while (end < length && Character.isWhitespace(text.charAt(end))) {
					end++;
				}
				type = ENodeType.Blank;
			} else {
				// An operator is always one character, so "<=" comes out as two pieces.
				type = ENodeType.Operator;
			}
			nodes.add(new TextNode(type, text.substring(pos, end)));
			pos = end;
		}
		return nodes;
	}
}
