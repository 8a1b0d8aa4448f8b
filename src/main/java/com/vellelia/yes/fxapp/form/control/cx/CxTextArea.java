/*
 * Text area with an optional length limit. A typed edit that would make the text longer than the
 * limit is dropped whole, while a paste is built in full and then cut to the limit by TextHelper.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.view.behavior.TextHelper;

import javafx.scene.control.IndexRange;
import javafx.scene.control.TextArea;
import javafx.scene.input.Clipboard;

public class CxTextArea extends TextArea {
	/**
	 * -1 means unlimited; the limit applies only when it is 0 or more.
	 */
	private int maxLength = -1;

	/**
	 * Repeats the base class checks, then applies the edit through filterInputText instead of
	 * calling super.
	 */
	@Override
	public void replaceText(int start, int end, String text) {
		// handle invalid range
		if (start > end) {
			throw new IllegalArgumentException();
		}

		// handle null string
		if (text == null) {
			throw new NullPointerException();
		}

		if (start < 0 || end > getLength()) {
			throw new IndexOutOfBoundsException();
		}

		filterInputText(start, end, text);
	}

	private String replace(int start, int end, String src, String text) {
		StringBuilder characters = new StringBuilder(src);
		characters.delete(start, end);
		characters.insert(start, text);
		return characters.toString();
	}

	private boolean filterInputText(int start, int end, String text) {
		// Keeps the caret at the same distance from the end of the text. For example, "hello" with
		// 1..3 replaced by "" gives pos 2 and "hlo", so the caret lands at 1.
		int pos = getText().length() - end;

		String sValue = this.replace(start, end, this.getText(), text);

		// An over-long result is rejected rather than cut, leaving the text as it was.
		if (maxLength >= 0 && sValue.length() > maxLength) {
			return false;
		}
		setText(sValue);
		if (!this.textProperty().isBound()) {
			start = getText().length() - pos;
			selectRange(start, start);
		}
		return true;
	}

	public void paste() {
		final Clipboard clipboard = Clipboard.getSystemClipboard();
		if (clipboard.hasString()) {
			String text = clipboard.getString();
			IndexRange range = this.getSelection();
			String s = this.replace(range.getStart(), range.getEnd(), this.getText(), text);

			// Unlike typing, a paste is kept but truncated to the limit.
			s = filterInput(s.toString());

			setText(s);
			positionCaret(range.getStart() + text.length());
		}
	}

	private String filterInput(String s) {
		s = TextHelper.ResetMaxlength(s, maxLength);// MaxLength
		return s;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
