/*
 * A TextField that accepts only numeric text; every edit goes through replaceText, which drops
 * disallowed characters first. fillInputNumber applies the edit, or toggles a leading minus when
 * "-" is typed, and passes the candidate to isInvalidNumber. That method validates the candidate
 * and, when it is valid, writes the normalised text back with setText. The limits come from
 * precision, the total number of digits, and scale, the number of decimals. After an edit the
 * caret keeps its distance from the end of the text.
 */
package com.vellelia.yes.dev.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javafx.scene.control.TextField;

/**
 * 数值编辑器控件，推荐重载 isInvalidNumber 和 isInvalidCharacter
 */
public class NumberEditor extends TextField {
	/**
	 * With the defaults, at most 20 - 10 = 10 digits are allowed before the separator.
	 */
	private int precision = 20;
	private int scale = 10;
	private DecimalFormat format = null;

	public NumberEditor() {
		super();

		// Grouping is turned off so that formatted integers carry no separators; 1234567 stays
		// 1234567 rather than 1,234,567.
		this.format = new DecimalFormat();
		this.format.setGroupingUsed(false);
	}

	public int getValue() {
		// An empty field reads as 0.
		if (this.getText().isEmpty()) {
			return 0;
		}
		return Integer.parseInt(this.getText());
	}

	public void setValue(int value) {
		this.setText(String.valueOf(value));
	}

	@Override
	public void replaceText(int start, int end, String value) {
		if (start > end) {
			throw new IllegalArgumentException();
		} else if (value == null) {
			throw new NullPointerException();
		} else if (start < 0 || end > getLength()) {
			throw new IndexOutOfBoundsException();
		}

		// A single typed character is rejected as a whole, while longer input such as a paste is
		// filtered character by character; pasting 1a2 inserts 12.
		if (value.length() == 1) {
			if (isInvalidCharacter(value.charAt(0))) {
				return;
			}
		} else {
			value = filterInput(value);
		}

		fillInputNumber(start, end, value);
	}

	protected boolean fillInputNumber(int start, int end, String value) {
		StringBuilder builder = new StringBuilder(getText());
		int originalLength = getText().length();
		// This is the distance from the end of the edit to the end of the text; for example, with
		// text 1234 and end 2 it is 2, and the caret is later placed 2 from the new end.
		int originalCaretPosition = originalLength - end;
		// Typing "-" toggles the sign wherever the caret is: 12 becomes -12, and -12 becomes 12.
		if (value.equalsIgnoreCase("-")) {
			if (builder.length() > 0 && builder.charAt(0) == '-') {
				builder.delete(0, 1);
			} else {
				builder.insert(0, '-');
			}
		} else {
			builder.delete(start, end);
			builder.insert(start, value);
		}

		// A rejected candidate leaves the text unchanged, because the text is written only inside
		// isInvalidNumber when the candidate is valid.
		if (isInvalidNumber(builder.toString())) {
			return false;
		}

		if (!textProperty().isBound()) {
			// 保持光标相对文本末尾的位置不变
			int caretLocation = getText().length() - originalCaretPosition;
			selectRange(caretLocation, caretLocation);
		}

		return true;
	}

	protected boolean isInvalidCharacter(char ch) {
		// The digits 0–9 and the minus sign always pass; the separator passes only when scale is
		// positive and the current text has no separator yet.
		if ((ch > '/' && ch < ':') || ch == '-') {
			return false;
		}
		if (scale > 0 && getScaleSeparator().indexOf(ch) >= 0 && getText().indexOf(getScaleSeparator()) < 0) {
			return false;
		}
		return true;
	}

	private String getScaleSeparator() {
		return ".";
	}

	protected boolean isInvalidNumber(String numStr) {
		// An empty candidate is written and accepted, which lets the user clear the field.
		if (numStr.isEmpty()) {
			setText(numStr);
			return false;
		}

		String decStr = "";
		String intStr;
		int idx = numStr.indexOf(getScaleSeparator());
		if (idx >= 0) {
			intStr = numStr.substring(0, idx);
			decStr = numStr.substring(idx + 1, numStr.length());
		} else {
			intStr = numStr;
		}

		boolean negative = false;
		if (numStr.startsWith("-")) {
			negative = true;
			intStr = intStr.substring(1);
		}
		if (numStr.startsWith("--")) {
			return true;
		}

		if (intStr.length() > 0) {
			try {
				// Parsing rejects anything in the integer part that is not a number, such as an
				// inner minus in 1-2, as well as values outside the long range.
				Long.parseLong(intStr);
			} catch (Throwable e) {
				return true;
			}
		} else if (intStr.isEmpty() && idx >= 0) {
			// A bare decimal such as .5 gets integer part 0 and is written back as 0.5.
			intStr = "0";
		}

		// With precision 20 and scale 10, an integer part of 11 digits is rejected.
		if (precision > 0 && intStr.length() > precision - scale) {
			return true;
		}

		if (decStr.length() > scale) {
			return true;
		}

		// Formatting through BigDecimal removes leading zeros, so 007 becomes 7.
		intStr = formatString(intStr);

		setText((negative ? "-" : "") + intStr + (idx >= 0 ? getScaleSeparator() + decStr : ""));

		return false;
	}

	public String formatString(String value) {
		if (value == null || value.isEmpty()) {
			return "";
		}

		return this.format.format(new BigDecimal(value));
	}

	protected String filterInput(String input) {
		// The rebuild is skipped when nothing needs removing. Because the separator test looks at
		// the current text, a pasted "." is dropped when the field already has one.
		if (containsInvalidCharacters(input)) {
			StringBuilder builder = new StringBuilder(input.length());
			for (int i = 0; i < input.length(); i++) {
				char ch = input.charAt(i);
				if (!isInvalidCharacter(ch)) {
					builder.append(ch);
				}
			}
			input = builder.toString();
		}
		return input;
	}

	protected boolean containsInvalidCharacters(String input) {
		for (int i = 0; i < input.length(); i++) {
			if (isInvalidCharacter(input.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
