package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;

import javafx.scene.control.TextField;

/**
 * Text editor of a grid cell; losing focus ends the grid edit. With checkInvalid (key columns),
 * typed characters other than letters, digits, '_' and '-' are dropped.
 */
public class gcCellTextField extends TextField {

	private final boolean checkInvalid;

	public gcCellTextField(EnGrid grid, int rowIndex, int columnIndex, boolean checkInvalid) {
		this.checkInvalid = checkInvalid;
		setBorder(null);
		focusedProperty().addListener((o, oldValue, newValue) -> {
			if (!newValue) {
				grid.endEdit();
			}
		});
	}

	@Override
	public void replaceText(int start, int end, String text) {
		// A paste is not refused, unlike in the integer editor: its disallowed characters are
		// dropped and the rest is inserted.
		super.replaceText(start, end, filter(text));
	}

	@Override
	public void replaceSelection(String text) {
		super.replaceSelection(filter(text));
	}

	private String filter(String text) {
		// Null text and unchecked columns pass through unchanged.
		if (!checkInvalid || text == null) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
			if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
