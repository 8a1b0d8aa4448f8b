package com.vellelia.yes.editor.richtext;

import javafx.scene.control.TextArea;
import javafx.stage.PopupWindow;

/**
 * Plain-text code editing area (monospaced, no wrapping by default). A completion or hint popup
 * may be attached with setPopupWindow; it is hidden when the area loses focus.
 */
public class CodeArea extends TextArea {

	private PopupWindow popupWindow = null;

	public CodeArea() {
		this("");
	}

	public CodeArea(String text) {
		super(text);
		setWrapText(false);
		setStyle("-fx-font-family: monospace;");
		focusedProperty().addListener((o, oldValue, newValue) -> {
			if (!newValue && popupWindow != null) {
				popupWindow.hide();
			}
		});
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		if (this.popupWindow != null && this.popupWindow != popupWindow) {
			this.popupWindow.hide();
		}
		this.popupWindow = popupWindow;
	}
}
