package com.vellelia.yes.fxapp.form.control.cx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * The number editor of the client with the separators of a locale such as German, as
 * NumberEditorBuilder sets them: "." groups the digits and "," separates the decimals.
 */
class CxNumberEditorTest {

	@Test
	void typedDigitsAreGroupedWithADot() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		// The editor is built and read on the JavaFX thread, and its text and value come back
		// together.
		CompletableFuture<Object[]> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				CxNumberEditor editor = new CxNumberEditor();
				editor.setUseGroupingSeparator(true);
				editor.setGroupingSeparator(".");
				editor.setScaleSeparator(",");
				// Typing "1234" must show "1.234" while the value stays 1234, not 1.234.
				editor.replaceText(0, 0, "1234");
				result.complete(new Object[] { editor.getText(), editor.getValue() });
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		Object[] textAndValue = result.get(60, TimeUnit.SECONDS);
		assertEquals("1.234", textAndValue[0]);
		assertEquals(new BigDecimal("1234"), textAndValue[1]);
	}
}
