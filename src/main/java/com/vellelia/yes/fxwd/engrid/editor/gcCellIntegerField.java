package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;

import javafx.scene.control.TextField;

/**
 * Integer editor of a grid cell: an edit that would leave text other than digits (with a leading
 * '-' when negatives are allowed) is refused. Losing focus ends the grid edit.
 */
public class gcCellIntegerField extends TextField {

	private final boolean allowNegative;

	public gcCellIntegerField(EnGrid grid, int rowIndex, int columnIndex, boolean allowNegative) {
		this.allowNegative = allowNegative;
		setBorder(null);
		focusedProperty().addListener((o, oldValue, newValue) -> {
			if (!newValue) {
				grid.endEdit();
			}
		});
	}

	@Override
	public void replaceText(int start, int end, String text) {
		// The whole resulting text is checked, so a paste is either taken entirely or refused.
		String result = getText().substring(0, start) + text + getText().substring(end);
		if (isInteger(result)) {
			super.replaceText(start, end, text);
		}
	}

	@Override
	public void replaceSelection(String text) {
		replaceText(getSelection().getStart(), getSelection().getEnd(), text);
	}

	private boolean isInteger(String s) {
		// The empty string, and a lone '-' when negatives are allowed, both pass so partial input
		// can be typed, though neither parses as a number.
		return s.matches(allowNegative ? "-?\\d*" : "\\d*");
	}
}
