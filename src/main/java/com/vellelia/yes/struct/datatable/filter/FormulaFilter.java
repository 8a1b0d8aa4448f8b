/*
 * setFilter tokenizes the formula once. filterCheck then parses those tokens again for each row by
 * recursive descent, evaluating as it goes. orExpr, andExpr and unary give ! precedence over &&,
 * and && over ||, with a comparison or bare operand at the bottom. All of them share a one-element
 * int array as the cursor, so each level continues where the last one stopped.
 */
package com.vellelia.yes.struct.datatable.filter;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rows for which a filter formula holds, such as
 * {@code Status==1 && (Name=='a' || Name!='b')}. The formula compares columns (by key) and
 * constants ('text', "text", numbers, true, false, null) with ==, =, !=, <>, <, <=, >, >=, and
 * joins the comparisons with &&, ||, ! and parentheses. A missing value equals only null and ''; it
 * is neither less nor greater than anything. An empty formula keeps every row.
 */
public class FormulaFilter implements FilterEval {

	private String filter = null;

	private List<String> tokens = null;

	public FormulaFilter(String filter) {
		setFilter(filter);
	}

	public void setFilter(String filter) {
		this.filter = filter;
		// Null or blank text leaves tokens null, which needCheck reports as nothing to check.
		this.tokens = (filter == null || filter.trim().isEmpty()) ? null : tokenize(filter);
	}

	public String getFilter() {
		return filter;
	}

	@Override
	public boolean needCheck() {
		return tokens != null;
	}

	@Override
	public void init(DataTable table) {
	}

	@Override
	public boolean filterCheck(FilterRow row) {
		// Expects needCheck to be true, since tokens is null for an empty filter.
		int[] pos = new int[] { 0 };
		boolean result = orExpr(row, pos);
		// Leftover tokens mean a malformed formula: a==1 b stops at b and throws.
		if (pos[0] != tokens.size()) {
			throw new IllegalArgumentException("Unexpected '" + tokens.get(pos[0]) + "' in filter: " + filter);
		}
		return result;
	}

	@Override
	public String toString() {
		return filter;
	}

	private boolean orExpr(FilterRow row, int[] pos) {
		// Each || operand is a whole && chain, so a==1 || b==2 && c==3 reads as a==1 || (b==2 &&
		// c==3). Both sides are always parsed, even when the left side already decides the result,
		// because the cursor must move past the right side's tokens.
		boolean result = andExpr(row, pos);
		while (pos[0] < tokens.size() && "||".equals(tokens.get(pos[0]))) {
			pos[0]++;
			boolean right = andExpr(row, pos);
			result = result || right;
		}
		return result;
	}

	private boolean andExpr(FilterRow row, int[] pos) {
		boolean result = unary(row, pos);
		while (pos[0] < tokens.size() && "&&".equals(tokens.get(pos[0]))) {
			pos[0]++;
			boolean right = unary(row, pos);
			result = result && right;
		}
		return result;
	}

	private boolean unary(FilterRow row, int[] pos) {
		String token = peek(pos);
		if ("!".equals(token)) {
			pos[0]++;
			// Recursion makes ! cover the following comparison: !a==1 is !(a==1), and !!x is x.
			return !unary(row, pos);
		}
		if ("(".equals(token)) {
			pos[0]++;
			boolean result = orExpr(row, pos);
			if (!")".equals(peek(pos))) {
				throw new IllegalArgumentException("Missing ')' in filter: " + filter);
			}
			pos[0]++;
			return result;
		}
		Object left = operand(row, pos);
		// Read without peek, so a lone operand may end the formula.
		String op = pos[0] < tokens.size() ? tokens.get(pos[0]) : null;
		if (op == null || !isCompare(op)) {
			// A bare operand such as Active is taken as a boolean.
			return TypeConvertor.toBoolean(left);
		}
		pos[0]++;
		Object right = operand(row, pos);
		if (left == null || right == null) {
			// An empty text counts as equal to a missing value.
			boolean same = left == right || "".equals(left) || "".equals(right);
			if ("==".equals(op) || "=".equals(op)) {
				return same;
			}
			if ("!=".equals(op) || "<>".equals(op)) {
				return !same;
			}
			return false;
		}
		int c = TypeConvertor.compare(left, right);
		switch (op) {
		case "==":
		case "=":
			return c == 0;
		case "!=":
		case "<>":
			return c != 0;
		case "<":
			return c < 0;
		case "<=":
			return c <= 0;
		case ">":
			return c > 0;
		// Only >= is left, since isCompare admitted op.
		default:
			return c >= 0;
		}
	}

	private Object operand(FilterRow row, int[] pos) {
		String token = peek(pos);
		pos[0]++;
		char first = token.charAt(0);
		if (first == '\'' || first == '"') {
			// Quotes are stripped; the text cannot hold its own quote character, because tokenize
			// ends it at the next one.
			return token.substring(1, token.length() - 1);
		}
		if (Character.isDigit(first) || (first == '-' && token.length() > 1)) {
			return new BigDecimal(token);
		}
		if ("true".equalsIgnoreCase(token) || "false".equalsIgnoreCase(token)) {
			return Boolean.valueOf(token);
		}
		if ("null".equalsIgnoreCase(token)) {
			return null;
		}
		// Any other token is a column key, dots included, so T.Name is looked up whole.
		return row.getObject(token);
	}

	private String peek(int[] pos) {
		if (pos[0] >= tokens.size()) {
			throw new IllegalArgumentException("Unexpected end of filter: " + filter);
		}
		return tokens.get(pos[0]);
	}

	private static boolean isCompare(String op) {
		return "==".equals(op) || "=".equals(op) || "!=".equals(op) || "<>".equals(op) || "<".equals(op)
				|| "<=".equals(op) || ">".equals(op) || ">=".equals(op);
	}

	private static List<String> tokenize(String s) {
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		int length = s.length();
		while (i < length) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '\'' || c == '"') {
				int end = s.indexOf(c, i + 1);
				if (end < 0) {
					throw new IllegalArgumentException("Unclosed text in filter: " + s);
				}
				tokens.add(s.substring(i, end + 1));
				i = end + 1;
			} else if (s.startsWith("&&", i) || s.startsWith("||", i) || s.startsWith("==", i) || s.startsWith("!=", i)
					|| s.startsWith("<>", i) || s.startsWith("<=", i) || s.startsWith(">=", i)) {
				// Two-character operators are matched before single characters, so <= is not split
				// into < and =.
				tokens.add(s.substring(i, i + 2));
				i += 2;
			} else if ("()!<>=".indexOf(c) >= 0) {
				tokens.add(String.valueOf(c));
				i++;
			} else if (c == '-' && i + 1 < length && Character.isDigit(s.charAt(i + 1))
					&& (tokens.isEmpty() || isCompare(tokens.get(tokens.size() - 1)))) {
				// A minus joins a number only at the start or right after a comparison: a>-1 gives
				// a, >, -1.
				int start = i++;
				while (i < length && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
					i++;
				}
				tokens.add(s.substring(start, i));
			} else {
				int start = i;
				// Names and unsigned numbers share this branch, so 1.5 becomes one token; any
				// other character throws below.
				while (i < length && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.')) {
					i++;
				}
				if (start == i) {
					throw new IllegalArgumentException("Unexpected '" + c + "' in filter: " + s);
				}
				tokens.add(s.substring(start, i));
			}
		}
		return tokens;
	}
}
