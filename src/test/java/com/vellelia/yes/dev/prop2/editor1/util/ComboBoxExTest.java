/*
 * Creates an editable ComboBoxEx and a TextField on the FX thread and shows them in a new stage.
 * It waits up to about ten seconds for the stage to gain focus. It then selects an item, moves
 * focus to the text field, and checks the selected item and the editor value. The stage is closed
 * in finally, so a failed assertion does not leave the window open.
 */
package com.vellelia.yes.dev.prop2.editor1.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The editable ComboBoxEx of the layout dialogs: the item chosen from the list stays chosen, and
 * its key is the editor value, once the focus moves on and the combo commits its caption text.
 */
class ComboBoxExTest {

	@BeforeAll
	static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
	}

	private static <T> T onFx(Callable<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		// This helper waits 20 seconds, longer than the 10 seconds used elsewhere, because each
		// step may wait on window and focus handling.
		return result.get(20, TimeUnit.SECONDS);
	}

	@Test
	void chosenItemKeptWhenCaptionIsCommitted() throws Exception {
		// Each onFx call is a separate FX task. combo and next are kept on the test thread so
		// later tasks can use them.
		ComboBoxEx combo = onFx(() -> new ComboBoxEx(true));
		TextField next = onFx(TextField::new);
		// KeyCaptionPair is a plain value, not a node, so it can be built off the FX thread.
		KeyCaptionPair grid = new KeyCaptionPair("Grid", "Grid Layout");
		Stage stage = onFx(() -> {
			combo.getItems().addAll(new KeyCaptionPair("Flex", "Flex Layout"), grid);
			Stage s = new Stage();
			s.setScene(new Scene(new VBox(combo, next)));
			s.show();
			s.requestFocus();
			return s;
		});
		// Checks focus up to 100 times with a 100 ms pause and stops early once the stage has
		// focus. focus requests in the next step only take effect inside a focused window.
		for (int i = 0; i < 100 && !onFx(stage::isFocused); i++) {
			Thread.sleep(100);
		}
		try {
			onFx(() -> {
				combo.requestFocus();
				combo.getSelectionModel().select(grid);
				// Selecting an item puts its caption, not its key, into the editor text.
				assertEquals("Grid Layout", combo.getEditor().getText());
				// Moving focus away makes the combo commit the caption text "Grid Layout". The
				// next assertions require that this commit keeps grid selected and that the editor
				// value is its key "Grid".
				next.requestFocus();
				assertTrue(next.isFocused());
				assertSame(grid, combo.getSelectedItem());
				// A failed assertion here is thrown on the FX thread and reaches the test through
				// completeExceptionally as an ExecutionException.
				assertEquals("Grid", combo.getEditorValue());
				return null;
			});
		} finally {
			onFx(() -> {
				stage.close();
				return null;
			});
		}
	}
}
