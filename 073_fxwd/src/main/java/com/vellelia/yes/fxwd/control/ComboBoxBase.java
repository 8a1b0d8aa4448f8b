package com.vellelia.yes.fxwd.control;

import javafx.scene.control.Control;

/**
 * Base of the drop-down pickers (date-time, time, month and the client's pickers): a control made
 * of an editor and an arrow button that opens a popup. Each picker keeps its own value, editor and
 * converter; the popup and the arrow belong to the skin (ComboBoxBaseSkin).
 *
 * @param <T> the kind of value the picker chooses
 */
public abstract class ComboBoxBase<T> extends Control {

	private static final String DEFAULT_STYLE_CLASS = "combo-box-base";

	public ComboBoxBase() {
		getStyleClass().add(DEFAULT_STYLE_CLASS);
	}
}
