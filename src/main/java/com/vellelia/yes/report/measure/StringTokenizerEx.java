package com.vellelia.yes.report.measure;

/**
 * A string tokenizer (as java.util.StringTokenizer) that also tells where it stands in the text:
 * getPos is the position just after the last token returned.
 */
public class StringTokenizerEx {
	private final String str;
	private final String delimiters;
	private final boolean returnDelims;
	private int pos = 0;

	public StringTokenizerEx(String str, String delimiters, boolean returnDelims) {
		// Null text acts as empty, so it has no tokens.
		this.str = str == null ? "" : str;
		this.delimiters = delimiters;
		this.returnDelims = returnDelims;
	}

	private boolean isDelimiter(char c) {
		return delimiters.indexOf(c) >= 0;
	}

	private int skipDelimiters(int start) {
		int p = start;
		// When delimiters are returned as tokens nothing is skipped, so each delimiter comes back
		// on its own.
		if (!returnDelims) {
			while (p < str.length() && isDelimiter(str.charAt(p))) {
				p++;
			}
		}
		return p;
	}

	public boolean hasMoreTokens() {
		return skipDelimiters(pos) < str.length();
	}

	public String nextToken() {
		int start = skipDelimiters(pos);
		if (start >= str.length()) {
			// Same rule as hasMoreTokens: only delimiters, or nothing, remain.
			throw new java.util.NoSuchElementException();
		}
		int end = start;
		if (returnDelims && isDelimiter(str.charAt(start))) {
			end = start + 1;
		} else {
			while (end < str.length() && !isDelimiter(str.charAt(end))) {
				end++;
			}
		}
		// Delimiters after the token are skipped only on the next call: for "ab,c" with ",",
		// getPos is 2 after "ab".
		pos = end;
		return str.substring(start, end);
	}

	public int getPos() {
		return pos;
	}
}
