package com.vellelia.yes.deparseformula;

import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.SyntaxTree;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout of a formula's source text around its tokens: for each token (leaf item of the
 * parse tree) the blanks and comments written before it and its text as written, and the text
 * after the last token. A deparser that writes each token's format before the token gives the
 * formula back as it was written.
 */
public class FormulaFormat {
	/**
	 * Keyed by identity, so two tokens with the same text at different places keep their own
	 * formats.
	 */
	private final Map<Item, String> preFormats = new IdentityHashMap<Item, String>();
	private final Map<Item, String> texts = new IdentityHashMap<Item, String>();
	private String lastFormat = "";

	/**
	 * Walks the tokens of the tree in source order and finds each one in the formula, skipping
	 * blanks and comments before it. A token the lexer added without source text (the semicolon
	 * it puts after a closing brace) gets an empty format.
	 */
	public static FormulaFormat parse(String formula, SyntaxTree syntaxTree) {
		FormulaFormat format = new FormulaFormat();
		// A null formula gives an empty format, and getText then falls back to the lexer's text.
		if (formula == null) {
			return format;
		}
		List<Item> leaves = new ArrayList<Item>();
		if (syntaxTree != null && syntaxTree.getRoot() != null) {
			collectLeaves(syntaxTree.getRoot(), leaves);
		}
		// pos is the end of the last matched token. Everything from pos to the next token's start
		// becomes that token's pre-format.
		int pos = 0;
		int length = formula.length();
		for (Item leaf : leaves) {
			String expected = tokenText(leaf);
			int start = skipBlankAndComments(formula, pos);
			// Tokens past the end of the source get an empty format and no text, so the lexer's
			// text is written for them.
			if (start >= length) {
				format.preFormats.put(leaf, "");
				continue;
			}
			char c = formula.charAt(start);
			// ";}" is read by the lexer as the closing brace alone: the semicolon stays in the
			// format before the brace.
			if ("}".equals(expected) && c == ';') {
				int brace = skipBlankAndComments(formula, start + 1);
				if (brace < length && formula.charAt(brace) == '}') {
					// After "x", the source " ; }" gives the brace the pre-format " ; " and the
					// text "}".
					format.preFormats.put(leaf, formula.substring(pos, brace));
					format.texts.put(leaf, "}");
					pos = brace + 1;
					continue;
				}
			}
			int end = tokenEnd(formula, start, leaf);
			// pos stays put, so the skipped blanks go to the next real token instead of the added
			// one.
			if (end <= start || (";".equals(expected) && c != ';')) {
				// a token with no text of its own in the source
				format.preFormats.put(leaf, "");
				continue;
			}
			format.preFormats.put(leaf, formula.substring(pos, start));
			format.texts.put(leaf, formula.substring(start, end));
			pos = end;
		}
		// Whatever follows the last token, typically trailing blanks and comments.
		format.lastFormat = pos < length ? formula.substring(pos) : "";
		return format;
	}

	/**
	 * The blanks and comments written before the item; for an inner item, those before its first
	 * token.
	 */
	public String getPreFormat(Item item) {
		Item leaf = firstLeaf(item);
		// Only tokens hold pre-formats; an inner item borrows its first token's.
		String pre = leaf == null ? null : preFormats.get(leaf);
		return pre == null ? "" : pre;
	}

	/**
	 * The token as written in the source, else the text the lexer gave it.
	 */
	public String getText(Item leaf) {
		String text = texts.get(leaf);
		// The source spelling is used where it differs from the lexer's value.
		return text != null ? text : tokenText(leaf);
	}

	/**
	 * The blanks and comments after the last token.
	 */
	public String getLastFormat() {
		return lastFormat;
	}

	static String tokenText(Item leaf) {
		String text = leaf.getFullLexValue();
		// Never returns null; a token with no value gives "".
		if (text == null) {
			text = leaf.getLexValue();
		}
		return text == null ? "" : text;
	}

	private static Item firstLeaf(Item item) {
		while (item != null && item.getChildCount() > 0) {
			item = item.getFactor(0);
		}
		return item;
	}

	/**
	 * Recursion is as deep as the tree.
	 */
	private static void collectLeaves(Item item, List<Item> leaves) {
		int count = item.getChildCount();
		if (count == 0) {
			leaves.add(item);
			return;
		}
		for (int i = 0; i < count; i++) {
			collectLeaves(item.getFactor(i), leaves);
		}
	}

	/**
	 * Blanks, "//" comments up to the line end and "/* ... *&#47;" comments, as the lexer skips
	 * them.
	 */
	private static int skipBlankAndComments(String s, int pos) {
		int length = s.length();
		while (pos < length) {
			char c = s.charAt(pos);
			// Only these four characters are blanks; any other character stops the skip and starts
			// a token.
			if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
				pos++;
			} else if (c == '/' && pos + 1 < length && s.charAt(pos + 1) == '/') {
				int nl = s.indexOf('\n', pos + 2);
				// A line comment with no newline runs to the end of the text.
				pos = nl < 0 ? length : nl + 1;
			} else if (c == '/' && pos + 1 < length && s.charAt(pos + 1) == '*') {
				int close = s.indexOf("*/", pos + 2);
				if (close < 0) {
					// An unclosed comment stops the skip at its "/", which then starts the next
					// token.
					return pos;
				}
				pos = close + 2;
			} else {
				break;
			}
		}
		return pos;
	}

	/**
	 * Where the token starting at start ends, by the lexer's rules for its first character.
	 */
	private static int tokenEnd(String s, int start, Item leaf) {
		int length = s.length();
		char c = s.charAt(start);
		String expected = tokenText(leaf);
		switch (c) {
		case '"':
		case '\'': {
			// The first matching quote ends the string; escapes are not looked for. An unclosed
			// string runs to the end.
			int close = s.indexOf(c, start + 1);
			return close < 0 ? length : close + 1;
		}
		case '[': {
			int close = s.indexOf(']', start + 1);
			return close < 0 ? length : close + 1;
		}
		case '{': {
			// A lone "{" is a token by itself when the lexer gave it that text.
			if ("{".equals(expected)) {
				return start + 1;
			}
			// a block read as a string constant: up to the matching closing brace
			int depth = 0;
			// Braces are counted at every depth, including any inside strings: "{a{b}c}" ends
			// after the last brace.
			for (int i = start; i < length; i++) {
				char d = s.charAt(i);
				if (d == '{') {
					depth++;
				} else if (d == '}' && --depth == 0) {
					return i + 1;
				}
			}
			return length;
		}
		default:
			break;
		}
		// A minus starts a number only when the lexer's token is longer than "-", as for a
		// negative literal. In "a-1" the "-" stays a token of its own.
		if (Character.isDigit(c) || (c == '-' && expected.length() > 1 && start + 1 < length && Character.isDigit(s.charAt(start + 1)))) {
			int i = start + 1;
			// Digits and points only, with no exponent: "1.2.3" is read as one token.
			while (i < length && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
				i++;
			}
			return i;
		}
		// A character above 127 may start or continue a name; '.', '_' and ':' may continue one.
		if (Character.isLetter(c) || c > 127) {
			int i = start + 1;
			while (i < length) {
				char d = s.charAt(i);
				if (Character.isLetterOrDigit(d) || d == '.' || d == '_' || d == ':' || d > 127) {
					i++;
				} else {
					break;
				}
			}
			return i;
		}
		if (start + 1 < length) {
			String two = s.substring(start, start + 2);
			// Only these two-character operators are joined; every other character is a token of
			// one character.
			if (two.equals("==") || two.equals("&&") || two.equals("||") || two.equals("!=") || two.equals(">=")
					|| two.equals("<=") || two.equals("<>")) {
				return start + 2;
			}
		}
		return start + 1;
	}
}
