/*
 * Button handler that takes the operation's shortcut from a key press in a small modal dialog,
 * built from the modifiers held and the key pressed. On OK the captured text replaces the field's
 * text and is reported to the pane's callback as "ShortCuts".
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;

/**
 * Takes the shortcut as a key pressed in a small dialog (modifiers first, e.g. "Ctrl+Shift+S");
 * on OK it is shown and reported. The shortcut field itself is not editable.
 */
final class OperationShortCutsButtonAction implements EventHandler<ActionEvent> {
	private OperationPropertyPane pane;
	private ExTextButton control;

	OperationShortCutsButtonAction(OperationPropertyPane pane, ExTextButton control) {
		this.pane = pane;
		this.control = control;
	}

	/**
	 * Builds the text in the fixed order Ctrl, Alt, Shift, then the key's name; e.g. Shift and
	 * Ctrl held with S gives "Ctrl+Shift+S". Returns null when the key itself is a modifier, so
	 * pressing Ctrl alone does not overwrite the field.
	 */
	static String shortcutOf(KeyEvent e) {
		if (e.getCode().isModifierKey()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		if (e.isControlDown()) {
			sb.append("Ctrl+");
		}
		if (e.isAltDown()) {
			sb.append("Alt+");
		}
		if (e.isShiftDown()) {
			sb.append("Shift+");
		}
		return sb.append(e.getCode().getName()).toString();
	}

	@Override
	public void handle(ActionEvent event) {
		TextField field = new TextField(this.control.getText());
		// Not editable, so the only way the text changes is the key filter below.
		field.setEditable(false);
		field.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
			String shortcut = shortcutOf(e);
			if (shortcut != null) {
				field.setText(shortcut);
			}
			// Each press is consumed, lone modifiers included, so it goes no further than this
			// field.
			e.consume();
		});
		Dialog<ButtonType> dialog = new Dialog<ButtonType>();
		dialog.setTitle(StringTable.getString("Common", "OperationShortCuts"));
		dialog.getDialogPane().setContent(field);
		dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Optional<ButtonType> result = dialog.showAndWait();
		// Closing the dialog any other way leaves the shortcut and callback untouched.
		if (result.isPresent() && result.get() == ButtonType.OK) {
			this.control.setText(field.getText());
			if (this.pane.callback != null) {
				this.pane.callback.callBack("ShortCuts", this.control.getText());
			}
		}
	}
}
