/*
 * Sets a five-line text and then a one-line text on a text pane on the FX thread, recording the
 * pane's count after each. The counts must be 5 and then 1.
 */
package com.vellelia.yes.dev.prop.editor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The row number column of a text pane follows the paragraphs of its text area.
 */
class TextPaneTest {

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

	@Test
	void rowNumbersFollowMultiLinePasteAndDelete() throws Exception {
		CompletableFuture<int[]> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				TextPane pane = new TextPane();
				// Four newlines give five paragraphs: a, b, c, d and e.
				pane.setText("a\nb\nc\nd\ne");
				int afterPaste = pane.getCurrentCount();
				// Shrinking back to one line checks that the count also falls, not only that it
				// grows.
				pane.setText("a");
				result.complete(new int[] { afterPaste, pane.getCurrentCount() });
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		int[] counts = result.get(10, TimeUnit.SECONDS);
		assertEquals(5, counts[0]);
		assertEquals(1, counts[1]);
	}
}
