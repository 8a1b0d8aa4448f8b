package com.vellelia.yes.fxwd.control;

import javafx.scene.control.TextField;

/**
 * Text field for a whole number from 0 to maxValue: an edit that would leave other text is
 * refused.
 */
public class IntegerField extends TextField {

	private final int maxValue;

	public IntegerField(int maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public void replaceText(int start, int end, String text) {
		// The whole text as it would read after the edit is checked, so a paste is either taken
		// entirely or refused.
		String result = getText().substring(0, start) + text + getText().substring(end);
		if (isValid(result)) {
			super.replaceText(start, end, text);
		}
	}

	@Override
	public void replaceSelection(String text) {
		replaceText(getSelection().getStart(), getSelection().getEnd(), text);
	}

	private boolean isValid(String s) {
		// Empty text is allowed so the field can be cleared.
		if (s.isEmpty()) {
			return true;
		}
		if (!s.matches("\\d+")) {
			return false;
		}
		try {
			// A digit string beyond the int range throws and counts as invalid.
			return Integer.parseInt(s) <= maxValue;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
