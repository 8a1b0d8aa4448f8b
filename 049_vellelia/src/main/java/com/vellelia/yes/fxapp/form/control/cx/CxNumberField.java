/*
 * A text field that holds only a numeric value. paste and replaceSelection both pass their text to
 * replaceText(int,int,String), which drops invalid characters and hands the edit to
 * fillInputNumber. That method builds the candidate text and checks it with isInvalidNumber. On
 * success, isInvalidNumber also regroups the integer part and writes the text; otherwise the field
 * is left as it was. The format settings live in fields that getDefaultFormat reads once, when it
 * first builds the format and caches it. Set them before that first call.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yigo.view.model.unit.NumberFormat;

import java.math.BigDecimal;
import java.text.ParseException;

import javafx.scene.control.IndexRange;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;

public class CxNumberField extends TextField {

	/**
	 * precision counts all digits, including scale. The integer part may hold precision minus
	 * scale digits, which is 14 by default.
	 */
	private int precision = 16;

	private int scale = 2;

	private int groupingSize = 3;

	private boolean useGroupingSeparator = true;

	private String groupingSeparator = ",";

	private String scaleSeparator = ".";

	private NumberFormat format = null;

	public void setGroupingSize(int size) {
		this.groupingSize = size;
	}

	public void setPrecision(int p) {
		this.precision = p;
	}

	public void setScale(int s) {
		this.scale = s;
	}

	public void setUseGroupingSeparator(boolean b) {
		this.useGroupingSeparator = b;
	}

	public boolean isUseGroupingSeparator() {
		return this.useGroupingSeparator;
	}

	public void setGroupingSeparator(String sp) {
		this.groupingSeparator = sp;
	}

	public void setScaleSeparator(String sp) {
		this.scaleSeparator = sp;
	}

	public CxNumberField() {
		super("");
	}

	@Override
	public void appendText(String text) {
		super.appendText(text);
	}

	@Override
	public void insertText(int index, String text) {
		super.insertText(index, text);
	}

	@Override
	public void deleteText(IndexRange range) {
		super.deleteText(range);
	}

	@Override
	public void deleteText(int begin, int end) {
		super.deleteText(begin, end);
	}

	@Override
	public void replaceText(IndexRange range, String text) {
		super.replaceText(range, text);
	}

	/**
	 * A single character is either accepted or silently dropped. Longer text, and empty text from
	 * a deletion, is filtered character by character instead. The result of fillInputNumber is
	 * ignored, so a rejected number simply leaves the field unchanged.
	 */
	@Override
	public void replaceText(int start, int end, String text) {
		if (start > end) {
			throw new IllegalArgumentException();
		}
		if (text == null) {
			throw new NullPointerException();
		} else if (start < 0 || end > getLength()) {
			throw new IndexOutOfBoundsException();
		}

		if (text.length() == 1) {
			if (isInvalidCharacter(text.charAt(0))) {
				return;
			}
		} else {
			text = filterInput(text);// all filtered text is valid
		}

		fillInputNumber(start, end, text);
	}

	@Override
	public void paste() {
		final String content;
		final Clipboard clipboard = Clipboard.getSystemClipboard();
		// Paste goes through replaceText, so character filtering and the number check apply.
		if ((content = clipboard.getString()) != null && content.length() > 0) {
			final String oldText = getText();

			int start = getSelection().getStart();
			int end = getSelection().getEnd();

			String actualText = content;
			if (start >= 0) {
				actualText = oldText.substring(0, start) + content + oldText.substring(end);
			}

			if (actualText != null && !actualText.isEmpty()) {
				replaceText(start, end, content);
			}
		}
		return;
	}

	@Override
	public void replaceSelection(String replacement) {
		if (textProperty().isBound()) {
			return;
		}

		if (replacement == null) {
			throw new NullPointerException();
		}

		// The range is ordered however the selection was made. Anchor 5 with caret 2 replaces the
		// range 2 to 5.
		final int oldAnchor = getAnchor();
		final int oldCaretPosition = getCaretPosition();

		replaceText(Math.min(oldCaretPosition, oldAnchor), Math.max(oldCaretPosition, oldAnchor), replacement);
		
	}

	/**
	 * Built only on the first call. After that, changing the fields has no effect on the returned
	 * object. Only the first character of each separator string is used, so both must be
	 * non-empty. When precision is zero or less, no integer-digit limit is set here.
	 */
	public NumberFormat getDefaultFormat() {
		if (format == null) {
			format = new NumberFormat();
			format.setGroupingSize(groupingSize);
			format.setGroupingUsed(useGroupingSeparator);
			format.setMaximumFractionDigits(scale);
			format.getDecimalFormatSymbols().setGroupingSeparator(groupingSeparator.charAt(0));
			format.getDecimalFormatSymbols().setDecimalSeparator(scaleSeparator.charAt(0));
			if (precision > 0)
				format.setMaximumIntegerDigits(precision - scale);
		}
		return format;
	}
	
	public String getGroupingSeparator() {
		return String.valueOf(getDefaultFormat().getDecimalFormatSymbols().getGroupingSeparator());
	}
	
	public String getScaleSeparator() {
		return String.valueOf(getDefaultFormat().getDecimalFormatSymbols().getDecimalSeparator());
	}

	/**
	 * Grouping separators are removed as literal text before the check. Text that
	 * Double.parseDouble rejects yields "", and so does empty or null input.
	 */
	public String formatString(String value) {
		if (value==null || value.isEmpty())
			return "";
		// The separator is removed as literal text.
		value = value.replace(getGroupingSeparator(), "");
		try {
			Double.parseDouble(value);
		} catch (Throwable e) {
			return "";
		}

		return getDefaultFormat().format(new BigDecimal(value));
	}

	/**
	 * offset counts the characters after the edited range, and the caret is restored that far from
	 * the new end. For example, text of length 5 edited at end 3 gives offset 2; if reformatting
	 * makes the text 7 long, the caret lands at 5.
	 */
	protected boolean fillInputNumber(int begin, int end, String input) {
		final String rawText = getText();
		final StringBuilder inputNumberBuilder = new StringBuilder(rawText);
		
		// distance of the caret from the end of the text
		int offset = rawText.length() - end;
		
		// A lone "-" toggles the leading sign wherever the caret is, and ignores begin and end.
		if (input.equalsIgnoreCase("-") && (end-begin)!=getLength()) {
			//选择全部位置的负号时不做处理
			if (inputNumberBuilder.length() > 0 && inputNumberBuilder.charAt(0) != '-') {
				// "-" + "123"  --> -123
				inputNumberBuilder.insert(0, '-');
			} else {
				// "-123" + "-"  --> "123"
				inputNumberBuilder.delete(0, 1);
			}
		} else {
			inputNumberBuilder.delete(begin, end);
			inputNumberBuilder.insert(begin, input);
		}
		
		// if the total number is illegal, keep the origin text
		if (isInvalidNumber(inputNumberBuilder.toString())) {
			return false;
		}
		
		// A bound text property cannot have been rewritten, so the caret is left alone.
		if (!textProperty().isBound()) {
			int caretPosition = getText().length() - offset;
			selectRange(caretPosition, caretPosition);
		}
		return true;
	}

	/**
	 * Returns true to reject the text. When it accepts the text, it has a side effect: the
	 * reformatted text is written into the field. Empty text is accepted and clears the field. A
	 * lone "-" passes too, because its integer part is empty.
	 */
	protected boolean isInvalidNumber(String text) {
		if (text.isEmpty()) {
			setText(text);
			return false;
		}

		boolean negative = false;
		String scaleString = "";
		String intString = "";
		// Only the first scale separator splits the text; anything after it counts as fraction.
		int scaleIndex = text.indexOf(getScaleSeparator());
		if (scaleIndex >= 0) {
			intString = text.substring(0, scaleIndex);
			scaleString = text.substring(scaleIndex + 1, text.length());
		} else {
			intString = text;
		}

		if (text.startsWith("-")) { // strip the negative sign
			negative = true;
			intString = intString.substring(1);
		}
		
		if(text.startsWith("--")){
			return true;
		}
		
		// skip the grouping separator
		intString = intString.replace(getGroupingSeparator(), "");

		// check the integer part
		if (intString.length() > 0) {
			// Long.parseLong rejects letters, a second "-", and values too large for a long.
			try {
				Long.parseLong(intString);
			} catch (Throwable e) {
				return true;
			}
		} else {
			if (intString.isEmpty() && scaleIndex >= 0) {// for text such as "." or "-."
			    intString = "0";
			}
		}

		// to check precision
		if (precision > 0 && intString.length() > precision - scale) {
			// Reached when there are more integer digits than precision minus scale. With 16 and
			// 2, a fifteenth digit is refused.
			return true;
		}

		// to check scale
		if (scaleString.length() > scale) {
			// With scale 2, "1.234" is refused.
			return true;
		}
		
		// Only the integer part is regrouped; the fraction and the separator are put back as
		// typed.
		intString = formatString(intString);

		setText((negative ? "-" : "") + intString + (scaleIndex >= 0 ? getScaleSeparator() + scaleString : ""));
		return false;
	}

	/**
	 * A new string is built only when at least one character must go.
	 */
	protected String filterInput(String text) {
		if (containsInvalidCharacters(text)) {
			StringBuilder inputBuilder = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				final char ch = text.charAt(i);
				if (!isInvalidCharacter(ch)) {
					inputBuilder.append(ch);
				}
			}
			text = inputBuilder.toString();
		}
		return text;
	}

	protected boolean containsInvalidCharacters(String text) {
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (isInvalidCharacter(ch)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Valid characters are ASCII digits, "-" and the scale separator. The separator counts only
	 * when scale is positive and the current field text has none yet.
	 */
	protected boolean isInvalidCharacter(char ch) {
		// digits and '-' are valid
		if (((ch>'/') && (ch<':')) || ch == '-') {
			return false;
		}
		
		if (scale > 0 && getScaleSeparator().indexOf(ch)>=0) {
			if (getText().indexOf(getScaleSeparator()) < 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns null for empty text, a lone "-", or text the format cannot parse. Grouping
	 * separators are removed before parsing.
	 */
	public BigDecimal getValue() {
		BigDecimal ret = null;
		try {
			String text = this.getText().replace(getGroupingSeparator(), "");
			if (text != null && text.equals("-")) {
				text = "";
			}
			if (text.isEmpty()) {
				ret = null;
			} else {
				NumberFormat f = getDefaultFormat();
				f.setParseBigDecimal(true);
				Number result = f.parse(text);
				ret = new BigDecimal(result.toString());
			}
		} catch (ParseException e) {
			ret = null;
		}
		return ret;
	}
}
