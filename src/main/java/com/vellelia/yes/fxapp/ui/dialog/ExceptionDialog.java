package com.vellelia.yes.fxapp.ui.dialog;

import com.vellelia.yes.fxapp.i18n.StringTable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.stage.Window;

/**
 * Shows an exception to the user: its message, with the stack trace behind a details link.
 */
public class ExceptionDialog {

	/**
	 * The owner is a window or a node of it (a form, a container, a control); an owner that gives
	 * no window leaves the dialog without one. Runs on the FX thread; callers elsewhere are moved
	 * there.
	 */
	public static void showException(final Object owner, final Throwable e) {
		if (!Platform.isFxApplicationThread()) {
			// The queued call gets the same owner and exception and then takes the FX-thread path.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					showException(owner, e);
				}
			});
			return;
		}

		// The trace also goes to standard error, whether or not the dialog can be shown.
		e.printStackTrace();

		Window window = null;
		// Utils.getWindow reports an owner it cannot handle with IllegalArgumentException, and
		// window then stays null.
		try {
			window = Utils.getWindow(owner);
		} catch (IllegalArgumentException ex) {
			// an owner of another kind: the dialog then stands on its own
		}

		String title = getText(StringTable.ErrorTitle, "Error");
		HeavyweightDialog dialog = new HeavyweightDialog(window, title);

		Label message = new Label(getMessage(e));
		message.setWrapText(true);
		message.setMaxWidth(480);

		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		TextArea trace = new TextArea(writer.toString());
		trace.setEditable(false);
		trace.setWrapText(false);
		trace.setPrefRowCount(16);
		trace.setPrefColumnCount(60);

		ArrayList<String> buttons = new ArrayList<String>();
		buttons.add(getText(StringTable.Confirm, "OK"));
		dialog.setButtonBarString(buttons);
		dialog.createContentPane(null, null, message, trace);
		dialog.setResizable(false);
		dialog.show();
	}

	/**
	 * The message of the deepest cause that has one; else the exception's class name.
	 */
	private static String getMessage(Throwable e) {
		String message = null;
		Throwable t = e;
		// Walks the cause chain, and a later non-empty message replaces an earlier one, so the
		// deepest wins. For example, "load failed" caused by "file missing" shows "file missing".
		while (t != null) {
			if (t.getMessage() != null && !t.getMessage().isEmpty()) {
				message = t.getMessage();
			}
			// A throwable that is its own cause ends the walk.
			if (t.getCause() == t) {
				break;
			}
			t = t.getCause();
		}
		return message != null ? message : e.getClass().getName();
	}

	private static String getText(String key, String defaultText) {
		String text = null;
		try {
			// Any failure of the lookup, not only a missing key, falls back to the default text.
			text = StringTable.getString(null, "", key);
		} catch (Throwable t) {
			// no string table: the default text is shown
		}
		return text == null || text.isEmpty() ? defaultText : text;
	}
}
