/*
 * Text field that filters edits reaching replaceText: the inserted text is case-converted, checked
 * against the forbidden characters, and rejected whole if the result would pass the length limit.
 * Paste takes its own path. The whole resulting text is trimmed, case-converted, cleaned of
 * forbidden characters and cut to the limit by TextHelper before it is set.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.view.behavior.TextHelper;

import javafx.scene.control.IndexRange;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;

public class CxTextEditor extends TextField {
	/**
	 * -1 disables the length limit; filterInputText checks only when the value is 0 or more.
	 */
	private int maxLength = -1;
	private String invalidChars = "";
	private int caseType = 0;
	private boolean trim = false;

	public void setCaseType(Integer CaseType) {
		caseType = CaseType;
	}

	public int getCaseType() {
		return caseType;
	}

	public void setInvalidChars(String invalidChars) {
		this.invalidChars = invalidChars;
	}

	public String getInvalidChars() {
		return invalidChars;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public boolean trim(){
		return trim;
	}
	
	public void setTrim(boolean trim){
		this.trim = trim;
	}

	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public void appendText(String text) {
		super.appendText(text);
	}

	@Override
	public void insertText(int index, String text) {
		super.insertText(index, text);// This will end up calling replaceText
	}

	@Override
	public void deleteText(IndexRange range) {
		super.deleteText(range);// This will end up calling replaceText
	}

	@Override
	public void deleteText(int start, int end) {
		super.deleteText(start, end);// This will end up calling replaceText
	}

	@Override
	public void replaceText(IndexRange range, String text) {
		super.replaceText(range, text);// This will end up calling replaceText
	}

	/**
	 * Checks the same preconditions as the base class, then applies the filtered edit itself
	 * instead of calling super. A rejected edit leaves the text unchanged and throws nothing.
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

	public void paste() {
		final Clipboard clipboard = Clipboard.getSystemClipboard();
		if (clipboard.hasString()) {
			String text = clipboard.getString();
			IndexRange range = this.getSelection();

			// Builds the full text the paste would produce, so the filters see the result and not
			// just the clipboard text.
			String s = this.replace(range.getStart(), range.getEnd(), this.getText(), text);

			s = filterInput(s.toString());

			setText(s);
			positionCaret(range.getStart() + text.length());
		}
	}

	/**
	 * Truncation runs last, so the limit applies to the text after trimming, case change and
	 * character removal.
	 */
	private String filterInput(String s) {
		s = TextHelper.ResetTrimChar(s, trim);// Trim
		s = TextHelper.ResetTextCase(s, caseType);// 转大小写
		s = TextHelper.ResetLawlessChar(s, invalidChars);// 禁用字符
		s = TextHelper.ResetMaxlength(s, maxLength);// MaxLength
		return s;
	}
	
	private 	String replace(int start,int end,String src,String text){
		StringBuilder characters = new StringBuilder(src);
		characters.delete(start,end);
		characters.insert(start,text);
		return  characters.toString();
	}

	private boolean filterInputText(int start, int end, String text) {
		// pos counts the characters after the replaced range, so the caret can return to the same
		// distance from the end. For example, "abcdef" with 2..4 replaced by "X" gives pos 2 and
		// new text "abXef", so the caret lands at 3, just after X.
		int pos = getText().length() - end;
		text = TextHelper.ResetTextCase(text, caseType);
		if (!invalidChars.isEmpty() && (text != null && !text.isEmpty())) {
			// Tests whether the whole inserted text occurs inside invalidChars. A single typed
			// forbidden character is rejected, but a longer insertion is rejected only if it
			// appears there as a run.
			if (invalidChars.indexOf(text) != -1) {
				return false;
			}
		}
		String sValue = this.replace(start,end,this.getText(),text);

		// An edit that would pass the limit is dropped entirely rather than cut.
		if (maxLength >= 0 && sValue.length() > maxLength) {
			return false;
		} else {
			setText(sValue);
		}

		if (!this.textProperty().isBound()) {
			start = getText().length() - pos;
			selectRange(start, start);
		}
		return true;
	}
}
